// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework extends Entity {
  private FireworkMeta meta = new FireworkMeta();

  public Firework(Location location) { super(location); }

  public FireworkMeta getFireworkMeta() { return meta.clone(); }

  public void setFireworkMeta(FireworkMeta meta) { this.meta = meta.clone(); }

  /** Explodes at once: the firework is removed. */
  public void detonate() { remove(); }
}
