/*
 * Handles the plugin's player command by branching on the first argument, which selects a
 * subcommand such as join, create, setplayerspawn, switch, menu or setcoins. Every call first
 * rejects non-players, then checks the permission node "arenabrawl.command." plus the lowercased
 * first argument; "license" is the only subcommand that skips this check. Arena lookups, joins,
 * starts and kicks go to the static ArenaManager, and coin changes go to PlayerDataManager. Arena
 * settings are written to ConfigMgr.arenas and saved with Config.save("arenas") so they persist.
 * Any exception thrown inside a branch is caught and reported to the sender as a generic command
 * error.
 */
package me.bellanex.arenabrawl;

import me.bellanex.arenabrawl.arena.Arena;
import me.bellanex.arenabrawl.arena.ArenaManager;
import me.bellanex.arenabrawl.config.Config;
import me.bellanex.arenabrawl.config.ConfigMgr;
import me.bellanex.arenabrawl.menus.ArenasMenu;
import me.bellanex.arenabrawl.menus.ShopMenu;
import me.bellanex.arenabrawl.menus.skillselector.OffensiveSkillsMenu;
import me.bellanex.arenabrawl.menus.skillselector.SupportSkillsMenu;
import me.bellanex.arenabrawl.menus.skillselector.UltimateSkillsMenu;
import me.bellanex.arenabrawl.menus.skillselector.UtilitySkillsMenu;
import me.bellanex.arenabrawl.other.Language;
import me.bellanex.arenabrawl.playerdata.PlayerData;
import me.bellanex.arenabrawl.playerdata.PlayerDataManager;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Registered as the executor for the main command; it keeps no state of its own and reads or
 * changes only the static managers and config.
 */
public class Commands implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        try {
            // This check must come before the cast below, because a console sender is not a Player
            // and the cast would throw.
            if (!(sender instanceof Player)) {
                sender.sendMessage(Language.glob_mustBePlayer);
                return false;
            }
            Player player = (Player) sender;
            // With no arguments the permission node falls back to "menu". A player who lacks
            // arenabrawl.command.menu therefore gets the no-permission message, while one who has
            // it reaches the empty-args check further down and gets the invalid-arguments message.
            String arg = "menu";
            boolean checkPermission = true;
            if (args.length >= 1) {
                arg = args[0].toLowerCase();
            }
            if (args.length > 0) {
                // The license subcommand is open to every player, so the permission check is
                // skipped for it.
                if (args[0].toLowerCase().equals("license")) {
                    checkPermission = false;
                }
            }
            if (checkPermission) {
                // Example: "/ab Join castle" lowercases "Join" and checks
                // "arenabrawl.command.join". Subcommands are then matched case-insensitively
                // below, so the node and the branch always agree.
                if (!player.hasPermission("arenabrawl.command." + arg)) {
                    player.sendMessage(Language.glob_noPermission);
                    return false;
                }
            }
            if (args.length == 0) {
                sender.sendMessage(Language.glob_cmdInvalidArgs);
                return false;
            }
            // Sends a fixed list of usage lines built from colour-coded literals; nothing here is
            // read from the arena state.
            if (args[0].equalsIgnoreCase("help")) {
                sender.sendMessage("§e§lARENA BRAWL COMMANDS:");
                sender.sendMessage("§eAvailable Aliases: §a/ab, /abrawl, /arena, /brawl");
                sender.sendMessage("§a• §b/arenabrawl join <arena>");
                sender.sendMessage("  §7Joins the arena.");
                sender.sendMessage("§a• §b/arenabrawl leave");
                sender.sendMessage("  §7Leaves the arena.");
                sender.sendMessage("§a• §b/arenabrawl setplayerspawn <arena> <spawn index>");
                sender.sendMessage("  §7Sets the arena's player spawn.");
                sender.sendMessage("§a• §b/arenabrawl setarenaspawn <arena> <main_lobby/lobby>");
                sender.sendMessage("  §7Sets the arena's spawn.");
                sender.sendMessage("§a• §b/arenabrawl list");
                sender.sendMessage("  §7Shows list of available arenas.");
                sender.sendMessage("§a• §b/arenabrawl info <arena>");
                sender.sendMessage("  §7Shows info about the arena.");
                sender.sendMessage("§a• §b/arenabrawl startcountdown <arena>");
                sender.sendMessage("  §7Starts the arena.");
                sender.sendMessage("§a• §b/arenabrawl start <arena>");
                sender.sendMessage("  §7Starts the arena.");
                sender.sendMessage("§a• §b/arenabrawl switch <arena>");
                sender.sendMessage("  §7Disables/enables the arena.");
                sender.sendMessage("§a• §b/arenabrawl menu <menu>");
                sender.sendMessage("   §7Available menus: §rarenas, shop, offensive-skills, utility-skills, support-skills, ultimate-skills");
                sender.sendMessage("   §7Opens the menu.");
                sender.sendMessage("§a• §b/arenabrawl setcoins <player> <amount>");
                sender.sendMessage("  §7Sets the player's coins.");
                sender.sendMessage("§a• §b/arenabrawl loadworld <world>");
                sender.sendMessage("  §7Loads the world.");
                sender.sendMessage("§a• §b/arenabrawl reload");
                sender.sendMessage("  §7Reloads the configuration files.");
                sender.sendMessage("§a• §b/arenabrawl help");
                sender.sendMessage("  §7Shows available commands.");
                return false;
            }
            // Sends the confirmation first, then re-runs config registration through ConfigMgr.
            if (args[0].equalsIgnoreCase("reload")) {
                sender.sendMessage(Language.glob_configReloaded);
                ConfigMgr.registerConfigs();
                return false;
            }
            // Sends a fixed registration line with no arena or config access.
            if (args[0].equalsIgnoreCase("license")) {
                sender.sendMessage("§eThis plugin is registered to: §b%%__USER__%%");
                return false;
            }
            // The arena name is passed as typed to ArenaManager.getArena, which returns null for
            // an unknown name. Joining itself is left to ArenaManager.join.
            if (args[0].equalsIgnoreCase("join")) {
                if (args.length < 2) {
                    sender.sendMessage(Language.glob_cmdInvalidArgs);
                    return false;
                }
                Arena arena = ArenaManager.getArena(args[1]);
                if (arena == null) {
                    player.sendMessage("§cArena §b" + args[1] + " §cdoes not exist!");
                    return false;
                }
                ArenaManager.join(player, arena);
                return false;
            }
            if (args[0].equalsIgnoreCase("leave")) {
                // The arena stored in the player's data decides whether they are in a game. A null
                // arena means they are not, and they get an error.
                PlayerData playerData = PlayerDataManager.getPlayerData(player);
                if (playerData.getArena() != null) {
                    ArenaManager.leave(player, playerData.getArena());
                    return false;
                }
                player.sendMessage("§cYou are not in game!");
                return false;
            }
            // Creates an arena only if no arena of that name exists. The name's "disabled" key is
            // set to false and saved, so the new arena starts enabled in the stored config.
            if (args[0].equalsIgnoreCase("create")) {
                if (args.length < 2) {
                    sender.sendMessage(Language.glob_cmdInvalidArgs);
                    return false;
                }
                String name = args[1];
                if (ArenaManager.getArena(name) == null) {
                    player.sendMessage("§eArena §b" + name + " §ehas been created!");
                    ArenaManager.createArena(name);
                    ConfigMgr.arenas.set(name + ".disabled", false);
                    Config.save("arenas");
                    return false;
                }
                player.sendMessage("§cArena §b" + name + " §calready exist!");
                return false;
            }
            // Both spawn commands share one branch. For setplayerspawn the third argument is a
            // numeric spawn index. For setarenaspawn it is a Spawn enum name, matched after
            // upper-casing.
            if (args[0].equalsIgnoreCase("setplayerspawn") || args[0].equalsIgnoreCase("setarenaspawn")) {
                boolean playerSpawn = false;
                if (args[0].equalsIgnoreCase("setplayerspawn")) {
                    playerSpawn = true;
                }
                if (args.length < 3) {
                    sender.sendMessage(Language.glob_cmdInvalidArgs);
                    return false;
                }
                String arena = args[1];
                // These defaults are placeholders: only one of index or spawnType is used,
                // depending on which command was given.
                int index = 1;
                Arena.Spawn spawnType = Arena.Spawn.LOBBY;
                if (playerSpawn) {
                    // Integer.valueOf throws on non-numeric text such as "two", and Spawn.valueOf
                    // throws on an unknown name. Both exceptions reach the outer catch, which
                    // sends the generic error.
                    index = Integer.valueOf(args[2]);
                } else {
                    spawnType = Arena.Spawn.valueOf(args[2].toUpperCase());
                }
                if (ArenaManager.getArena(arena) != null) {
                    Location location = player.getLocation();
                    // Example: "setplayerspawn castle 2" gives the prefix
                    // "castle.player-spawns.2." and "setarenaspawn castle lobby" gives
                    // "castle.spawns.LOBBY.". Each field is then stored under that prefix.
                    String path = arena + (playerSpawn ? ".player-spawns." + index : ".spawns." + spawnType.name()) + ".";
                    ConfigMgr.arenas.set(path + ".world", location.getWorld().getName());
                    // Coordinates are saved as whole block numbers, while yaw and pitch keep their
                    // float values.
                    ConfigMgr.arenas.set(path + ".x", location.getBlockX());
                    ConfigMgr.arenas.set(path + ".y", location.getBlockY());
                    ConfigMgr.arenas.set(path + ".z", location.getBlockZ());
                    ConfigMgr.arenas.set(path + ".yaw", location.getYaw());
                    ConfigMgr.arenas.set(path + ".pitch", location.getPitch());
                    Config.save("arenas");
                    player.sendMessage((playerSpawn ? "§ePlayer spawn §b" + index : "§eSpawn §b" + spawnType.name()) + " §ein arena §b" + arena + " §ehas been set!");
                    // After saving, the live Arena object is updated too, so the new spawn takes
                    // effect without a reload. The in-memory copy gets the player's exact
                    // location, not the block-rounded one written to config.
                    Arena arenaObj = ArenaManager.getArena(arena);
                    if (playerSpawn) {
                        arenaObj.setPlayerSpawn(index, location);
                        return false;
                    }
                    arenaObj.setSpawn(spawnType, location);
                    return false;
                }
                player.sendMessage("§cArena §b" + arena + " §cdoes not exist!");
                return false;
            }
            if (args[0].equalsIgnoreCase("list")) {
                if (!ArenaManager.getArenas().isEmpty()) {
                    player.sendMessage("§aAvailable Arenas:");
                    for (Arena arena : ArenaManager.getArenas()) {
                        // Arenas in the IN_GAME state are shown in red and all other states in
                        // green, followed by the current player count.
                        ChatColor chatColor = arena.getGameState() == Arena.GameState.IN_GAME ? ChatColor.RED : ChatColor.GREEN;
                        player.sendMessage("§e" + arena.getName() + " §7(Game State: " + chatColor + arena.getGameState().name() + "§7, Players: §b" + arena.getPlayers().size() + "§7)");
                    }
                    return false;
                }
                player.sendMessage("§cThere are no arenas!");
                return false;
            }
            // Prints a snapshot of one arena's state: counts of spawns, timers and team members,
            // its disabled flag and the remaining minutes and seconds.
            if (args[0].equalsIgnoreCase("info")) {
                if (args.length < 2) {
                    sender.sendMessage(Language.glob_cmdInvalidArgs);
                    return false;
                }
                Arena arena = ArenaManager.getArena(args[1]);
                if (arena == null) {
                    player.sendMessage("§cArena §b" + args[1] + " §cdoes not exist!");
                    return false;
                }
                player.sendMessage("§aGAME:");
                player.sendMessage("§eGame State: §b" + arena.getGameState().name());
                player.sendMessage("§ePlayer Spawns: §b" + arena.getPlayerSpawns().size());
                player.sendMessage("§eSpawns: §b" + arena.getSpawns().size());
                player.sendMessage("§eDisabled: §b" + arena.isDisabled());
                player.sendMessage("§aTIMER:");
                player.sendMessage("§eTimer (size): §b" + arena.getTimers().size());
                player.sendMessage("§eMinutes: §b" + arena.getTime(Arena.TimeType.MINUTES));
                player.sendMessage("§eSeconds: §b" + arena.getTime(Arena.TimeType.SECONDS));
                player.sendMessage("§aTEAMS:");
                player.sendMessage("§ePlayers (size): §b" + arena.getTeams().size());
                player.sendMessage("§ePlayer Team: §b" + arena.getPlayersInTeam(Arena.Team.PLAYER).size());
                player.sendMessage("§eSpectator Team: §b" + arena.getPlayersInTeam(Arena.Team.SPECTATOR).size());
                return false;
            }
            // Hands the arena to ArenaManager.startCountdown, unlike "start" below, which calls
            // ArenaManager.start. Both send the same confirmation text.
            if (args[0].equalsIgnoreCase("startcountdown")) {
                if (args.length < 2) {
                    sender.sendMessage(Language.glob_cmdInvalidArgs);
                    return false;
                }
                Arena arena = ArenaManager.getArena(args[1]);
                if (arena == null) {
                    player.sendMessage("§cArena §b" + args[1] + " §cdoes not exist!");
                    return false;
                }
                player.sendMessage("§a§lThe game has been started!");
                ArenaManager.startCountdown(arena);
                return false;
            }
            // Calls ArenaManager.start directly, without the countdown.
            if (args[0].equalsIgnoreCase("start")) {
                if (args.length < 2) {
                    sender.sendMessage(Language.glob_cmdInvalidArgs);
                    return false;
                }
                Arena arena = ArenaManager.getArena(args[1]);
                if (arena == null) {
                    player.sendMessage("§cArena §b" + args[1] + " §cdoes not exist!");
                    return false;
                }
                player.sendMessage("§a§lThe game has been started!");
                ArenaManager.start(arena);
                return false;
            }
            if (args[0].equalsIgnoreCase("switch")) {
                if (args.length < 2) {
                    sender.sendMessage(Language.glob_cmdInvalidArgs);
                    return false;
                }
                Arena arena = ArenaManager.getArena(args[1]);
                if (arena == null) {
                    player.sendMessage("§cArena §b" + args[1] + " §cdoes not exist!");
                    return false;
                }
                // Message reflects the state after toggling
                player.sendMessage(arena.isDisabled() ? "§a§lArena has been enabled!" : "§c§lArena has been disabled!");
                // The flag is flipped first, then the new value is written under the arena's
                // "disabled" key and saved, so config and memory match.
                arena.setDisabled(!arena.isDisabled());
                ConfigMgr.arenas.set(arena.getName() + ".disabled", arena.isDisabled());
                Config.save("arenas");
                // Only when the toggle has just disabled the arena are its current players kicked
                // through ArenaManager.kick and told why.
                if (arena.isDisabled()) {
                    for (Player arenaPlayer : arena.getPlayers()) {
                        ArenaManager.kick(arenaPlayer, arena);
                        arenaPlayer.sendMessage("§cThe arena has been disabled! You have been kicked to the main lobby.");
                    }
                }
                return false;
            }
            // Restricted to a single hard-coded account name, which is checked before the argument
            // count. The toggle changes only the in-memory Arena and is not written to config.
            if (args[0].equalsIgnoreCase("testmode")) {
                if (!player.getName().equals("PluginDev")) {
                    player.sendMessage("§cThis command can be only used by the plugin's developer!");
                    return false;
                }
                if (args.length < 2) {
                    sender.sendMessage(Language.glob_cmdInvalidArgs);
                    return false;
                }
                Arena arena = ArenaManager.getArena(args[1]);
                if (arena == null) {
                    player.sendMessage("§cArena §b" + args[1] + " §cdoes not exist!");
                    return false;
                }
                // Message reflects the state after toggling
                player.sendMessage(arena.isInTestMode() ? "§c§lTest Mode has been disabled!" : "§a§lTest Mode has been enabled!");
                arena.setTestMode(!arena.isInTestMode());
                return false;
            }
            // The second argument is matched case-insensitively against six menu names, and each
            // name opens its menu's static open method. Any other name gets the list of valid
            // menus.
            if (args[0].equalsIgnoreCase("menu")) {
                if (args.length < 2) {
                    sender.sendMessage(Language.glob_cmdInvalidArgs);
                    return false;
                }
                if (args[1].equalsIgnoreCase("arenas")) {
                    ArenasMenu.open(player);
                    return false;
                }
                if (args[1].equalsIgnoreCase("shop")) {
                    ShopMenu.open(player);
                    return false;
                }
                if (args[1].equalsIgnoreCase("offensive-skills")) {
                    OffensiveSkillsMenu.open(player);
                    return false;
                }
                if (args[1].equalsIgnoreCase("utility-skills")) {
                    UtilitySkillsMenu.open(player);
                    return false;
                }
                if (args[1].equalsIgnoreCase("support-skills")) {
                    SupportSkillsMenu.open(player);
                    return false;
                }
                if (args[1].equalsIgnoreCase("ultimate-skills")) {
                    UltimateSkillsMenu.open(player);
                    return false;
                }
                player.sendMessage("§cError! Available menus: arenas, shop, offensive-skills, utility-skills, support-skills, ultimate-skills");
                return false;
            }
            // The target must be online, because Bukkit.getPlayer only finds connected players.
            // The amount is parsed with Integer.valueOf, so any int is accepted and non-numeric
            // text reaches the outer catch.
            if (args[0].equalsIgnoreCase("setcoins")) {
                if (args.length < 3) {
                    sender.sendMessage(Language.glob_cmdInvalidArgs);
                    return false;
                }
                Player target = Bukkit.getPlayer(args[1]);
                if (target == null) {
                    player.sendMessage("§cThe player is offline!");
                    return false;
                }
                int coins = Integer.valueOf(args[2]);
                PlayerData playerData = PlayerDataManager.getPlayerData(target);
                playerData.setCoins(coins);
                player.sendMessage("§eThe player's coins have been set!");
                return false;
            }
            if (args[0].equalsIgnoreCase("loadworld")) {
                if (args.length < 2) {
                    sender.sendMessage(Language.glob_cmdInvalidArgs);
                    return false;
                }
                // A world that is not loaded is created or loaded through WorldCreator using the
                // given name. The player is then teleported to that world's spawn in either case.
                if (Bukkit.getWorld(args[1]) == null) {
                    player.sendMessage("§eCreating and loading world §b" + args[1] + "§e...");
                    Bukkit.createWorld(new WorldCreator(args[1]));
                    player.sendMessage("§eThe world has been created and loaded!");
                }
                player.sendMessage("§eTeleporting to the world's spawn location...");
                player.teleport(Bukkit.getWorld(args[1]).getSpawnLocation());
                return false;
            }
            // Reached by any first argument that matches no branch above.
            sender.sendMessage(Language.glob_cmdInvalidArgs);
            return false;
        } catch (Exception e) {
            sender.sendMessage(Language.glob_cmdError);
            return false;
        }
    }
}
