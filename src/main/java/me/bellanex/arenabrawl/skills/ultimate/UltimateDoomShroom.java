/*
 * Grows a temporary mushroom on the block the caster targets. It hurts nearby players once a
 * second for eight seconds, then explodes for final damage and removes itself. Placement is
 * checked first: the stem goes in the five blocks above the target and the cap in the top layer of
 * a cube around the stem's top. The blocks are registered as a Structure with StructureManager, so
 * isStructure checks treat them as taken and other code can cancel them. A one-tick task then
 * builds the mushroom block by block, shows fake wool markers to arena players, and on timeout or
 * cancellation clears everything it placed.
 */
package me.bellanex.arenabrawl.skills.ultimate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import me.bellanex.arenabrawl.Main;
import me.bellanex.arenabrawl.arena.Arena;
import me.bellanex.arenabrawl.arena.ArenaUtils;
import me.bellanex.arenabrawl.other.Language;
import me.bellanex.arenabrawl.particleeffect.ParticleEffect;
import me.bellanex.arenabrawl.playerdata.PlayerDataManager;
import me.bellanex.arenabrawl.skills.SkillManager;
import me.bellanex.arenabrawl.skills.UltimateManager;
import me.bellanex.arenabrawl.skills.UltimateManager.UltimateSkill;
import me.bellanex.arenabrawl.structures.Structure;
import me.bellanex.arenabrawl.structures.StructureManager;
import me.bellanex.arenabrawl.utils.LocationUtils;
import me.bellanex.arenabrawl.utils.PlayerUtils;
import me.bellanex.arenabrawl.utils.PluginUtils;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class UltimateDoomShroom {

	@Deprecated
	@SuppressWarnings({"deprecation"})
	public static void activate(Player player) {
		// A null transparent set means only air is seen through, up to 5 blocks away. When nothing
		// solid is in range, the returned block is air, which the empty check rejects.
		Block block = player.getTargetBlock((Set<Material>)null, 5);
		if (block.isEmpty()) {
			player.sendMessage(Language.skills_mustTargetBlock);
			return;
		}
		if (StructureManager.isStructure(block)) {
			player.sendMessage(Language.skills_cantActivateHere);
			return;
		}
		// Log
		List<Block> logs = new ArrayList<>();
		// The stem fills y+1 to y+5 above the target. Index 4 is the top block and later gets a
		// different material.
		for (int i = 1; i < 5+1; i++) {
			logs.add(block.getLocation().add(0, i, 0).getBlock());
		}
		// Leaves
		List<Block> leaves = new ArrayList<>();
		for (Block cube : LocationUtils.getCube(block.getLocation().add(0, 4, 0), 3)) {
			// Keeps only the top layer of the cube, above the cap centre four blocks above the
			// target, so the cap sits on the stem.
			if (cube.getLocation().getBlockY() > block.getLocation().add(0, 4, 0).getBlockY()) {
				leaves.add(cube.getLocation().getBlock());
			}
		}
		// Check if can place
		for (Block log : logs) {
			// Every block is checked before anything is placed, registered or put on cooldown, so
			// a rejected cast leaves the world and the cooldown unchanged.
			if (!log.isEmpty() || StructureManager.isStructure(log)) {
				player.sendMessage(Language.skills_cantActivateHere);
				return;
			}
		}
		for (Block leaf : leaves) {
			if (!leaf.isEmpty() || StructureManager.isStructure(leaf)) {
				player.sendMessage(Language.skills_cantActivateHere);
				return;
			}
		}
		// Create Indicator
		List<Location> woolIndicators = new ArrayList<>();
		// The four side neighbours of the target. They are never changed in the world and are only
		// sent to clients as fake wool.
		woolIndicators.add(block.getLocation().add(1, 0, 0));
		woolIndicators.add(block.getLocation().add(0, 0, 1));
		woolIndicators.add(block.getLocation().subtract(1, 0, 0));
		woolIndicators.add(block.getLocation().subtract(0, 0, 1));
		// Create Structure
		List<Block> allBlocks = new ArrayList<>();
		allBlocks.addAll(logs);
		allBlocks.addAll(leaves);
		final Structure structure = new Structure(player, UltimateManager.getName(UltimateSkill.DOOM_SHROOM), 100, 10, true, allBlocks);
		// Registered before the task starts, so other casts see these blocks as a structure while
		// they are still air.
		StructureManager.getStructures().add(structure);

		Arena arena = PlayerDataManager.getPlayerData(player).getArena();

		// The cooldown starts only once every placement check has passed.
		SkillManager.activateUltimateCooldown(player, false);

		new BukkitRunnable() {

			int step = 0;
			// Starting at 19 makes the first tick a pulse, and after that pulseStep reaches 20
			// every 20 ticks. Pulses fall on steps 1, 21, ..., 141, eight in all, and step 161 ends
			// the run.
			int pulseStep = 19;

			int logsIndex = 0;
			int leavesIndex = 0;
			
			// Config values are read once, when the task is created, and stay fixed for this cast.
			int damage = (int) UltimateManager.getValue(UltimateSkill.DOOM_SHROOM, "damage");
			int finalDamage = (int) UltimateManager.getValue(UltimateSkill.DOOM_SHROOM, "final-damage");
			int radius = (int) UltimateManager.getValue(UltimateSkill.DOOM_SHROOM, "radius");

			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				step++;
				pulseStep++;

				// Ends after 160 ticks, eight seconds, or as soon as the structure is cancelled. A
				// cancelled structure skips the blast and damage but still clears its blocks.
				if (step > 20 * 8 || structure.isCancelled()) {
					if (!structure.isCancelled()) {
						// Fireworks
						PluginUtils.spawnFirework(block.getLocation().add(0.5, 4, 0.5), FireworkEffect.Type.BALL, true, false, Arrays.asList(Color.RED, Color.ORANGE), Collections.singletonList(Color.WHITE));
						ParticleEffect.EXPLOSION_HUGE.display(0F, 0F, 0F, 1F, 1, block.getLocation().add(0.5, 4, 0.5), Main.getParticlesDisplayRange()*5);
						block.getWorld().playSound(block.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 5, 0);
						// Damage
						for (Player nearbyPlayer : PlayerUtils.getNearbyPlayers(block.getLocation(), radius)) {
							if (ArenaUtils.canBeDamaged(nearbyPlayer, player)) {
								ArenaUtils.damage(nearbyPlayer, player, UltimateSkill.DOOM_SHROOM, finalDamage, true);
							}
						}
						// Cancel the caster's structures while other players are in the arena
						for (Structure target : StructureManager.getStructures()) {
							for (Player arenaPlayer : arena.getPlayers()) {
								if (arenaPlayer != player && target.getPlayer() == player) {
									target.setCancelled(true);
								}
							}
						}
					}
					
					// Unregistered before its blocks are set back to air.
					StructureManager.getStructures().remove(structure);
					// Replace Blocks
					for (Block log : logs) {
						log.setType(Material.AIR);
					}
					for (Block leaf : leaves) {
						leaf.setType(Material.AIR);
					}
					for (Location location : woolIndicators) {
						// Updating each neighbour with its own current state resends the real
						// block to clients, which replaces the fake wool they were shown.
						location.getBlock().getState().update();
					}
					this.cancel();
				} else {
					if (pulseStep == 20) {
						// Update Blocks
						pulseStep = 0;
						// Adds one stem block per pulse, from the bottom up. The five stem blocks
						// land on steps 1, 21, 41, 61 and 81, and the top one at index 4 uses the
						// other mushroom material.
						if (logsIndex < logs.size()) {
							logs.get(logsIndex).setType((logsIndex == 4) ? Material.HUGE_MUSHROOM_2 : Material.HUGE_MUSHROOM_1);
							logsIndex++;
						}
						// step * 20 >= 80 means step >= 4. Since pulses fall on steps 1, 21 and so
						// on, the cap starts on the second pulse and adds up to five cap blocks
						// per pulse, up to 35 over the seven remaining pulses.
						if (step*20 >= 20*4) {
							for (int i = 0; i < 5; i++) {
								if (leavesIndex < leaves.size()) {
									leaves.get(leavesIndex).setType(Material.HUGE_MUSHROOM_2);
									leavesIndex++;
								}
							}
						}
						// Indicator
						for (Location location : woolIndicators) {
							for (Player arenaPlayer : arena.getPlayers()) {
								// These are client-side block changes only. The caster sees one
								// wool data value and every other arena player sees another.
								arenaPlayer.sendBlockChange(location, Material.WOOL, (byte) (arenaPlayer == player ? 5 : 14));
							}
						}
						// Damage
						ParticleEffect.VILLAGER_ANGRY.display(.9F, 1.7F, .9F, 1F, 17, block.getLocation().add(0.5, 3, 0.5), Main.getParticlesDisplayRange());
						// Pulse damage uses a fixed 20-block radius, while the final blast uses
						// the configured radius.
						for (Player nearbyPlayer : PlayerUtils.getNearbyPlayers(block.getLocation(), 20d)) {
							if (ArenaUtils.canBeDamaged(nearbyPlayer, player)) {
								ArenaUtils.damage(nearbyPlayer, player, UltimateSkill.DOOM_SHROOM, damage, true);
							}
						}
					}
				}
			}
		}.runTaskTimer(Main.getInstance(), 0, 1);
	}
}
