// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public abstract class Projectile extends Entity {
  private Entity shooter;
  private Vector velocity = new Vector(0, 0, 0);

  protected Projectile(Location location) { super(location); }

  public Entity getShooter() { return shooter; }

  public void setShooter(Entity shooter) { this.shooter = shooter; }

  public Vector getVelocity() { return new Vector(velocity.getX(), velocity.getY(), velocity.getZ()); }

  public void setVelocity(Vector v) { velocity = new Vector(v.getX(), v.getY(), v.getZ()); }
}
