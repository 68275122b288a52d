/*
 * Fires a snowball that hurts, and may slow, players near the spot where it lands. activate
 * subtracts the energy cost, launches a tagged projectile and starts a task that runs every tick.
 * The task does nothing while the snowball is alive. On the first tick after it dies, the task
 * plays the impact effects, damages each nearby player that can be damaged, rolls the slow for
 * each of them, and then cancels itself.
 */
package me.bellanex.arenabrawl.skills.offensive;

import me.bellanex.arenabrawl.Main;
import me.bellanex.arenabrawl.arena.ArenaUtils;
import me.bellanex.arenabrawl.arena.StatusEffects;
import me.bellanex.arenabrawl.arena.StatusEffects.StatusEffect;
import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerData;
import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerDataManager;
import me.bellanex.arenabrawl.particleeffect.ParticleEffect;
import me.bellanex.arenabrawl.skills.OffensiveManager;
import me.bellanex.arenabrawl.skills.OffensiveManager.OffensiveSkill;
import me.bellanex.arenabrawl.utils.PlayerUtils;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;

public class OffensiveSnowball {

    public static void activate(Player player) {
        int energyCost = (int) OffensiveManager.getValue(OffensiveSkill.SNOWBALL, "energy-cost");
        ArenaPlayerData arenaPlayerData = ArenaPlayerDataManager.getPlayerData(player);
        arenaPlayerData.setEnergy(arenaPlayerData.getEnergy() - energyCost);

        final Snowball snowball = player.launchProjectile(Snowball.class);
        snowball.setMetadata("arenabrawl", new FixedMetadataValue(Main.getInstance(), true));
        snowball.setVelocity(player.getLocation().getDirection().multiply(2.15));
        player.getWorld().playSound(player.getLocation(), Sound.ENTITY_ARROW_SHOOT, 1f, 2f);

        new BukkitRunnable() {
            // These config values are read once, when the task is created, so the whole flight
            // uses the same numbers.
            int damage = (int) OffensiveManager.getValue(OffensiveSkill.SNOWBALL, "damage"),
                slowChance = (int) OffensiveManager.getValue(OffensiveSkill.SNOWBALL, "slow-chance"),
                slowDuration = (int) OffensiveManager.getValue(OffensiveSkill.SNOWBALL, "slow-duration");

            @Override
            public void run() {
                // isDead turns true once the snowball hits something or is removed. Until then
                // each tick returns here without doing anything.
                if (!snowball.isDead()) return;

                ParticleEffect.SNOW_SHOVEL.display(0f, 0f, 0f, 1f, 35, snowball.getLocation(), Main.getParticlesDisplayRange());
                snowball.getWorld().playSound(snowball.getLocation(), Sound.ENTITY_PLAYER_HURT, 2f, 2f);

                // Every player within 2.25 blocks of the impact point is checked. canBeDamaged
                // filters out players that must not be hit.
                for (Player target : PlayerUtils.getNearbyPlayers(snowball.getLocation(), 2.25d)) {
                    if (ArenaUtils.canBeDamaged(target, player)) {
                        ArenaUtils.damage(target, player, OffensiveSkill.SNOWBALL, damage, true);
                        // nextInt(100) yields 0 to 99, so a slowChance of 30 succeeds for 30 of
                        // the 100 values. slowDuration is in seconds and is multiplied by 20 to
                        // get ticks; for example, 3 gives 60 ticks.
                        if (Main.getRandom().nextInt(100) < slowChance) StatusEffects.addStatusEffect(target, StatusEffect.SLOW, slowDuration * 20);
                    }
                }
                // Cancelling right after the first impact makes the damage and effects happen
                // exactly once.
                cancel();
            }
        }.runTaskTimer(Main.getInstance(), 0, 1);

    }

}
