// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.*;
import org.bukkit.metadata.MetadataValue;

public class Entity {
  private static int nextId = 1;

  private final int id = nextId++;
  private final Map<String, MetadataValue> metadata = new LinkedHashMap<>();
  private Location location;
  private boolean dead;
  private int ticksLived;

  protected Entity(Location location) { this.location = location.clone(); }

  public int getEntityId() { return id; }

  /** A new copy each call. */
  public Location getLocation() { return location.clone(); }

  public World getWorld() { return location.getWorld(); }

  /**
   * Always true here; Bukkit can refuse a teleport and return false.
   */
  public boolean teleport(Location to) {
    if (to == null || to.getWorld() == null) throw new IllegalArgumentException("Cannot teleport to a null location or world");
    location = to.clone();
    return true;
  }

  public boolean teleport(Entity to) { return teleport(to.getLocation()); }

  public boolean isDead() { return dead; }

  public void remove() { dead = true; }

  public int getTicksLived() { return ticksLived; }

  /**
   * Any value is kept here, while Bukkit rejects ages below 1 tick.
   */
  public void setTicksLived(int ticks) { ticksLived = ticks; }

  public boolean hasMetadata(String key) { return metadata.containsKey(key); }

  public void setMetadata(String key, MetadataValue value) { metadata.put(key, value); }

  /** For the console's entity list. */
  public Set<String> getMetadataKeys() { return metadata.keySet(); }
}
