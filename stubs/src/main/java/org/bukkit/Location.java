// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

/**
 * Unlike Bukkit's Location, this stub does not override equals or hashCode, so two locations with
 * the same world and coordinates compare unequal.
 */
public class Location implements Cloneable {
  private World world;
  private double x, y, z;
  private float yaw, pitch;

  public Location(World world, double x, double y, double z) { this(world, x, y, z, 0, 0); }

  public Location(World world, double x, double y, double z, float yaw, float pitch) {
    this.world = world; this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pitch = pitch;
  }

  public World getWorld() { return world; }

  public double getX() { return x; }

  public double getY() { return y; }

  public double getZ() { return z; }

  public float getYaw() { return yaw; }

  public float getPitch() { return pitch; }

  public void setY(double y) { this.y = y; }

  public void setPitch(float pitch) { this.pitch = pitch; }

  public int getBlockX() { return (int) Math.floor(x); }

  public int getBlockY() { return (int) Math.floor(y); }

  public int getBlockZ() { return (int) Math.floor(z); }

  public Block getBlock() { return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ()); }

  public Location add(double dx, double dy, double dz) { x += dx; y += dy; z += dz; return this; }

  public Location add(Vector v) { return add(v.getX(), v.getY(), v.getZ()); }

  public Location subtract(double dx, double dy, double dz) { return add(-dx, -dy, -dz); }

  /** Unit look vector: yaw 0 faces +z, yaw 90 faces -x, pitch 90 faces down. */
  public Vector getDirection() {
    double p = Math.toRadians(pitch), w = Math.toRadians(yaw);
    return new Vector(-Math.cos(p) * Math.sin(w), -Math.sin(p), Math.cos(p) * Math.cos(w));
  }

  public double distance(Location o) {
    if (o == null || o.world == null || world == null) throw new IllegalArgumentException("Cannot measure distance to a null world");
    if (o.world != world) throw new IllegalArgumentException("Cannot measure distance between " + world.getName() + " and " + o.world.getName());
    double dx = x - o.x, dy = y - o.y, dz = z - o.z;
    return Math.sqrt(dx * dx + dy * dy + dz * dz);
  }

  @Override
  public Location clone() {
    try {
      return (Location) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }
}
