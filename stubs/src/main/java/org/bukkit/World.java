// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit;

import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.entity.*;

import standin.StandInServer;

/** A flat world: every block below y 64 is GRASS, AIR above, unless changed. */
public class World {
  private final String name;
  private final Map<String, Material> changed = new HashMap<>();
  private final List<Entity> entities = new ArrayList<>();

  public World(String name) { this.name = name; }

  public String getName() { return name; }

  public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }

  public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z, changed); }

  /** Players in this world (join order), then live non-player entities (spawn order). */
  public List<Entity> getEntities() {
    List<Entity> list = new ArrayList<>(getPlayers());
    entities.removeIf(Entity::isDead);
    list.addAll(entities);
    return list;
  }

  public List<Player> getPlayers() {
    List<Player> list = new ArrayList<>();
    for (Player p : StandInServer.get().getOnlinePlayers()) if (p.getWorld() == this) list.add(p);
    return list;
  }

  public <T extends Entity> T spawn(Location location, Class<T> type) {
    Entity e;
    if (type == Firework.class) e = new Firework(location);
    else if (type == Snowball.class) e = new Snowball(location);
    else throw new IllegalArgumentException("Cannot spawn an entity of type " + type.getName());
    entities.add(e);
    return type.cast(e);
  }

  public void playSound(Location location, Sound sound, float volume, float pitch) {
    for (Player p : getPlayers()) p.playSound(location, sound, volume, pitch);
  }

  /** Counted as received by each player in this world within radius blocks. */
  public <T> void playEffect(Location location, Effect effect, T data, int radius) {
    for (Player p : getPlayers()) {
      if (p.getLocation().distance(location) <= radius) p.getReceived().merge(effect.name(), 1, Integer::sum);
    }
  }
}
