/*
 * Player helpers for the arena plugin: registering data for online players, adding coins with a
 * chat notice, a timed action-bar countdown, resetting a player's state, and scanning world
 * entities for players or the nearest one. The countdown keeps a flag in the player's
 * ArenaPlayerData, so a second call made while one is running is ignored until that task ends.
 */
package me.bellanex.arenabrawl.utils;

import java.util.ArrayList;
import java.util.List;

import me.bellanex.arenabrawl.Main;
import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerData;
import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerDataManager;
import me.bellanex.arenabrawl.other.Language;
import me.bellanex.arenabrawl.playerdata.PlayerData;
import me.bellanex.arenabrawl.playerdata.PlayerDataManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerUtils {

    /**
     * Creates data for every player online at the time of the call, so players already present get
     * entries too.
     */
    public static void setupPlayers(){
        for(Player player : Bukkit.getOnlinePlayers()){
            PlayerDataManager.createPlayerData(player);
        }
    }

    /**
     * Adds coins to the current balance rather than replacing it, so a negative value subtracts;
     * the chat message shows the amount given, not the new total.
     */
    public static void setCoins(Player player, int coins, boolean animate, String reason){
        PlayerData pData = PlayerDataManager.getPlayerData(player);
        pData.setCoins(pData.getCoins() + coins);
        player.sendMessage(Language.playe_coins.replace("{COINS}", "" + coins).replace("{REASON}", reason));
    }

    public static void displayActionBarAnimation(Player player, int interval, ChatColor color, String suffix){
        ArenaPlayerData arenaPlayerData = ArenaPlayerDataManager.getPlayerData(player);
        // Returns early while an animation runs, so two timers never draw to the same action bar;
        // the flag is cleared only when the task finishes.
        if(arenaPlayerData.isViewingAnimation()) return;
        arenaPlayerData.setViewingAnimation(true);
        new BukkitRunnable(){
            int step = 20;
            String bar = "████████████████████";
            public void run(){
                // step is decremented before drawing, so frames run from step 19 (19 coloured
                // blocks and one dark gray) down to step 0 (all dark gray), 20 frames in all; with
                // interval 5 they land on ticks 0 to 95.
                step--;
                if(step > -1){
                    // Both substring bounds depend on bar being exactly 20 characters long.
                    ChatUtils.sendActionBar(player, "" + color + bar.substring(0, step) + ChatColor.DARK_GRAY + bar.substring(step, 20) + color + suffix);
                }else{
                    // The 21st run only clears the flag and stops the timer, which lets a new
                    // animation start.
                    arenaPlayerData.setViewingAnimation(false);
                    cancel();
                }
            }
        }.runTaskTimer(Main.getInstance(), 0L, interval);
    }

    public static void addPotionEffect(Player player, PotionEffectType type, int duration, int level){
        // Removing first lets the new duration and level replace any active effect of the same
        // type, even a stronger or longer one.
        player.removePotionEffect(type);
        player.addPotionEffect(new PotionEffect(type, duration, level));
    }

    public static void clearPlayer(Player player){
        // Max health is reset before health, so the player is healed to 20 rather than to an older
        // maximum.
        player.setMaxHealth(20.0);
        player.setHealth(player.getMaxHealth());
        player.setFoodLevel(20);
        player.setLevel(0);
        player.setExp(0.0f);
        player.setFallDistance(0.0f);
        player.setExhaustion(0.0f);
        player.setAllowFlight(false);
        player.setFlying(false);
        player.setGameMode(GameMode.SURVIVAL);
        player.setFlySpeed(0.1f);
        player.setWalkSpeed(0.2f);
        player.closeInventory();
        player.getInventory().clear();
        player.getInventory().setHeldItemSlot(0);
        player.getInventory().setHelmet(null);
        player.getInventory().setChestplate(null);
        player.getInventory().setLeggings(null);
        player.getInventory().setBoots(null);
        player.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
        for(PotionEffect potion : player.getActivePotionEffects()){
            player.removePotionEffect(potion.getType());
        }
        // Makes the player visible again to every online player who had hidden them.
        for(Player p : Bukkit.getOnlinePlayers()){
            p.showPlayer(player);
        }
    }

    public static List<Player> getPlayers(World world){
        List<Player> players = new ArrayList<>();
        // Scans every entity in the world and keeps only players, building a new list on each
        // call.
        for(Entity e : world.getEntities()){
            if(e instanceof Player){
                players.add((Player) e);
            }
        }
        return players;
    }

    public static List<Player> getNearbyPlayers(Location location, double distance){
        List<Player> players = new ArrayList<>();
        for(Entity e : location.getWorld().getEntities()){
            if(e instanceof Player){
                // The check is inclusive, so a player exactly distance blocks away is counted.
                if(e.getLocation().distance(location) <= distance){
                    players.add((Player) e);
                }
            }
        }
        return players;
    }

    public static Player getNearestPlayer(Location location, Player player, List<Player> players){
        Player nearest = null;
        for(Player p : players){
            // The excluded player is matched by reference, and ties go to the later player in the
            // list; returns null if the list is empty or holds only the excluded player.
            if(nearest == null || p.getLocation().distance(location) <= nearest.getLocation().distance(location)){
                if(p != player){
                    nearest = p;
                }
            }
        }
        return nearest;
    }

    public static Player getNearestPlayer(Player player, List<Player> players){
        Player nearest = null;
        for(Player p : players){
            // Works like the overload above, but measures from the given player's own location and
            // skips that player.
            if(nearest == null || p.getLocation().distance(player.getLocation()) <= nearest.getLocation().distance(player.getLocation())){
                if(p != player){
                    nearest = p;
                }
            }
        }
        return nearest;
    }

}
