/*
 * Location and block geometry helpers. They offset a location, snap a location vertically to the
 * nearest solid block, lay points on a horizontal circle, and collect the blocks in a sphere or
 * cube around a location.
 */
package me.bellanex.arenabrawl.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class LocationUtils {
    /**
     * Builds a new Location and leaves the input unchanged. The result keeps only the world and
     * coordinates, so its yaw and pitch are zero.
     */
    public static Location getLocation(Location location, double x, double y, double z) {
        return new Location(location.getWorld(), location.getX() + x, location.getY() + y, location.getZ() + z);
    }

    /**
     * Mutates and returns the same location. It moves one block at a time through empty blocks, up
     * for UP and down for any other face, at most 250 steps, then moves back one. Example going
     * DOWN from y 70 with solid at 66: it stops at 66 and returns 67. If the start block is
     * already solid, it just moves one block the opposite way.
     */
    public static Location getFixedLocation(Location location, BlockFace fixType) {
        int i = 0;
        while(location.getBlock().isEmpty() && i < 250) {
            location.add(0, fixType == BlockFace.UP ? 1 : -1, 0);
            i += 1;

        }
        location.add(0, fixType == BlockFace.UP ? -1 : 1, 0);
        return location;
    }

    public static List<Location> getCircle(Location center, double radius, int amount) {
        List<Location> locations = new ArrayList<Location>();
        // Evenly spaced angles: 40 points are 9 degrees apart. An amount of zero or less gives an
        // empty list.
        double increment = (2 * Math.PI) / amount;
        for (int i = 0; i < amount; i++)
        {
            double angle = i * increment;
            double x = center.getX() + (radius * Math.cos(angle));
            double z = center.getZ() + (radius * Math.sin(angle));
            // Every point keeps the center's Y, so the circle lies flat in X and Z.
            locations.add(new Location(center.getWorld(), x, center.getY(), z));
        }
        return locations;
    }

    public static List<Block> getSphere(final Location centerBlock, final int radius) {
        List<Block> blocks = new ArrayList<Block>();

        int bX = centerBlock.getBlockX();
        int bY = centerBlock.getBlockY();
        int bZ = centerBlock.getBlockZ();

        for (int x = bX - radius; x <= bX + radius; x++) {
            for (int y = bY - radius; y <= bY + radius; y++) {
                for (int z = bZ - radius; z <= bZ + radius; z++) {

                    // Squared distance in whole-block offsets, compared with the squared radius.
                    // Radius 1 gives 7 blocks: the center and its six face neighbours.
                    double distance = ((bX - x) * (bX - x) + ((bY - y) * (bY - y)) + ((bZ - z) * (bZ - z)));

                    if (distance <= radius * radius) {
                        blocks.add(centerBlock.getWorld().getBlockAt(x, y, z));
                    }

                }
            }
        }

        return blocks;
    }

    public static List<Block> getCube(Location loc, int size) {
        List<Block> blocks = new ArrayList<Block>();

        // Integer division centers odd sizes. Size 3 spans offsets −1 to 1, and size 4 spans −2 to
        // 1, one more block below center than above. The cube has size³ blocks.
        int startX = loc.getBlockX() - (size/2);
        int startY = loc.getBlockY() - (size/2);
        int startZ = loc.getBlockZ() - (size/2);

        for (int x = startX; x < startX+size; x++) {
            for (int y = startY; y < startY+size; y++) {
                for (int z = startZ; z < startZ+size; z++) {
                    blocks.add(loc.getWorld().getBlockAt(x, y, z));
                }
            }
        }

        return blocks;
    }
}
