/*
 * Runs the Berserk ultimate as a timed buff. It starts the caster's ultimate cooldown, plays a
 * sound, draws a flame column, shows the action bar timer and gives Speed for the whole duration.
 * The caster is added to the shared static list, which getPlayers exposes to callers. A task that
 * runs every tick keeps lava particles on the caster and takes them off the list when the duration
 * runs out or they become a spectator.
 */
package me.bellanex.arenabrawl.skills.ultimate;

import java.util.ArrayList;
import java.util.List;

import me.bellanex.arenabrawl.Main;
import me.bellanex.arenabrawl.arena.Arena;
import me.bellanex.arenabrawl.particleeffect.ParticleEffect;
import me.bellanex.arenabrawl.playerdata.PlayerDataManager;
import me.bellanex.arenabrawl.skills.SkillManager;
import me.bellanex.arenabrawl.skills.UltimateManager;
import me.bellanex.arenabrawl.skills.UltimateManager.UltimateSkill;
import me.bellanex.arenabrawl.utils.LocationUtils;
import me.bellanex.arenabrawl.utils.PlayerUtils;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class UltimateBerserk {

	/**
	 * Shared by every activation, and a list rather than a set: each activation adds one entry and
	 * each ending task removes one occurrence.
	 */
	private static List<Player> players = new ArrayList<>();

	public static List<Player> getPlayers() {
		return players;
	}

	public static void activate(Player player) {
		int duration = (int) UltimateManager.getValue(UltimateSkill.BERSERK, "duration");

		// Activate Cooldown
		SkillManager.activateUltimateCooldown(player, false);

		// Motion
		player.getWorld().playSound(player.getLocation(), Sound.ENTITY_ZOMBIE_VILLAGER_CURE, 1F, 1F);
		// Stacks rings 0.15 blocks apart from the feet up to just under 2.7 blocks, about 18 rings
		// of 35 points, which forms a column around the caster.
		for (float i = 0F; i < 2.7; i += 0.15) {
			for (Location location : LocationUtils.getCircle(player.getLocation().add(0, i, 0), 1d, 35)) {
				ParticleEffect.FLAME.display(0F, 0F, 0F, 0F, 1, location, Main.getParticlesDisplayRange());
			}
		}
		PlayerUtils.displayActionBarAnimation(player, duration, UltimateManager.getChatColor(), UltimateManager.getChatColor() + UltimateManager.getName(UltimateSkill.BERSERK));

		// Add Speed Effect
		PlayerUtils.addPotionEffect(player, PotionEffectType.SPEED, duration * 20, 0);

		// Add ability effect
		Arena arena = PlayerDataManager.getPlayerData(player).getArena();
		// Added before the task is scheduled, so the effect counts from the moment of activation.
		players.add(player);
		new BukkitRunnable() {

			int step = 0;

			@Override
			public void run() {
				// Remove Berserk Effect
				if (arena.isSpectator(player)) {
					// The player can't use skills if he's a spectator.
					players.remove(player);
					this.cancel();
					return;
				}
				step++;
				// The task runs every tick, so duration * 20 ticks equals duration seconds. For
				// example, duration 10 shows particles on steps 1 to 200, and step 201 ends the
				// buff.
				if (step <= duration * 20) {
					ParticleEffect.LAVA.display(0.2F, 0.3F, 0.2F, 1F, 1, player.getLocation().add(0, 0.35, 0), Main.getParticlesDisplayRange());
				} else {
					player.sendMessage("§eYour " + UltimateManager.getChatColor() + UltimateManager.getName(UltimateSkill.BERSERK) + " §eworn off!");
					players.remove(player);
					this.cancel();
				}
			}
		}.runTaskTimer(Main.getInstance(), 0, 1);
	}
}
