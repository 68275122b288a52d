/*
 * Builds a two-block totem on the targeted block that heals its owner three times over 180 ticks.
 * activate rejects a missing target, a target that is already part of a structure, and an occupied
 * space above the target. It then registers a Structure covering all three blocks, places the wall
 * and emerald blocks, starts the support cooldown and launches a per-tick task. The task keeps
 * showing fake wool on the base block and heals at ticks 60, 120 and 180. It tears everything down
 * after tick 180, or earlier if the structure is cancelled.
 */
package me.bellanex.arenabrawl.skills.support;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import me.bellanex.arenabrawl.Main;
import me.bellanex.arenabrawl.arena.Arena;
import me.bellanex.arenabrawl.arena.ArenaUtils;
import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerData;
import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerDataManager;
import me.bellanex.arenabrawl.other.Language;
import me.bellanex.arenabrawl.playerdata.PlayerDataManager;
import me.bellanex.arenabrawl.skills.SkillManager;
import me.bellanex.arenabrawl.skills.SupportManager;
import me.bellanex.arenabrawl.skills.SupportManager.SupportSkill;
import me.bellanex.arenabrawl.structures.Structure;
import me.bellanex.arenabrawl.structures.StructureManager;
import me.bellanex.arenabrawl.utils.PluginUtils;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class SupportHealingTotem {

    @Deprecated
    public static void activate(Player player) {
        // A null transparent set makes only air see-through. If nothing solid lies within 5
        // blocks, an air block comes back, which the isEmpty check below rejects.
        Block targetBlock = player.getTargetBlock((Set<Material>) null, 5);

        if(targetBlock.isEmpty()) {
            player.sendMessage(Language.skills_mustTargetBlock);
            return;
        }

        if(StructureManager.isStructure(targetBlock)) {
            player.sendMessage(Language.skills_cantActivateHere);
            return;
        }

        final Block totemBlock = targetBlock.getLocation().add(0, 1, 0).getBlock();
        final Block topTotemBlock = targetBlock.getLocation().add(0, 2, 0).getBlock();

        // Both blocks above the target must be empty; otherwise the player gets the
        // cantActivateHere message and nothing is built.
        if(totemBlock.isEmpty() && topTotemBlock.isEmpty()) {
            List<Block> structureBlocks = Arrays.asList(targetBlock, totemBlock, topTotemBlock);
            final Structure structure = new Structure(player, SupportManager.getName(SupportSkill.HEALING_TOTEM), 100, 25, true, structureBlocks);
            StructureManager.getStructures().add(structure);
            totemBlock.setType(Material.COBBLE_WALL);
            topTotemBlock.setType(Material.EMERALD_BLOCK);
            final Arena arena = PlayerDataManager.getPlayerData(player).getArena();
            // The cooldown starts only after placement succeeds, so rejected attempts cost
            // nothing.
            SkillManager.activateSupportCooldown(player);

            new BukkitRunnable() {
                int step = 0,
                    heal = (int) SupportManager.getValue(SupportSkill.HEALING_TOTEM, "heal");
                ArenaPlayerData arenaPlayerData = ArenaPlayerDataManager.getPlayerData(player);

                @Override
                public void run() {
                    // Each arena player is sent a client-only wool block in place of the base,
                    // with data 5 for the owner and 14 for everyone else. The real block is never
                    // changed, and the block is resent every tick.
                    for(Player arenaPlayer : arena.getPlayers()) arenaPlayer.sendBlockChange(targetBlock.getLocation(), Material.WOOL, (byte) (arenaPlayer == player ? 5 : 14));

                    step++;
                    // step is incremented before this check. The 180th run still pulses, and the
                    // 181st run tears down, as does any run after the structure is cancelled.
                    if(step > 180 || structure.isCancelled()) {
                        PluginUtils.spawnFirework(topTotemBlock.getLocation().add(0.5, 1, 0.5), FireworkEffect.Type.BALL, true, false, Arrays.asList(Color.RED, Color.ORANGE), Collections.singletonList(Color.WHITE));
                        StructureManager.getStructures().remove(structure);
                        // Updating the real block state resends the actual base block to clients,
                        // which replaces the fake wool.
                        targetBlock.getState().update();
                        totemBlock.setType(Material.AIR);
                        topTotemBlock.setType(Material.AIR);
                        cancel();
                        return;
                    }

                    if(step == 60 || step == 120 || step == 180) {
                        // At step 180 the green firework is skipped because the teardown firework
                        // follows on the next tick.
                        if(step == 60 || step == 120) PluginUtils.spawnFirework(topTotemBlock.getLocation().add(0.5, 1, 0.5), FireworkEffect.Type.BALL, true, false, Arrays.asList(Color.GREEN, Color.LIME), Collections.singletonList(Color.WHITE));

                        // The world check comes first because distance between locations in
                        // different worlds throws. An owner who is away, or more than 5 blocks
                        // off, misses this pulse's heal, although the firework has already fired.
                        if(player.getWorld() != totemBlock.getWorld() || player.getLocation().distance(totemBlock.getLocation()) > 5) {
                            return;
                        }

                        ArenaUtils.heal(player, SupportSkill.HEALING_TOTEM, heal);
                        // Each successful pulse also clears the immobilized, slowed and stunned
                        // flags.
                        arenaPlayerData.setImmobilized(false);
                        arenaPlayerData.setSlowed(false);
                        arenaPlayerData.setStunned(false);
                    }
                }

            }.runTaskTimer(Main.getInstance(), 0, 1);
        } else player.sendMessage(Language.skills_cantActivateHere);

    }

}
