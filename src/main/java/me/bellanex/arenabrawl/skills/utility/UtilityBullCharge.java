/*
 * Dashes a player forward along their horizontal facing, one block per tick, until the configured
 * range is passed or the path is blocked. activate starts the utility cooldown, plays the launch
 * sounds and sets walk speed to zero. It then schedules a repeating task that advances a shared
 * location, lifts or drops it to follow the ground, and teleports the player there. The start
 * location's Y is re-synced each tick, so the range check measures horizontal travel. Walk speed
 * is set back to 0.2 when the task stops.
 */
package me.bellanex.arenabrawl.skills.utility;

import me.bellanex.arenabrawl.Main;
import me.bellanex.arenabrawl.particleeffect.ParticleEffect;
import me.bellanex.arenabrawl.skills.SkillManager;
import me.bellanex.arenabrawl.skills.UtilityManager;
import me.bellanex.arenabrawl.structures.StructureManager;
import me.bellanex.arenabrawl.utils.LocationUtils;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class UtilityBullCharge {
    public static void activate(final Player player) {
        SkillManager.activateUtilityCooldown(player);

        final Location startLocation = player.getLocation();
        final Location location = player.getLocation();
        location.getWorld().playSound(location, Sound.ENTITY_FIREWORK_LAUNCH, 1, 0);
        location.getWorld().playSound(location, Sound.ENTITY_COW_AMBIENT, 1, 0);

        // Zeroing the pitch makes the direction vector horizontal with length 1, so each tick
        // moves the location exactly one block forward.
        Location vectorLocation = player.getLocation();
        vectorLocation.setPitch(0);
        final Vector direction = vectorLocation.getDirection();

        ParticleEffect.VILLAGER_HAPPY.display(0.3F, 0.2F, 0.3F, 1, 20,
                player.getLocation().add(0, 0.5, 0),
                Main.getParticlesDisplayRange());

        // Walk speed 0 stops the player walking on their own during the charge; the stop branch in
        // run sets it back.
        player.setWalkSpeed(0);

        // The timer starts after 3 ticks and then runs every tick.
        new BukkitRunnable() {
            // Set by the obstacle checks. The task only stops on the following tick, at the top
            // check, which plays the closing sound and restores walk speed.
            boolean cancel = false;
            int range = (int) UtilityManager.getValue(UtilityManager.UtilitySkill.BULL_CHARGE, "range");

            @Override
            public void run() {
                location.add(direction);

                // The check runs before this tick's height adjustment, so the two points share a
                // Y. Example with range 8: ticks 1 to 8 give distances 1 to 8 and teleport, and
                // tick 9 gives 9 and stops.
                if(!(location.distance(startLocation) <= range) || cancel) {
                    location.getWorld().playSound(location, Sound.ENTITY_COW_AMBIENT, 1, 0);
                    player.setWalkSpeed(0.2F);
                    cancel();
                    return;
                }

                // This is the same object as location, not a copy, so the add and getFixedLocation
                // below change the point the player is teleported to.
                Location teleportLocation = location;
                Block block = teleportLocation.getBlock();
                // With air underneath, the point drops to stand on the first solid block below. A
                // solid block with air above is instead stepped up by one.
                if(block.getRelative(BlockFace.DOWN).isEmpty()) {
                    teleportLocation = LocationUtils.getFixedLocation(teleportLocation, BlockFace.DOWN);
                } else if(!block.isEmpty() && LocationUtils.getLocation(teleportLocation, 0, 1, 0).getBlock().isEmpty()) {
                    teleportLocation.add(0, 1, 0);
                }
                // Keeps the start point level with the charge so a drop or step-up does not count
                // toward range.
                startLocation.setY(teleportLocation.getY());

                // Uses the block before any step-up, but checks above the possibly raised point. A
                // solid block with a solid block over that point ends the charge.
                if(!block.isEmpty() && !LocationUtils.getLocation(teleportLocation, 0, 1, 0).getBlock().isEmpty()) {
                    cancel = true;
                }

                // A block belonging to a structure owned by another player ends the charge and
                // marks that structure cancelled.
                if(StructureManager.isStructure(block) && StructureManager.getStructure(block).getPlayer() != player) {
                    StructureManager.getStructure(block).setCancelled(true);
                    cancel = true;
                }
                // On the stopping tick neither particles nor teleport happen; the next tick's
                // check ends the task.
                if (cancel) return;

                ParticleEffect.SMOKE_LARGE.display(0.1F, 0.5F, 0.1F, 1, 15,
                        player.getLocation().add(0, 1, 0),
                        Main.getParticlesDisplayRange());
                ParticleEffect.ENCHANTMENT_TABLE.display(0.1F, 0.5F, 0.1F, 1, 15,
                        player.getLocation().add(0, 1, 0),
                        Main.getParticlesDisplayRange());

                player.teleport(location);
            }
        }.runTaskTimer(Main.getInstance(), 3, 1);
    }
}
