// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.entity;

import org.bukkit.Location;

/** Moves by its velocity each tick (see StandInServer.tick). */
public class Snowball extends Projectile {
  public Snowball(Location location) { super(location); }
}
