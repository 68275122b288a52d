// Stand-in for a Bukkit 1.12 server console, written for this project's calls; not Bukkit's or CraftBukkit's code.
package standin;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scoreboard.*;

/** Reads console lines from standard input; the server folder is the current directory. */
public final class Console {
  private Console() {
  }

  public static void main(String[] args) throws IOException {
    StandInServer server = StandInServer.start(new File("."));
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    String line;
    while ((line = in.readLine()) != null) {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) continue;
      System.out.println("> " + line);
      server.execute(line);
      if (line.equals("stop")) return;
    }
    server.execute("stop");
  }

  static String run(StandInServer s, String line) {
    try {
      return dispatch(s, line.trim());
    } catch (RuntimeException | InterruptedException e) {
      return print("error: " + (e.getMessage() != null ? e.getMessage() : e.toString()));
    }
  }

  private static String dispatch(StandInServer s, String line) throws InterruptedException {
    // Only lines starting with a slash reach the command dispatcher here, without the slash; a
    // Bukkit server console dispatches every line it reads as a command, so words such as join,
    // tick or show work only in this stub.
    if (line.startsWith("/")) {
      s.dispatchCommand(s.getConsoleSender(), line.substring(1));
      return null;
    }
    String[] w = line.split("\\s+");
    switch (w[0]) {
      case "join": s.join(arg(w, 1)); return print(w[1] + " joined");
      case "quit": s.quit(arg(w, 1)); return print(w[1] + " quit");
      case "op": s.setOp(arg(w, 1), true); return print(w[1] + " is op");
      // Ticks advance only on request here, by the count given or one; a Bukkit server ticks by
      // itself, aiming at 20 a second.
      case "tick": s.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1); return null;
      case "sleep": Thread.sleep(Long.parseLong(arg(w, 1))); return null;
      case "stop": s.stop(); return print("stopped");
      case "entities": return entities(s);
      case "block": return print(block(s, w, 4).getType().name());
      case "setblock": {
        Block b = block(s, w, 5);
        Material m = Material.matchMaterial(arg(w, 4));
        if (m == null) throw new IllegalArgumentException("unknown material " + w[4]);
        b.setType(m);
        return print(b.getType().name());
      }
      default:
    }
    if (w[0].matches("\\d+")) return entityEvent(s, w);
    Player p = s.getPlayerExact(w[0]);
    if (p == null) throw new IllegalArgumentException("unknown command or player: " + w[0]);
    String rest = line.substring(w[0].length()).trim();
    // A player name followed by a slash command runs it as that player; a Bukkit console has no
    // such form.
    if (rest.startsWith("/")) {
      s.dispatchCommand(p, rest.substring(1));
      return null;
    }
    // Interactions, clicks and damage below are events fired straight from this line; on a Bukkit
    // server they come from players' clients.
    Block target = p.getTargetBlock(null, 5);
    switch (arg(w, 1)) {
      case "tp": return tp(s, p, w);
      case "slot":
        p.getInventory().setHeldItemSlot(Integer.parseInt(arg(w, 2)));
        return print(p.getName() + " holds slot " + p.getInventory().getHeldItemSlot());
      case "right":
      case "left": {
        boolean onBlock = !target.isEmpty();
        Action a = w[1].equals("right") ? (onBlock ? Action.RIGHT_CLICK_BLOCK : Action.RIGHT_CLICK_AIR)
            : (onBlock ? Action.LEFT_CLICK_BLOCK : Action.LEFT_CLICK_AIR);
        return fire(s, new PlayerInteractEvent(p, a, onBlock ? target : null), " " + a + (onBlock ? " at " + target : ""));
      }
      case "click": {
        int slot = Integer.parseInt(arg(w, 2));
        InventoryView v = p.getOpenInventory();
        ItemStack item = v.getItem(slot);
        return fire(s, new InventoryClickEvent(p, item), " slot " + slot + " of " + v.getTitle() + ": " + item(item));
      }
      case "hit": {
        Player o = s.getPlayerExact(arg(w, 2));
        if (o == null) throw new IllegalArgumentException(w[2] + " is not online");
        return fire(s, new EntityDamageByEntityEvent(p, o, DamageCause.ENTITY_ATTACK, 1), " " + p.getName() + " hits " + o.getName());
      }
      case "fall": return fire(s, new EntityDamageEvent(p, DamageCause.FALL, 1), " FALL");
      case "break": return fire(s, new BlockBreakEvent(target, p), " at " + target);
      case "place": return fire(s, new BlockPlaceEvent(target, p), " at " + target);
      case "drop": return fire(s, new PlayerDropItemEvent(p), "");
      case "pickup": return fire(s, new PlayerPickupItemEvent(p), "");
      case "hunger": return fire(s, new FoodLevelChangeEvent(p), "");
      case "regain": return fire(s, new EntityRegainHealthEvent(p), "");
      case "show": return show(p);
      default: throw new IllegalArgumentException("unknown player action: " + w[1]);
    }
  }

  private static String arg(String[] w, int i) {
    if (w.length <= i) throw new IllegalArgumentException("missing argument " + i + " of: " + String.join(" ", w));
    return w[i];
  }

  private static String print(String text) {
    System.out.println(text);
    return text;
  }

  private static String fire(StandInServer s, Event e, String detail) {
    s.getPluginManager().callEvent(e);
    return print(e.getEventName() + detail + " cancelled=" + ((Cancellable) e).isCancelled());
  }

  /** "NAME tp X Y Z [YAW PITCH] [WORLD]"; yaw and pitch stay as they were when left out. */
  private static String tp(StandInServer s, Player p, String[] w) {
    if (w.length < 5 || w.length > 8) throw new IllegalArgumentException("usage: NAME tp X Y Z [YAW PITCH] [WORLD]");
    Location now = p.getLocation();
    World world = now.getWorld();
    if (w.length == 6 || w.length == 8) {
      world = s.getWorld(w[w.length - 1]);
      if (world == null) throw new IllegalArgumentException("no world " + w[w.length - 1]);
    }
    float yaw = w.length >= 7 ? Float.parseFloat(w[5]) : now.getYaw(), pitch = w.length >= 7 ? Float.parseFloat(w[6]) : now.getPitch();
    p.teleport(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), yaw, pitch));
    return print(p.getName() + " at " + loc(p.getLocation()));
  }

  /** "block X Y Z [WORLD]" with the world argument at worldIndex. */
  private static Block block(StandInServer s, String[] w, int worldIndex) {
    World world = s.getWorld(w.length > worldIndex ? w[worldIndex] : "world");
    if (world == null) throw new IllegalArgumentException("no world " + w[worldIndex]);
    return world.getBlockAt(Integer.parseInt(arg(w, 1)), Integer.parseInt(arg(w, 2)), Integer.parseInt(arg(w, 3)));
  }

  private static String entities(StandInServer s) {
    List<String> lines = new ArrayList<>();
    for (World world : s.getWorlds()) {
      for (Entity e : world.getEntities()) {
        lines.add(e.getEntityId() + " " + e.getClass().getSimpleName().toUpperCase(Locale.ROOT)
            + (e instanceof Player ? " " + ((Player) e).getName() : "") + " " + loc(e.getLocation()) + " meta " + e.getMetadataKeys());
      }
    }
    if (lines.isEmpty()) lines.add("no entities");
    return print(String.join("\n", lines));
  }

  private static String entityEvent(StandInServer s, String[] w) {
    Entity e = s.getEntity(Integer.parseInt(w[0]));
    if (e == null) throw new IllegalArgumentException("no entity " + w[0]);
    switch (arg(w, 1)) {
      case "merge": return fire(s, new ItemMergeEvent(e), " for " + w[0]);
      case "explode": return fire(s, new EntityExplodeEvent(e), " for " + w[0]);
      case "changeblock": return fire(s, new EntityChangeBlockEvent(e), " for " + w[0]);
      default: throw new IllegalArgumentException("unknown entity action: " + w[1]);
    }
  }

  private static String loc(Location l) {
    return String.format(Locale.ROOT, "%s %.2f %.2f %.2f yaw %.1f pitch %.1f",
        l.getWorld() == null ? "null" : l.getWorld().getName(), l.getX(), l.getY(), l.getZ(), l.getYaw(), l.getPitch());
  }

  private static String item(ItemStack s) {
    if (s == null) return "empty";
    String text = s.getType() + " x" + s.getAmount() + (s.getDurability() != 0 ? " dur " + s.getDurability() : "");
    if (s.hasItemMeta()) {
      ItemMeta m = s.getItemMeta();
      if (m.getDisplayName() != null) text += " \"" + m.getDisplayName() + "\"";
      if (m.getLore() != null) text += " lore " + m.getLore();
    }
    return text;
  }

  private static void items(List<String> out, Inventory inv) {
    for (int i = 0; i < inv.getSize(); i++) if (inv.getItem(i) != null) out.add("    " + i + ": " + item(inv.getItem(i)));
  }

  private static String show(Player p) {
    List<String> out = new ArrayList<>();
    out.add(p.getName() + (p.isOp() ? " (op)" : "") + " at " + loc(p.getLocation()));
    out.add(String.format(Locale.ROOT, "  health %.1f/%.1f food %d level %d exp %.2f walk %.2f fly %.2f flying %s allowFlight %s mode %s",
        p.getHealth(), p.getMaxHealth(), p.getFoodLevel(), p.getLevel(), p.getExp(), p.getWalkSpeed(), p.getFlySpeed(),
        p.isFlying(), p.getAllowFlight(), p.getGameMode()));
    out.add("  effects " + p.getActivePotionEffects());
    PlayerInventory inv = p.getInventory();
    out.add("  held slot " + inv.getHeldItemSlot() + ", inventory:");
    items(out, inv);
    ItemStack[] armor = {inv.getHelmet(), inv.getChestplate(), inv.getLeggings(), inv.getBoots()};
    String[] names = {"helmet", "chestplate", "leggings", "boots"};
    for (int i = 0; i < 4; i++) if (armor[i] != null) out.add("    " + names[i] + ": " + item(armor[i]));
    InventoryView view = p.getOpenInventory();
    out.add("  open view \"" + view.getTitle() + "\":");
    items(out, view.getTopInventory());
    out.add("  action bar: " + Objects.toString(p.getLastActionBar(), ""));
    out.add("  title: " + Objects.toString(p.getLastTitle(), "") + " | " + Objects.toString(p.getLastSubtitle(), ""));
    Objective o = p.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
    out.add("  sidebar: " + (o == null ? "none" : o.getDisplayName()));
    if (o != null) {
      List<String> entries = new ArrayList<>();
      for (String e : p.getScoreboard().getEntries()) if (o.getScore(e).isScoreSet()) entries.add(e);
      entries.sort(Comparator.comparingInt((String e) -> -o.getScore(e).getScore()).thenComparing(e -> e));
      for (String e : entries) out.add("    " + o.getScore(e).getScore() + " " + e);
    }
    List<String> hidden = new ArrayList<>();
    for (Player other : StandInServer.get().getOnlinePlayers()) if (!p.canSee(other)) hidden.add(other.getName());
    out.add("  hidden " + hidden);
    out.add("  particles " + p.getParticleCount() + " sounds " + p.getSoundCount() + " received " + p.getReceived());
    out.add("  fake blocks " + p.getFakeBlocks());
    return print(String.join("\n", out));
  }
}
