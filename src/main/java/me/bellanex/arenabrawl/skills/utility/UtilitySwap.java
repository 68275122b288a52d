/*
 * Swaps the positions of the caster and a player found along the caster's line of sight. The
 * target search walks the sight blocks up to the configured range and keeps the last non-spectator
 * within 2 blocks of a block. Both positions are captured at activation, and both players are
 * stunned. After 40 ticks each player is told of the swap and teleported to the other's captured
 * position. Without a target, only a message is sent and no cooldown starts.
 */
package me.bellanex.arenabrawl.skills.utility;

import java.util.Set;

import me.bellanex.arenabrawl.Main;
import me.bellanex.arenabrawl.arena.Arena;
import me.bellanex.arenabrawl.arena.StatusEffects;
import me.bellanex.arenabrawl.other.Language;
import me.bellanex.arenabrawl.playerdata.PlayerDataManager;
import me.bellanex.arenabrawl.skills.SkillManager;
import me.bellanex.arenabrawl.skills.UtilityManager;
import me.bellanex.arenabrawl.utils.PlayerUtils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class UtilitySwap {
    public static int range = 20;
    public static int stunDuration = 2;
    public static void activate(Player player) {
        int range = (Integer) UtilityManager.getValue(UtilityManager.UtilitySkill.SWAP, "range");
        // Read in seconds and converted to ticks when the stun is applied.
        int stunDuration = (Integer) UtilityManager.getValue(UtilityManager.UtilitySkill.SWAP, "stun-duration");
        Arena arena = PlayerDataManager.getPlayerData(player).getArena();

        Player playerWithinRange = null;

        // Null counts only air as transparent. Later matches overwrite earlier ones, so the last
        // player found is the target.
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

        // A final copy is needed because the anonymous task cannot capture playerWithinRange,
        // which is reassigned in the loop.
        final Player target = playerWithinRange;
        // Positions are taken now, so the swap sends each player to where the other stood at cast
        // time, not where they are after the delay.
        final Location playerLocation = player.getLocation();
        final Location targetLocation = playerWithinRange.getLocation();

        // Example: 2 seconds gives 40 ticks, which matches the 40-tick delay, so the swap lands as
        // the stun ends.
        StatusEffects.addStatusEffect(player, StatusEffects.StatusEffect.STUN, stunDuration * 20);
        StatusEffects.addStatusEffect(playerWithinRange, StatusEffects.StatusEffect.STUN, stunDuration * 20);

        new BukkitRunnable() {
            @Override
            public void run() {
                // {PLAYER} is replaced with the other participant's name.
                target.sendMessage(Language.skills_youSwappedLocation.replace("{PLAYER}", player.getName()));
                player.sendMessage(Language.skills_youSwappedLocation.replace("{PLAYER}", target.getName()));

                target.teleport(playerLocation);
                player.teleport(targetLocation);

                target.playSound(target.getLocation(), Sound.ENTITY_ENDERMEN_TELEPORT, 1, 2);
                player.playSound(player.getLocation(), Sound.ENTITY_ENDERMEN_TELEPORT, 1, 2);
            }
        }.runTaskLater(Main.getInstance(), 40);
    }
}
