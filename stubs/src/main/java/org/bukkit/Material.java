// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit;

public enum Material {
  AIR, GRASS, ARROW, BED, BLAZE_POWDER, CHAINMAIL_BOOTS, CHAINMAIL_CHESTPLATE, CHAINMAIL_HELMET, CHAINMAIL_LEGGINGS,
  CLAY_BALL, COAL, COBBLE_WALL, DIAMOND_BOOTS, DIAMOND_CHESTPLATE, DIAMOND_HELMET, DIAMOND_LEGGINGS, EMERALD,
  EMERALD_BLOCK, ENDER_PEARL, GLOWSTONE_DUST, GOLD_BOOTS, GOLD_CHESTPLATE, GOLD_HELMET, GOLD_LEGGINGS, HUGE_MUSHROOM_1,
  HUGE_MUSHROOM_2, INK_SACK, IRON_BOOTS, IRON_CHESTPLATE, IRON_HELMET, IRON_INGOT, IRON_LEGGINGS, IRON_SWORD, LEATHER,
  LEATHER_BOOTS, LEATHER_CHESTPLATE, LEATHER_HELMET, LEATHER_LEGGINGS, LEAVES, LOG, MAP, NETHER_STAR, PAPER, POTION,
  RED_MUSHROOM, REDSTONE_BLOCK, SAPLING, SHIELD, SKULL_ITEM, SNOW_BALL, SULPHUR, WOOL;

  /** Name lookup, ignoring case, a "minecraft:" prefix and spaces; null when nothing matches. */
  public static Material matchMaterial(String name) {
    if (name == null) throw new IllegalArgumentException("Name cannot be null");
    String n = name.trim().toUpperCase(java.util.Locale.ROOT).replaceFirst("^MINECRAFT:", "").replaceAll("\\s+", "_");
    for (Material m : values()) if (m.name().equals(n)) return m;
    return null;
  }
}
