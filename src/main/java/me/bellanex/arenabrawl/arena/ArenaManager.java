/*
 * Keeps the list of loaded arenas and runs each arena's lifecycle: joining into the lobby, a
 * countdown once two players are present, the start that moves everyone to player spawns, the end
 * with rewards and commands, and a reset. All methods are static and share the one arenas list.
 * Join records the arena in PlayerData, ArenaPlayerDataManager and the arena's team map, and kick
 * undoes all three, which the Events listener relies on when it checks getArena(). After end, the
 * Arena object is dropped and replaced by a fresh one built from config.
 */
package me.bellanex.arenabrawl.arena;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.bellanex.arenabrawl.Main;
import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerDataManager;
import me.bellanex.arenabrawl.config.ConfigMgr;
import me.bellanex.arenabrawl.other.Language;
import me.bellanex.arenabrawl.playerdata.PlayerData;
import me.bellanex.arenabrawl.playerdata.PlayerDataManager;
import me.bellanex.arenabrawl.skills.SkillManager;
import me.bellanex.arenabrawl.utils.ChatUtils;
import me.bellanex.arenabrawl.utils.ItemStackUtils;
import me.bellanex.arenabrawl.utils.PlayerUtils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class ArenaManager {
    /**
     * Names are unique in this list because createArena removes an existing arena of the same name
     * before adding.
     */
    private static List<Arena> arenas = new ArrayList<>();

    public static void setupArenas() {
        // One arena per top-level key of the arenas config.
        for (String name : ConfigMgr.arenas.getKeys(false)) {
            createArena(name);
        }
    }

    public static List<Arena> getArenas() {
        return arenas;
    }

    public static Arena getArena(String name) {
        for (Arena arena : arenas) {
            if (arena.getName().equals(name)) return arena;
        }

        return null;
    }

    public static Arena createArena(String name) {
        // Replacing rather than updating is what resets an arena after end: the new object starts
        // WAITING with empty teams and spawns reloaded from config.
        if (getArena(name) != null) arenas.remove(getArena(name));

        Arena arena = new Arena(name);
        arenas.add(arena);

        if (ConfigMgr.arenas.getBoolean(name + ".disabled")) arena.setDisabled(true);

        return arena;
    }

    public static void join(Player player, Arena arena) {
        if (arena.isDisabled()) {
            player.sendMessage(Language.arena_disabled);
            return;
        }

        // Joins are refused once a game is running or restarting, including the five seconds
        // between end and the reset.
        if (arena.getGameState() != Arena.GameState.WAITING && arena.getGameState() != Arena.GameState.STARTING) {
            player.sendMessage(Language.arena_alreadyStarted);
            return;
        }

        PlayerData playerData = PlayerDataManager.getPlayerData(player);
        if (playerData.getArena() != null) {
            player.sendMessage(Language.playe_alreadyInGame);
            return;
        }

        ArenaPlayerDataManager.createPlayer(player);

        playerData.setArena(arena);

        // The player goes into the team map before the join message, so they receive it too and
        // count toward the two-player check below.
        arena.setPlayerTeam(player, Arena.Team.SPECTATOR);
        // Each skill slot starts from the player's last chosen skill.
        playerData.setOffensiveSkill(playerData.getLastOffensiveSkill());
        playerData.setUtilitySkill(playerData.getLastUtilitySkill());
        playerData.setSupportSkill(playerData.getLastSupportSkill());
        playerData.setUltimateSkill(playerData.getLastUltimateSkill());

        String message = Language.playe_joinedArena.replace("{PLAYER}", player.getName());
        ChatUtils.sendMessage(arena.getPlayers(), message);

        // The second player to join a waiting arena starts the countdown; later joins during
        // STARTING don't start another.
        if (arena.getGameState() == Arena.GameState.WAITING && arena.getPlayers().size() >= 2) startCountdown(arena);

        PlayerUtils.clearPlayer(player);
        player.teleport(arena.getSpawn(Arena.Spawn.LOBBY));

        // Slots 0 and 8 hold the items that Events.onPlayerInteract turns into the shop menu and
        // leaving, outside a running game.
        player.getInventory().setItem(0, ItemStackUtils.getItemStack(Material.NETHER_STAR, 1, "§aSkill Selector §7(Right Click)", Collections.singletonList("§7Choose your skills!")));
        player.getInventory().setItem(8, ItemStackUtils.getItemStack(Material.BED, 1, "§cLeave §7(Right Click)", Collections.singletonList("§7Return back to main lobby!")));
    }

    public static void leave(Player player, Arena arena) {
        // The message goes out before kick, so the leaving player, still in the team map, receives
        // it as well.
        String message = Language.playe_leftArena.replace("{PLAYER}", player.getName());
        ChatUtils.sendMessage(arena.getPlayers(), message);

        kick(player, arena);
    }

    public static void kick(Player player, Arena arena) {
        // Undoes join: the PlayerData arena, the arena player data, the team entry and the
        // utility, support and ultimate cooldowns.
        PlayerDataManager.getPlayerData(player).setArena(null);

        ArenaPlayerDataManager.removePlayer(player);

        arena.getTeams().remove(player);

        SkillManager.getUtilitySkillCooldowns().remove(player);
        SkillManager.getSupportSkillCooldowns().remove(player);
        SkillManager.getUltimateSkillCooldowns().remove(player);

        // The clear and the teleport to MAIN_LOBBY happen only for players still online.
        if (player.isOnline()) {
            PlayerUtils.clearPlayer(player);
            player.teleport(arena.getSpawn(Arena.Spawn.MAIN_LOBBY));
        }
    }

    public static void startCountdown(Arena arena) {
        // The first run fires at once (delay 0) and decrements to 25, then one run follows every
        // 20 ticks, so the game starts on the run that reaches 0, about 25 seconds later.
        arena.setTime(Arena.TimeType.SECONDS, 26);
        arena.setGameState(Arena.GameState.STARTING);

        new BukkitRunnable() {
            @Override
            public void run() {
                // A game started by command ends the countdown, which would otherwise start it again.
                if (arena.getGameState() != Arena.GameState.STARTING) { cancel(); return; }
                arena.setTime(Arena.TimeType.SECONDS, arena.getTime(Arena.TimeType.SECONDS) - 1);

                // Dropping below two players cancels the countdown and returns the arena to
                // WAITING, so the next join that brings it back to two starts a fresh one.
                if (arena.getPlayers().size() < 2) {
                    ChatUtils.sendMessage(arena.getPlayers(), Sound.BLOCK_NOTE_HAT, 1, 1, Language.arena_notEnoughPlayers);

                    arena.setGameState(Arena.GameState.WAITING);

                    cancel();
                    return;
                }

                // && binds tighter than ||, so announcements go out at 20, at 10 and at each of 5
                // down to 1.
                if (arena.getTime(Arena.TimeType.SECONDS) == 20 || arena.getTime(Arena.TimeType.SECONDS) == 10 || arena.getTime(Arena.TimeType.SECONDS) <= 5 && arena.getTime(Arena.TimeType.SECONDS) > 0) {
                    String message = Language.arena_gameStartsIn.replace("{TIME}", arena.getTime(Arena.TimeType.SECONDS) + "");

                    ChatUtils.sendMessage(arena.getPlayers(), Sound.BLOCK_NOTE_HAT, 1, 1, message);
                } else if (arena.getTime(Arena.TimeType.SECONDS) == 0) {
                    // At 0 the game starts and the timer task stops.
                    ArenaManager.start(arena);

                    cancel();
                }
            }
        }.runTaskTimer(Main.getInstance(), 0, 20L);
    }

    public static void start(Arena arena) {
        List<Location> locations = new ArrayList<>();
        // Spawns are taken in the map's iteration order.
        for (Location location : arena.getPlayerSpawns().values()) {
            locations.add(location);
        }

        int place = 0;
        // Players are spread round-robin, so with 3 spawns and 5 players the places are 0, 1, 2,
        // 0, 1; everyone in the team map, lobby spectators included, becomes a PLAYER.
        for (Player player : arena.getPlayers()) {
            arena.setPlayerTeam(player, Arena.Team.PLAYER);

            ArenaUtils.spawn(player);

            player.teleport(locations.get(place));

            place++;
            if (place == locations.size()) place = 0;
        }

        // Both timers go back to zero once the game is in progress.
        arena.setGameState(Arena.GameState.IN_GAME);
        arena.setTime(Arena.TimeType.MINUTES, 0);
        arena.setTime(Arena.TimeType.SECONDS, 0);
    }

    public static void end(Arena arena, Player winner) {
        // RESTARTING blocks new joins and makes a still-scheduled countdown cancel itself on its
        // next run.
        arena.setGameState(Arena.GameState.RESTARTING);

        // Each message list needs at least two entries, index 0 the title and index 1 the
        // subtitle; only the title gets the winner's name.
        List<String> messages = (winner == null ? Language.arena_draw : Language.arena_playerWon);

        String title = messages.get(0);
        String subtitle = messages.get(1);

        if (winner != null) {
            title = messages.get(0).replace("{PLAYER}", winner.getName());
            subtitle = messages.get(1);

            // Only a winner gets coins, the amount read from arenas.coins.win.
            PlayerUtils.setCoins(winner, ConfigMgr.config.getInt("arenas.coins.win"), true, "Won the game");
        }

        ChatUtils.sendTitle(arena.getPlayers(), 100, title, subtitle);

        if (ConfigMgr.config.getBoolean("arenas.end-game-commands.enabled")) {
            for (String command : ConfigMgr.config.getStringList("arenas.end-game-commands.commands")) {
                // On a draw {PLAYER} stays in the command as written, while {ARENA} is replaced
                // before the console runs it.
                if (winner != null) command = command.replace("{PLAYER}", winner.getName());
                command = command.replace("{ARENA}", arena.getName());

                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
            }
        }

        // After 5 * 20 = 100 ticks every remaining player is kicked and a fresh Arena of the same
        // name replaces this one in the list.
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Player player : arena.getPlayers()) {
                    ArenaManager.kick(player, arena);
                }

                // Rebuilding from config is what empties the teams and timers and sets WAITING
                // again.
                createArena(arena.getName());
            }
        }.runTaskLater(Main.getInstance(), 5 * 20L);
    }
}
