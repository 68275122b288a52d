/*
 * Teleports the caster to a player found along their line of sight, then half a second later gives
 * them speed with particles and a sound. The search walks the sight blocks up to the configured
 * range and looks for players within 2 blocks of each one. The cooldown starts only once a target
 * has been found, so a failed attempt sends a message and costs nothing.
 */
package me.bellanex.arenabrawl.skills.utility;

import java.util.Set;

import me.bellanex.arenabrawl.Main;
import me.bellanex.arenabrawl.arena.Arena;
import me.bellanex.arenabrawl.other.Language;
import me.bellanex.arenabrawl.particleeffect.ParticleEffect;
import me.bellanex.arenabrawl.playerdata.PlayerDataManager;
import me.bellanex.arenabrawl.skills.SkillManager;
import me.bellanex.arenabrawl.skills.UtilityManager;
import me.bellanex.arenabrawl.utils.PlayerUtils;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class UtilityShadowStep {
    public static int range = 20;
    public static void activate(Player player) {
        // The cast requires the stored value to be an Integer.
        int range = (Integer) UtilityManager.getValue(UtilityManager.UtilitySkill.SHADOW_STEP, "range");

        Arena arena = PlayerDataManager.getPlayerData(player).getArena();

        Player playerWithinRange = null;

        // A null transparency set counts only air as see-through. The inner loop overwrites on
        // each match, so the last non-spectator found along the line wins, which tends to be the
        // farthest one.
        for(Block block : player.getLineOfSight((Set<Material>) null, range)) {
            for(Player nearbyPlayer : PlayerUtils.getNearbyPlayers(block.getLocation(), 2)) {
                if(arena.isSpectator(nearbyPlayer)) continue;
                if(nearbyPlayer == player) continue;

                playerWithinRange = nearbyPlayer;
            }
        }

        if(playerWithinRange == null) {
            player.sendMessage(Language.skills_noPlayersWithinRange);
            return;
        }

        SkillManager.activateUtilityCooldown(player);

        player.teleport(playerWithinRange);

        // Runs once, 10 ticks after the teleport.
        new BukkitRunnable() {
            int speedDuration = (int) UtilityManager.getValue(UtilityManager.UtilitySkill.SHADOW_STEP, "speed-duration");

            @Override
            public void run() {
                ParticleEffect.SPELL_WITCH.display(0.1F, 0.1F, 0.1F, 1, 15, player.getLocation(), Main.getParticlesDisplayRange());
                // Duration is seconds converted to ticks; amplifier 1 is Speed II.
                PlayerUtils.addPotionEffect(player, PotionEffectType.SPEED, speedDuration * 20, 1);
                player.getWorld().playSound(player.getLocation(), Sound.ENTITY_ENDERMEN_TELEPORT, 1, 1);
            }
        }.runTaskLater(Main.getInstance(), 10);
    }
}
