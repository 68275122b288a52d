package me.bellanex.arenabrawl.particleeffect;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

/**
 * The particles the skills show, each named as in org.bukkit.Particle.
 */
public enum ParticleEffect {

    CLOUD, CRIT_MAGIC, DRIP_LAVA, DRIP_WATER, ENCHANTMENT_TABLE, EXPLOSION_HUGE, EXPLOSION_LARGE, FIREWORKS_SPARK, FLAME, LAVA,
    SMOKE_LARGE, SNOW_SHOVEL, SPELL_WITCH, VILLAGER_ANGRY, VILLAGER_HAPPY;

    /**
     * Shows the particle to every player in the center's world within range of it.
     */
    public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range) {
        Particle particle = Particle.valueOf(name());
        for (Player player : center.getWorld().getPlayers()) {
            if (player.getLocation().distance(center) <= range) {
                player.spawnParticle(particle, center, amount, offsetX, offsetY, offsetZ, speed);
            }
        }
    }
}
