// Stand-in for a Bukkit 1.12 server, written for this project's calls; not Bukkit's or CraftBukkit's code.
package standin;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * One single-threaded server: flat worlds, players that join by name, plug-ins loaded from
 * plugins/*.jar or a class loader, and time that passes only through tick(n).
 */
public class StandInServer implements Server {
  /** The plugin.yml being loaded, read by JavaPlugin's constructor. */
  public static PluginDescriptionFile loadingDescription;

  private static StandInServer current;
  private static boolean utf8;

  private final File folder;
  private final Map<String, World> worlds = new LinkedHashMap<>();
  private final List<Player> players = new ArrayList<>();
  private final Set<String> ops = new HashSet<>();
  private final List<JavaPlugin> plugins = new ArrayList<>();
  private final Map<String, PluginCommand> commands = new HashMap<>();
  private final Map<String, String> permissionDefaults = new HashMap<>();
  private final PluginManager pluginManager = new PluginManager();
  private final ScoreboardManager scoreboardManager = new ScoreboardManager();
  private final List<Task> tasks = new ArrayList<>();
  private final List<String> consoleMessages = new ArrayList<>();
  private final CommandSender console = new CommandSender() {
    public void sendMessage(String message) {
      consoleMessages.add(message);
      System.out.println("[console] " + message);
    }

    public String getName() { return "CONSOLE"; }

    public boolean hasPermission(String node) { return true; }
  };
  private long currentTick;
  private int nextTaskId = 1;

  private StandInServer(File folder) { this.folder = folder.getAbsoluteFile(); }

  public static StandInServer get() { return current; }

  /** Starts a server on folder (replacing any earlier one): world "world", then each plugins/*.jar. */
  public static StandInServer start(File folder) {
    if (!utf8) {
      try {
        System.setOut(new PrintStream(System.out, true, "UTF-8"));
        utf8 = true;
      } catch (UnsupportedEncodingException e) {
        throw new IllegalStateException(e);
      }
    }
    StandInServer s = new StandInServer(folder);
    current = s;
    s.createWorld(new WorldCreator("world"));
    File[] jars = new File(s.folder, "plugins").listFiles((dir, n) -> n.endsWith(".jar"));
    if (jars != null) {
      Arrays.sort(jars);
      for (File jar : jars) {
        try {
          s.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        } catch (Exception e) {
          e.printStackTrace();
          System.out.println("error: could not load " + jar.getName() + ": " + e);
        }
      }
    }
    return s;
  }

  /** Reads plugin.yml through the loader, creates its main class, registers commands and permissions, calls onEnable. */
  @SuppressWarnings("unchecked")
  public JavaPlugin loadPlugin(ClassLoader loader) {
    URL url = loader.getResource("plugin.yml");
    if (url == null) throw new IllegalArgumentException("No plugin.yml in the class loader");
    Map<String, Object> yml;
    try (InputStream in = url.openStream()) {
      yml = (Map<String, Object>) new Yaml(new SafeConstructor()).load(new InputStreamReader(in, StandardCharsets.UTF_8));
    } catch (Exception e) {
      throw new IllegalArgumentException("Cannot read " + url, e);
    }
    PluginDescriptionFile d = new PluginDescriptionFile(str(yml.get("name")), str(yml.get("version")), str(yml.get("main")));
    JavaPlugin plugin;
    loadingDescription = d;
    try {
      plugin = (JavaPlugin) Class.forName(d.getMain(), true, loader).getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("Cannot create " + d.getMain(), e);
    } finally {
      loadingDescription = null;
    }
    for (Map.Entry<String, Object> e : map(yml.get("commands")).entrySet()) {
      Map<String, Object> c = map(e.getValue());
      PluginCommand command = new PluginCommand(e.getKey(), str(c.get("usage")), plugin);
      // The first plug-in to claim a label or alias keeps it, and no "plugin:label" fallback name
      // is registered as Bukkit does for clashing commands.
      commands.putIfAbsent(e.getKey().toLowerCase(Locale.ROOT), command);
      Object aliases = c.get("aliases");
      for (Object a : aliases instanceof List ? (List<Object>) aliases : aliases == null ? Collections.emptyList() : Collections.singletonList(aliases)) {
        commands.putIfAbsent(String.valueOf(a).toLowerCase(Locale.ROOT), command);
      }
    }
    for (Map.Entry<String, Object> e : map(yml.get("permissions")).entrySet()) {
      Object def = map(e.getValue()).get("default");
      String v = def == null ? "op" : String.valueOf(def).toLowerCase(Locale.ROOT).replace(" ", "");
      permissionDefaults.put(e.getKey().toLowerCase(Locale.ROOT),
          v.startsWith("!") || v.startsWith("not") ? "notop" : v.equals("true") || v.equals("false") ? v : "op");
    }
    plugins.add(plugin);
    System.out.println("[server] enabling " + d.getName() + " " + d.getVersion());
    try {
      plugin.onEnable();
    } catch (Throwable t) {
      t.printStackTrace();
      System.out.println("error: " + d.getName() + " failed to enable: " + t);
    }
    return plugin;
  }

  /** Runs one console line (see Console) and returns the result line(s) it printed, or null. */
  public String execute(String line) { return Console.run(this, line); }

  /** Disables every plug-in, last loaded first. */
  public void stop() {
    for (int i = plugins.size() - 1; i >= 0; i--) {
      try {
        plugins.get(i).onDisable();
      } catch (Throwable t) {
        t.printStackTrace();
        System.out.println("error: " + plugins.get(i).getDescription().getName() + " failed to disable: " + t);
      }
    }
    plugins.clear();
  }

  public File getFolder() { return folder; }

  public long getCurrentTick() { return currentTick; }

  public List<JavaPlugin> getPlugins() { return new ArrayList<>(plugins); }

  public PluginManager getPluginManager() { return pluginManager; }

  public ScoreboardManager getScoreboardManager() { return scoreboardManager; }

  public CommandSender getConsoleSender() { return console; }

  /** What the console sender received, oldest first (a live list). */
  public List<String> getConsoleMessages() { return consoleMessages; }

  // Players

  /** A player joins at the world spawn; PlayerJoinEvent is fired. */
  public Player join(String name) {
    if (getPlayerExact(name) != null) throw new IllegalArgumentException(name + " is already online");
    Player p = new Player(name, getWorld("world").getSpawnLocation());
    players.add(p);
    pluginManager.callEvent(new PlayerJoinEvent(p));
    return p;
  }

  /** PlayerQuitEvent is fired while the player is still online, then the player is removed. */
  public void quit(String name) {
    Player p = getPlayerExact(name);
    if (p == null) throw new IllegalArgumentException(name + " is not online");
    pluginManager.callEvent(new PlayerQuitEvent(p));
    players.remove(p);
  }

  /** The online player of that name, ignoring case, or null. */
  public Player getPlayerExact(String name) {
    for (Player p : players) if (p.getName().equalsIgnoreCase(name)) return p;
    return null;
  }

  /**
   * Gives one player, the exact name or else the shortest name that starts with it, whereas
   * Bukkit's matchPlayer returns a list of all partial matches.
   */
  public Player matchPlayer(String name) {
    Player found = getPlayerExact(name);
    if (found != null) return found;
    String n = name.toLowerCase(Locale.ROOT);
    for (Player p : players) {
      if (p.getName().toLowerCase(Locale.ROOT).startsWith(n) && (found == null || p.getName().length() < found.getName().length())) found = p;
    }
    return found;
  }

  /** In join order. */
  public List<Player> getOnlinePlayers() { return new ArrayList<>(players); }

  public boolean isOp(String name) { return ops.contains(name.toLowerCase(Locale.ROOT)); }

  public void setOp(String name, boolean op) {
    if (op) ops.add(name.toLowerCase(Locale.ROOT));
    else ops.remove(name.toLowerCase(Locale.ROOT));
  }

  /** By plugin.yml default: true, false, op or not op; an undeclared node is op only. */
  public boolean hasPermission(Player p, String node) {
    String d = permissionDefaults.get(node.toLowerCase(Locale.ROOT));
    boolean op = p.isOp();
    if (d == null) return op;
    switch (d) {
      case "true": return true;
      case "false": return false;
      case "notop": return !op;
      default: return op;
    }
  }

  public int broadcastMessage(String message) {
    for (Player p : getOnlinePlayers()) p.sendMessage(message);
    console.sendMessage(message);
    return players.size();
  }

  // Commands

  public PluginCommand getCommand(String name, JavaPlugin owner) {
    PluginCommand c = commands.get(name.toLowerCase(Locale.ROOT));
    return c != null && c.getPlugin() == owner ? c : null;
  }

  /** Runs "label args..." for the sender; false with "Unknown command" when no plug-in command matches. */
  public boolean dispatchCommand(CommandSender sender, String commandLine) {
    String[] parts = commandLine.split(" ");
    String label = parts[0];
    PluginCommand c = commands.get(label.toLowerCase(Locale.ROOT));
    if (c == null) {
      sender.sendMessage("Unknown command");
      return false;
    }
    boolean ok;
    try {
      ok = c.getExecutor() != null && c.getExecutor().onCommand(sender, c, label, Arrays.copyOfRange(parts, 1, parts.length));
    } catch (Throwable t) {
      t.printStackTrace();
      sender.sendMessage("An internal error occurred while attempting to perform this command");
      return true;
    }
    if (!ok && c.getUsage() != null && !c.getUsage().isEmpty()) {
      for (String l : c.getUsage().replace("<command>", label).split("\n")) sender.sendMessage(l);
    }
    return true;
  }

  // Worlds

  public World getWorld(String name) { return name == null ? null : worlds.get(name.toLowerCase(Locale.ROOT)); }

  /** The world of that name, created flat like "world" when missing. */
  public World createWorld(WorldCreator creator) {
    // Only the creator's name is used; its environment, type and generator settings are ignored,
    // unlike Bukkit.
    return worlds.computeIfAbsent(creator.name().toLowerCase(Locale.ROOT), k -> new World(creator.name()));
  }

  public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }

  /** The entity (player or other) with that id in any world, or null. */
  public Entity getEntity(int id) {
    for (World w : worlds.values()) for (Entity e : w.getEntities()) if (e.getEntityId() == id) return e;
    return null;
  }

  // Time

  /** Used by BukkitRunnable: first run after max(1, delay) ticks, then every period ticks (none if period < 1). */
  public BukkitTask schedule(Runnable runnable, long delay, long period) {
    // A period of 0 makes the task run once here, whereas Bukkit's scheduler treats a period of 0
    // as 1 and repeats it every tick.
    Task t = new Task(nextTaskId++, runnable, currentTick + Math.max(1, delay), period);
    tasks.add(t);
    return t;
  }

  /** Each tick runs the due tasks in scheduling order, then moves entities. */
  public void tick(int n) {
    for (int i = 0; i < n; i++) {
      currentTick++;
      for (Task t : new ArrayList<>(tasks)) {
        if (t.cancelled || t.next > currentTick) continue;
        if (t.period < 1) t.cancelled = true;
        else t.next = currentTick + t.period;
        try {
          t.runnable.run();
        } catch (Throwable e) {
          e.printStackTrace();
          System.out.println("error: task " + t.id + " threw " + e);
        }
      }
      tasks.removeIf(t -> t.cancelled);
      for (World w : getWorlds()) {
        for (Entity e : w.getEntities()) {
          if (e instanceof Player || e.isDead()) continue;
          e.setTicksLived(e.getTicksLived() + 1);
          if (e instanceof Snowball) moveSnowball((Snowball) e);
          else if (e.getTicksLived() >= 30) e.remove();
        }
      }
    }
  }

  /** Moves by the velocity in small steps; dies in a solid block, on another player's body, or after 100 ticks. */
  private void moveSnowball(Snowball s) {
    Location from = s.getLocation();
    Vector v = s.getVelocity();
    int steps = Math.max(1, (int) Math.ceil(Math.sqrt(v.getX() * v.getX() + v.getY() * v.getY() + v.getZ() * v.getZ()) / 0.1));
    for (int i = 1; i <= steps; i++) {
      Location p = from.clone().add(v.getX() * i / steps, v.getY() * i / steps, v.getZ() * i / steps);
      if (!p.getBlock().isEmpty()) {
        s.teleport(p);
        s.remove();
        return;
      }
      for (Player target : p.getWorld().getPlayers()) {
        Location f = target.getLocation();
        if (target != s.getShooter() && Math.abs(p.getX() - f.getX()) < 0.8 && Math.abs(p.getZ() - f.getZ()) < 0.8
            && p.getY() >= f.getY() && p.getY() <= f.getY() + 1.8) {
          s.teleport(p);
          pluginManager.callEvent(new EntityDamageByEntityEvent(s, target, EntityDamageEvent.DamageCause.PROJECTILE, 0));
          s.remove();
          return;
        }
      }
    }
    // The velocity is never changed, so snowballs fly in a straight line with no gravity or drag,
    // unlike vanilla snowballs.
    s.teleport(from.add(v));
    if (s.getTicksLived() >= 100) s.remove();
  }

  private static String str(Object o) { return o == null ? null : String.valueOf(o); }

  @SuppressWarnings("unchecked")
  private static Map<String, Object> map(Object o) {
    Map<String, Object> m = new LinkedHashMap<>();
    if (o instanceof Map) for (Map.Entry<Object, Object> e : ((Map<Object, Object>) o).entrySet()) m.put(String.valueOf(e.getKey()), e.getValue());
    return m;
  }

  private static final class Task implements BukkitTask {
    final int id;
    final Runnable runnable;
    final long period;
    long next;
    boolean cancelled;

    Task(int id, Runnable r, long next, long period) { this.id = id; runnable = r; this.next = next; this.period = period; }

    public int getTaskId() { return id; }

    public boolean isCancelled() { return cancelled; }

    public void cancel() { cancelled = true; }
  }
}
