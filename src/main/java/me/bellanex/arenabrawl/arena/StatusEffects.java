/*
 * Applies timed immobilize, stun and slow effects by setting a flag on the player's
 * ArenaPlayerData, cutting movement at once, and starting a repeating Bukkit task that shows
 * particles and later ends the effect. Each task clears its flag when its time is up, or sooner if
 * the flag was already cleared elsewhere, then calls updateMovement. updateMovement rebuilds walk
 * speed and jumping from all flags still set, so overlapping effects do not undo each other.
 */
package me.bellanex.arenabrawl.arena;

import me.bellanex.arenabrawl.Main;
import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerData;
import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerDataManager;
import me.bellanex.arenabrawl.particleeffect.ParticleEffect;
import me.bellanex.arenabrawl.utils.PlayerUtils;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class StatusEffects {

	public enum StatusEffect {
		
		IMMOBILIZE,
		STUN,
		SLOW;
		
	}
	
	/**
	 * Duration is in ticks, but the action bar gets whole seconds, so 50 ticks shows 2. An effect
	 * that is already active is left alone, so calling this again neither restarts nor lengthens
	 * it.
	 */
	public static void addStatusEffect(Player player, StatusEffect effect, int duration) {
		
		// The result is used without a null check, so the player must already have data from
		// ArenaPlayerDataManager.createPlayer.
		final ArenaPlayerData arenaPlayerData = ArenaPlayerDataManager.getPlayerData(player);
		
		if(effect == StatusEffect.IMMOBILIZE && !arenaPlayerData.isImmobilized()) {
			
			arenaPlayerData.setImmobilized(true);
			
			PlayerUtils.displayActionBarAnimation(player, duration / 20, ChatColor.DARK_GREEN, "IMMOBILIZED");
			
			ParticleEffect.VILLAGER_HAPPY.display(0.3f, 0.2f, 0.3f, 1f, 20, player.getLocation().add(0, 0.5, 0), Main.getParticlesDisplayRange());
			
			player.setWalkSpeed(0f);
			
			player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, Integer.MAX_VALUE, -9));
			
			// Runs every tick from tick 0, and step counts the runs. With duration 20 it ends on
			// the run at tick 19. With a duration of 0 or less, step never equals it, so only
			// clearing the flag elsewhere ends the task.
			new BukkitRunnable() {
				
				int step = 0;
				
				public void run() {
					
					step++;
					
					if(!arenaPlayerData.isImmobilized() || step == duration) {
						
						arenaPlayerData.setImmobilized(false);
						
						// Walk speed goes back to the fixed 0.2, not to the speed the player had
						// before, unless a stun or slow is still active.
						updateMovement(player, arenaPlayerData);
						this.cancel();

					}
					
				}
				
			}.runTaskTimer(Main.getInstance(), 0, 1);
			
		} else if(effect == StatusEffect.STUN && !arenaPlayerData.isStunned()) {
			
			arenaPlayerData.setStunned(true);
			
			PlayerUtils.displayActionBarAnimation(player, duration / 20, ChatColor.RED, "STUNNED");

			player.setWalkSpeed(0f);
			
			player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, Integer.MAX_VALUE, -9));
			player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, Integer.MAX_VALUE, 0));
			
			// Runs every 2 ticks and step adds 2, so step tracks elapsed ticks. With duration 10,
			// the runs at ticks 0 to 8 show smoke and the run at tick 10 ends the stun.
			new BukkitRunnable() {
				
				int step = 0;
				
				public void run() {
					
					step += 2;
					
					if(arenaPlayerData.isStunned() && step <= duration) {
						
						ParticleEffect.SMOKE_LARGE.display(0.3f, 0.2f, 0.3f, 0.5f, 2, player.getLocation().add(0, 0.5, 0), Main.getParticlesDisplayRange());
						
					} else {
					
						// The flag is cleared before updateMovement so the rebuilt speed reflects
						// only the effects that remain.
						arenaPlayerData.setStunned(false);
						
						updateMovement(player, arenaPlayerData);
						// Only a stun adds blindness, so only the end of a stun removes it.
						player.removePotionEffect(PotionEffectType.BLINDNESS);
						this.cancel();

					}
					
				}
				
			}.runTaskTimer(Main.getInstance(), 0, 2);
			
		} else if (effect == StatusEffect.SLOW && !arenaPlayerData.isSlowed()) {
			
			arenaPlayerData.setSlowed(true);
			
			PlayerUtils.displayActionBarAnimation(player, duration / 20, ChatColor.DARK_PURPLE, "SLOWED");
			
			// 0.12 is slower than the 0.2 that the timer restores; a stun or immobilize keeps 0.
			updateMovement(player, arenaPlayerData);
			
			new BukkitRunnable() {
				
				int step = 0;
				
				public void run() {
					
					step += 2;
					
					if(arenaPlayerData.isSlowed() && step <= duration) {
						
						ParticleEffect.SPELL_WITCH.display(0.3f, 0.2f, 0.3f, 1f, 2, player.getLocation().add(0, 0.5, 0), Main.getParticlesDisplayRange());
						
					} else {
						
						arenaPlayerData.setSlowed(false);
						
						updateMovement(player, arenaPlayerData);
						this.cancel();

					}
					
				}
				
			}.runTaskTimer(Main.getInstance(), 0, 2);
		}
		
	}

	/**
	 * Sets walk speed and jumping to what the effects still active allow: none while immobilized
	 * or stunned, 0.12 while slowed, else 0.2.
	 */
	private static void updateMovement(Player player, ArenaPlayerData arenaPlayerData) {
		boolean held = arenaPlayerData.isImmobilized() || arenaPlayerData.isStunned();
		player.setWalkSpeed(held ? 0f : arenaPlayerData.isSlowed() ? 0.12f : 0.2f);
		// Stun and immobilize both use the JUMP effect, so it stays while either one is still
		// active.
		if (!held) player.removePotionEffect(PotionEffectType.JUMP);
	}
}
