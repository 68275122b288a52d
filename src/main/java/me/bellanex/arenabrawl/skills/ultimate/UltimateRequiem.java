/*
 * Runs the Requiem ultimate as a channel followed by a single strike on every player the caster
 * may damage in the arena. Activation starts the cooldown, shows a REQUIEM action bar to every
 * arena player and plays a sound to the caster. A task that runs every two ticks re-reads the
 * arena's player list each run. It marks each damageable player with a column of sparks while
 * channeling, then on its last run hits each of them with flat damage plus a share of their
 * missing health and stops.
 */
package me.bellanex.arenabrawl.skills.ultimate;

import me.bellanex.arenabrawl.Main;
import me.bellanex.arenabrawl.arena.Arena;
import me.bellanex.arenabrawl.arena.ArenaUtils;
import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerData;
import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerDataManager;
import me.bellanex.arenabrawl.particleeffect.ParticleEffect;
import me.bellanex.arenabrawl.playerdata.PlayerDataManager;
import me.bellanex.arenabrawl.skills.SkillManager;
import me.bellanex.arenabrawl.skills.UltimateManager;
import me.bellanex.arenabrawl.skills.UltimateManager.UltimateSkill;
import me.bellanex.arenabrawl.utils.PlayerUtils;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class UltimateRequiem {

	public static void activate(Player player) {
		int channelingTime = (int) UltimateManager.getValue(UltimateSkill.REQUIEM, "channeling-time");

		// Activate Cooldown
		SkillManager.activateUltimateCooldown(player, false);

		// Motion
		Arena arena = PlayerDataManager.getPlayerData(player).getArena();
		// The loop covers every player in the arena, so the caster and the targets alike see the
		// channel timer.
		for (Player arenaPlayer : arena.getPlayers()) {
			PlayerUtils.displayActionBarAnimation(arenaPlayer, channelingTime, ChatColor.DARK_AQUA, "REQUIEM");
		}
		player.playSound(player.getLocation(), Sound.ENTITY_WITHER_AMBIENT, 1F, 1F);

		new BukkitRunnable() {

			int step = 0;
			// Both config values are read once, when the task starts.
			int damage = (int) UltimateManager.getValue(UltimateSkill.REQUIEM, "damage");
			int percentageDamage = (int) UltimateManager.getValue(UltimateSkill.REQUIEM, "percentage-damage");

			@Override
			public void run() {
				step++;
				// The task runs every 2 ticks, ten runs per second, so channelingTime * 10 runs
				// equals channelingTime seconds. For example, 3 seconds channels for runs 1 to 30
				// and strikes on run 31.
				if (step <= channelingTime * 10) {
					for (Player arenaPlayer : arena.getPlayers()) {
						if (ArenaUtils.canBeDamaged(arenaPlayer, player)) {
							Location location = arenaPlayer.getLocation();
							// getLocation returns a copy, so moving it builds a 70-block column of
							// sparks above the target without moving the player.
							for (int i = 0; i < 70; i++) {
								ParticleEffect.FIREWORKS_SPARK.display(0.1F, 0.1F, 0.1F, 0.05F, 1, location, Main.getParticlesDisplayRange());
								location.add(0, 1, 0);
							}
							ParticleEffect.CLOUD.display(0.3F, 0.3F, 0.3F, 0.1F, 2, arenaPlayer.getLocation().add(0, 0.5, 0), Main.getParticlesDisplayRange());
						}
					}
				} else {
					for (Player arenaPlayer : arena.getPlayers()) {
						if (ArenaUtils.canBeDamaged(arenaPlayer, player)) {
							Location location = arenaPlayer.getLocation();
							// The same 70-block column as during channeling, drawn in clouds at
							// the moment of the strike.
							for (int i = 0; i < 70; i++) {
								ParticleEffect.CLOUD.display(0.1F, 0.1F, 0.1F, 0.2F, 15, location, Main.getParticlesDisplayRange());
								location.add(0, 1, 0);
							}
							ParticleEffect.EXPLOSION_LARGE.display(0.7F, 0.7F, 0.7F, 1F, 5, arenaPlayer.getLocation().add(0, 1, 0), Main.getParticlesDisplayRange());
							arenaPlayer.getWorld().playSound(arenaPlayer.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 1F, 1F);

							ArenaPlayerData arenaPlayerData = ArenaPlayerDataManager.getPlayerData(arenaPlayer);
							// Integer math truncates. For example, damage 4, max health 20, health
							// 8 and percentage 50 give 4 + (12 * 50) / 100 = 10, while health 9
							// gives 4 + 550 / 100 = 9.
							int value = damage + ((arenaPlayerData.getMaxHealth() - arenaPlayerData.getHealth()) * percentageDamage) / 100;
							ArenaUtils.damage(arenaPlayer, player, UltimateSkill.REQUIEM, value, true);
						}
					}
					// player.playSound is heard only by the caster, unlike the world sounds played
					// at each target.
					player.playSound(player.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 1F, 0F);
					player.playSound(player.getLocation(), Sound.ENTITY_WITHER_AMBIENT, 1F, 0F);
					this.cancel();
				}
			}
		}.runTaskTimer(Main.getInstance(), 0, 2);
	}
}
