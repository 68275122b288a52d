/*
 * Pulls each non-spectator player within the configured radius onto the caster and immobilizes
 * them. The radius and immobilize duration are read from config, the cooldown is started, and a
 * widening cone of drip particles is drawn around the caster. Each nearby player other than the
 * caster is then teleported onto the caster.
 */
package me.bellanex.arenabrawl.skills.utility;

import me.bellanex.arenabrawl.Main;
import me.bellanex.arenabrawl.arena.Arena;
import me.bellanex.arenabrawl.arena.StatusEffects;
import me.bellanex.arenabrawl.particleeffect.ParticleEffect;
import me.bellanex.arenabrawl.playerdata.PlayerDataManager;
import me.bellanex.arenabrawl.skills.SkillManager;
import me.bellanex.arenabrawl.skills.UtilityManager;
import me.bellanex.arenabrawl.utils.LocationUtils;
import me.bellanex.arenabrawl.utils.PlayerUtils;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class UtilityMagneticImpulse {
    public static void activate(Player player) {
        int radius = (int) UtilityManager.getValue(UtilityManager.UtilitySkill.MAGNETIC_IMPULSE, "radius");
        int immobilizeDuration = (int) UtilityManager.getValue(UtilityManager.UtilitySkill.MAGNETIC_IMPULSE, "immobilize-duration");
        SkillManager.activateUtilityCooldown(player);

        player.getWorld().playSound(player.getLocation(), Sound.ENTITY_ENDERMEN_TELEPORT, 1, 2);

        float height = 0;
        float size = 1;
        // Draws rings at heights 0, 0.15, … 1.95, which is 14 rings. The ring radius grows from 1
        // to 2.56 and each ring has 40 points.
        while(height < 2) {
            for(Location loc : LocationUtils.getCircle(player.getLocation().add(0, height, 0), size, 40)) {
                ParticleEffect.DRIP_WATER.display(0, 0, 0, 1, 1, loc, Main.getParticlesDisplayRange());
                ParticleEffect.DRIP_LAVA.display(0, 0, 0, 1, 1, loc, Main.getParticlesDisplayRange());
            }
            height += 0.15F;
            size += 0.12F;
        }

        Arena arena = PlayerDataManager.getPlayerData(player).getArena();

        for(Player nearbyPlayer : PlayerUtils.getNearbyPlayers(player.getLocation(), radius)) {
            // Spectators in the caster's arena are left alone.
            if(arena.isSpectator(nearbyPlayer)) continue;
            if(nearbyPlayer == player) continue;

            nearbyPlayer.teleport(player);
            // The config value is in seconds and is converted to ticks plus 10 extra ticks, so 3
            // seconds gives 70 ticks.
            StatusEffects.addStatusEffect(nearbyPlayer, StatusEffects.StatusEffect.IMMOBILIZE, (immobilizeDuration * 20) + 10);
        }
    }
}
