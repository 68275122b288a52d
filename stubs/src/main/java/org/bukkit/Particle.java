// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit;

public enum Particle {
  VILLAGER_HAPPY, SMOKE_LARGE, SPELL_WITCH, SNOW_SHOVEL, ENCHANTMENT_TABLE, DRIP_WATER, DRIP_LAVA, FLAME, LAVA,
  EXPLOSION_HUGE, VILLAGER_ANGRY, FIREWORKS_SPARK, CLOUD, EXPLOSION_LARGE, CRIT_MAGIC
}
