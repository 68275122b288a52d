// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.*;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.*;
import org.bukkit.potion.*;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

import standin.StandInServer;

/** A player of the stand-in server; it also records what it receives, for the console and tests. */
public class Player extends Entity implements CommandSender {
  private final String name;
  private final UUID uuid;
  private final PlayerInventory inventory = new PlayerInventory();
  private final InventoryView ownView = new InventoryView(new Inventory(0, "container.crafting"), inventory);
  private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
  private final Set<Player> hidden = new LinkedHashSet<>();
  private final List<String> messages = new ArrayList<>();
  private final Map<String, Integer> received = new LinkedHashMap<>();
  private final Map<Block, String> fakeBlocks = new LinkedHashMap<>();
  private final Spigot spigot = new Spigot();
  private InventoryView view = ownView;
  private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
  private String lastActionBar, lastTitle, lastSubtitle;
  private double health = 20, maxHealth = 20;
  private int food = 20, level, particles, sounds;
  private float exp, walkSpeed = 0.2f, flySpeed = 0.1f, fallDistance, exhaustion;
  private boolean allowFlight, flying;
  private GameMode gameMode = GameMode.SURVIVAL;

  public Player(String name, Location spawn) {
    super(spawn);
    this.name = name;
    uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
  }

  public String getName() { return name; }

  public UUID getUniqueId() { return uuid; }

  public boolean isOnline() { return StandInServer.get().getOnlinePlayers().contains(this); }

  public boolean isOp() { return StandInServer.get().isOp(name); }

  public void setOp(boolean op) { StandInServer.get().setOp(name, op); }

  public boolean hasPermission(String node) { return StandInServer.get().hasPermission(this, node); }

  public void sendMessage(String message) {
    messages.add(message);
    System.out.println("[" + name + "] " + message);
  }

  public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
    lastTitle = title;
    lastSubtitle = subtitle;
    System.out.println("[" + name + " title] " + (title == null ? "" : title) + " | " + (subtitle == null ? "" : subtitle));
  }

  public Spigot spigot() { return spigot; }

  public class Spigot {
    /** ACTION_BAR replaces the last action bar text; other types arrive as chat. */
    public void sendMessage(ChatMessageType type, BaseComponent... components) {
      String text = BaseComponent.toLegacyText(components);
      if (type == ChatMessageType.ACTION_BAR) lastActionBar = text;
      else Player.this.sendMessage(text);
    }
  }

  public void playSound(Location location, Sound sound, float volume, float pitch) {
    sounds++;
    received.merge(sound.name(), 1, Integer::sum);
  }

  public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
    particles++;
    received.merge(particle.name(), 1, Integer::sum);
  }

  public void sendBlockChange(Location location, Material material, byte data) {
    fakeBlocks.put(location.getBlock(), material + ":" + data);
  }

  public Location getEyeLocation() { return getLocation().add(0, 1.62, 0); }

  /** The first non-AIR block along the look direction within maxDistance, else the AIR block at maxDistance. */
  public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
    List<Block> sight = getLineOfSight(transparent, maxDistance);
    return sight.get(sight.size() - 1);
  }

  /** The blocks passed from the eye, up to and including the first non-AIR one, within maxDistance. */
  public List<Block> getLineOfSight(Set<Material> transparent, int maxDistance) {
    List<Block> list = new ArrayList<>();
    Location eye = getEyeLocation();
    Vector d = eye.getDirection();
    for (int i = 0; i <= maxDistance * 20; i++) {
      double t = i / 20.0;
      Block b = eye.clone().add(d.getX() * t, d.getY() * t, d.getZ() * t).getBlock();
      if (list.isEmpty() || !list.get(list.size() - 1).equals(b)) list.add(b);
      if (!b.isEmpty()) break;
    }
    return list;
  }

  /** Spawned at the eye, flying along the look direction; only Snowball is supported. */
  public <T extends Projectile> T launchProjectile(Class<? extends T> type) {
    T p = getWorld().spawn(getEyeLocation(), type);
    p.setShooter(this);
    p.setVelocity(getLocation().getDirection().multiply(1.5));
    return p;
  }

  /** Fires an EntityDamageEvent (CUSTOM); unless cancelled, health drops by amount (not below 0). */
  public void damage(double amount) {
    EntityDamageEvent event = new EntityDamageEvent(this, EntityDamageEvent.DamageCause.CUSTOM, amount);
    Bukkit.getPluginManager().callEvent(event);
    if (!event.isCancelled()) health = Math.max(0, health - amount);
  }

  public double getHealth() { return health; }

  public void setHealth(double health) {
    if (health < 0 || health > maxHealth) throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + ", but was " + health);
    this.health = health;
  }

  public double getMaxHealth() { return maxHealth; }

  public void setMaxHealth(double max) {
    if (max <= 0) throw new IllegalArgumentException("Max health must be greater than 0");
    maxHealth = max;
    health = Math.min(health, max);
  }

  public int getFoodLevel() { return food; }

  public void setFoodLevel(int food) { this.food = food; }

  public int getLevel() { return level; }

  public void setLevel(int level) { this.level = level; }

  public float getExp() { return exp; }

  public void setExp(float exp) { this.exp = exp; }

  public void setFallDistance(float distance) { fallDistance = distance; }

  public void setExhaustion(float value) { exhaustion = value; }

  public GameMode getGameMode() { return gameMode; }

  public void setGameMode(GameMode mode) { gameMode = mode; }

  public boolean getAllowFlight() { return allowFlight; }

  public void setAllowFlight(boolean allow) {
    allowFlight = allow;
    if (!allow) flying = false;
  }

  public boolean isFlying() { return flying; }

  public void setFlying(boolean value) {
    if (value && !allowFlight) throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
    flying = value;
  }

  public float getWalkSpeed() { return walkSpeed; }

  public void setWalkSpeed(float speed) { walkSpeed = speed(speed); }

  public float getFlySpeed() { return flySpeed; }

  public void setFlySpeed(float speed) { flySpeed = speed(speed); }

  private static float speed(float s) {
    if (s < -1 || s > 1) throw new IllegalArgumentException(s + " is too high");
    return s;
  }

  /** False, changing nothing, when an effect of that type is already active. */
  public boolean addPotionEffect(PotionEffect effect) {
    if (effects.containsKey(effect.getType())) return false;
    effects.put(effect.getType(), effect);
    return true;
  }

  public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

  public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }

  public void hidePlayer(Player player) { hidden.add(player); }

  public void showPlayer(Player player) { hidden.remove(player); }

  public boolean canSee(Player player) { return !hidden.contains(player); }

  public PlayerInventory getInventory() { return inventory; }

  public InventoryView openInventory(Inventory inventory) {
    view = new InventoryView(inventory, this.inventory);
    return view;
  }

  public void closeInventory() { view = ownView; }

  /** Never null: with no menu open, the player's own view titled "container.crafting". */
  public InventoryView getOpenInventory() { return view; }

  public void updateInventory() {
  }

  public Scoreboard getScoreboard() { return scoreboard; }

  public void setScoreboard(Scoreboard scoreboard) {
    if (scoreboard == null) throw new IllegalArgumentException("Scoreboard cannot be null");
    this.scoreboard = scoreboard;
  }

  // What the player received, for the console's "show" and for tests.

  /** Chat lines received, oldest first (a live list). */
  public List<String> getMessages() { return messages; }

  public String getLastActionBar() { return lastActionBar; }

  public String getLastTitle() { return lastTitle; }

  public String getLastSubtitle() { return lastSubtitle; }

  /** Number of spawnParticle calls received. */
  public int getParticleCount() { return particles; }

  /** Number of sounds received. */
  public int getSoundCount() { return sounds; }

  /** Calls received per particle, sound or effect name (a live map). */
  public Map<String, Integer> getReceived() { return received; }

  /** Fake block changes this player sees, as "MATERIAL:data" per block (a live map). */
  public Map<Block, String> getFakeBlocks() { return fakeBlocks; }
}
