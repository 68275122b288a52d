// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.block;

import java.util.Map;

import org.bukkit.*;

/** A view of one place in a world; two blocks are equal when world and coordinates are. */
public class Block {
  private final World world;
  private final int x, y, z;
  private final Map<String, Material> changed;

  /** Created by World.getBlockAt, over that world's map of changed blocks. */
  public Block(World world, int x, int y, int z, Map<String, Material> changed) {
    this.world = world; this.x = x; this.y = y; this.z = z; this.changed = changed;
  }

  public World getWorld() { return world; }

  public Material getType() {
    Material m = changed.get(x + "," + y + "," + z);
    return m != null ? m : y < 64 ? Material.GRASS : Material.AIR;
  }

  public void setType(Material type) { changed.put(x + "," + y + "," + z, type); }

  public boolean isEmpty() { return getType() == Material.AIR; }

  public Location getLocation() { return new Location(world, x, y, z); }

  public Block getRelative(BlockFace face) { return world.getBlockAt(x, y + face.modY, z); }

  public BlockState getState() { return new BlockState(this); }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Block)) return false;
    Block b = (Block) o;
    return b.world == world && b.x == x && b.y == y && b.z == z;
  }

  @Override
  public int hashCode() { return ((world.getName().hashCode() * 31 + x) * 31 + y) * 31 + z; }

  @Override
  public String toString() { return world.getName() + " " + x + " " + y + " " + z; }
}
