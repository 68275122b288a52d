/*
 * Grows a tree above the targeted block over 160 ticks. The tree heals its owner once per pulse
 * while the owner is within 6 blocks, and gives a final heal within 4 blocks. activate collects
 * five log positions and a layer of leaf positions, and rejects the cast if any of them is
 * occupied or belongs to a structure. It then registers a Structure, starts the support cooldown
 * and runs a per-tick task. That task places one log and up to five leaves per pulse and repaints
 * four wool indicators around the base. At the end it clears every block it placed.
 */
package me.bellanex.arenabrawl.skills.support;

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
import me.bellanex.arenabrawl.skills.SupportManager;
import me.bellanex.arenabrawl.skills.SupportManager.SupportSkill;
import me.bellanex.arenabrawl.structures.Structure;
import me.bellanex.arenabrawl.structures.StructureManager;
import me.bellanex.arenabrawl.utils.LocationUtils;
import me.bellanex.arenabrawl.utils.PluginUtils;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class SupportTreeOfLife {

    @Deprecated
    public static void activate(Player player) {
        Block targetBlock = player.getTargetBlock((Set<Material>) null, 5);

        if(targetBlock.isEmpty()) {
            player.sendMessage(Language.skills_mustTargetBlock);
            return;
        }

        if(StructureManager.isStructure(targetBlock)) {
            player.sendMessage(Language.skills_cantActivateHere);
            return;
        }

        final List<Block> logs = new ArrayList<>();
        // Logs fill the five blocks directly above the target, from y+1 to y+5.
        for(int i = 1; i < 6; i++) {
            logs.add(targetBlock.getLocation().add(0, i, 0).getBlock());
        }

        final List<Block> leaves = new ArrayList<>();
        for(Block block : LocationUtils.getCube(targetBlock.getLocation().add(0, 4, 0), 3)) {
            // Blocks above the y+4 layer are dropped, so the leaves lie at or below that height.
            if(block.getLocation().getBlockY() > targetBlock.getLocation().add(0, 4, 0).getBlockY()) continue;
            leaves.add(block.getLocation().getBlock());
        }

        // Validation finishes before anything is placed or registered, so a rejected cast leaves
        // the world and the cooldown untouched.
        for(Block block : logs) {
            if(!block.isEmpty() || StructureManager.isStructure(block)) {
                player.sendMessage(Language.skills_cantActivateHere);
                return;
            }
        }

        for(Block block : leaves) {
            if(!block.isEmpty() || StructureManager.isStructure(block)) {
                player.sendMessage(Language.skills_cantActivateHere);
                return;
            }
        }

        // The indicators are the four horizontal neighbours of the target block. They only ever
        // get client-side wool, which is undone through block-state updates at teardown.
        final List<Location> woolIndicators = new ArrayList<>();
        woolIndicators.add(targetBlock.getLocation().add(1, 0, 0));
        woolIndicators.add(targetBlock.getLocation().add(0, 0, 1));
        woolIndicators.add(targetBlock.getLocation().subtract(1, 0, 0));
        woolIndicators.add(targetBlock.getLocation().subtract(0, 0, 1));

        List<Block> structureBlocks = new ArrayList<>();
        structureBlocks.addAll(logs);
        structureBlocks.addAll(leaves);
        final Structure structure = new Structure(player, SupportManager.getName(SupportSkill.TREE_OF_LIFE), 100, 15, true, structureBlocks);
        StructureManager.getStructures().add(structure);
        final Arena arena = PlayerDataManager.getPlayerData(player).getArena();
        SkillManager.activateSupportCooldown(player);

        new BukkitRunnable() {
            // pulseStep starts at 19 so the first pulse fires on tick 1. Later pulses come every 20
            // ticks: 21, 41, up to 141, which makes 8 pulses.
            int step = 0, pulseStep = 19, logsIndex = 0, leavesIndex = 0, heal = (int) SupportManager.getValue(SupportSkill.TREE_OF_LIFE, "heal"), finalHeal = (int) SupportManager.getValue(SupportSkill.TREE_OF_LIFE, "final-heal");

            @Override
            public void run() {
                step++;
                pulseStep++;

                // The 161st run ends the tree. A pulse would fall on step 161, but this branch
                // returns before it.
                if (step > 160 || structure.isCancelled()) {
                    // The closing firework and the final heal happen only on natural expiry, never
                    // on cancellation.
                    if(!structure.isCancelled()) {
                        PluginUtils.spawnFirework(targetBlock.getLocation().add(0.5, 4, 0.5), FireworkEffect.Type.BALL, true, false, Arrays.asList(Color.GREEN, Color.LIME), Collections.singletonList(Color.WHITE));
                        if (player.getWorld() == targetBlock.getWorld() && player.getLocation().distance(targetBlock.getLocation()) <= 4) {
                            ArenaUtils.heal(player, SupportSkill.TREE_OF_LIFE, finalHeal);
                        }
                    }
                    StructureManager.getStructures().remove(structure);

                    for(Block block : logs) block.setType(Material.AIR);
                    for(Block block : leaves) block.setType(Material.AIR);
                    for(Location loc : woolIndicators) loc.getBlock().getState().update();
                    cancel();
                    return;
                }

                if(pulseStep == 20) {
                    pulseStep = 0;
                    if(logsIndex < logs.size()) {
                        // Index 4 is the top log position, and it gets a leaves block instead of a
                        // log. With 8 pulses and 5 positions, pulses 6 to 8 place no logs.
                        logs.get(logsIndex).setType(logsIndex == 4 ? Material.LEAVES : Material.LOG);
                        logsIndex++;
                    }

                    // step * 20 >= 80 holds once step is at least 4. The first pulse at step 1
                    // therefore places no leaves, and each pulse from step 21 on places five. Over
                    // 7 pulses that makes at most 35 leaves, and any leaf positions left over stay
                    // empty.
                    if(step * 20 >= 80) {
                        for(int i = 0; i < 5; i++) {
                            if(leavesIndex < leaves.size()) {
                                leaves.get(leavesIndex).setType(Material.LEAVES);
                                leavesIndex++;
                            }
                        }
                    }

                    // The fake wool is resent to all arena players each pulse, with data 5 for the
                    // owner and 14 for others.
                    for(Location loc : woolIndicators) for(Player arenaPlayer : arena.getPlayers()) arenaPlayer.sendBlockChange(loc, Material.WOOL, (byte) (arenaPlayer == player ? 5 : 14));

                    ParticleEffect.VILLAGER_HAPPY.display(0.9f, 1.7f, 0.9f, 1, 17, targetBlock.getLocation().add(0.5, 3, 0.5), Main.getParticlesDisplayRange());

                    // The per-pulse heal reaches 6 blocks, while the final heal at expiry needs
                    // the owner within 4.
                    if(player.getWorld() == targetBlock.getWorld() && player.getLocation().distance(targetBlock.getLocation()) <= 6) {
                        ArenaUtils.heal(player, SupportSkill.TREE_OF_LIFE, heal);
                    }
                }

            }

        }.runTaskTimer(Main.getInstance(), 0, 1);

    }

}
