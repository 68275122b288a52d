/*
 * Drives the /ab command through PluginTest's helpers. Each test sends commands as named players
 * or as the console and checks the reply in the player's last message. It also checks the live
 * Arena objects from ArenaManager and arenas.yml reread from disk. Each test puts its own number
 * into its arena and player names, so objects from different tests do not collide by name. The
 * tests cover argument and permission checks, help, creating and configuring arenas, listing,
 * switching, test mode, menus, coins and world loading.
 */
package me.bellanex.arenabrawl;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import me.bellanex.arenabrawl.arena.Arena;
import me.bellanex.arenabrawl.arena.ArenaManager;
import me.bellanex.arenabrawl.playerdata.PlayerDataManager;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class CommandsTest extends PluginTest {

    /**
     * Reads arenas.yml from disk each call, so assertions see what the command actually saved
     * rather than what is held in memory.
     */
    static YamlConfiguration arenasYml() throws Exception {
        YamlConfiguration yml = new YamlConfiguration();
        yml.load(new File(folder, "plugins/ArenaBrawl/arenas.yml"));
        return yml;
    }

    /**
     * Sends "/ab <command>" as the named player and returns that player's last message. An empty
     * command sends "/ab " with no arguments.
     */
    static String say(Player player, String command) {
        run(player.getName() + " /ab " + command);
        return last(player);
    }

    @Test
    void j4_gateRefusesConsoleUnpermittedAndBadArguments() {
        // A run string with no player name goes to the console, whose messages are compared with
        // the colour code still in them.
        run("/ab help");
        assertTrue(server.getConsoleMessages().contains("§cOnly players can use this command!"));
        Player guy = join("Guy4");
        // A player without permission is refused create, and no arena is made.
        assertEquals("You do not have permission to use this command!", say(guy, "create a4"));
        assertNull(ArenaManager.getArena("a4"));
        assertEquals("Invalid arguments! Use /arenabrawl help.", say(guy, ""));
        // license succeeds for the same unprivileged player who was refused create.
        assertTrue(say(guy, "license").startsWith("This plugin is registered to:"));
        Player op = op("Ops4");
        assertEquals("Invalid arguments! Use /arenabrawl help.", say(op, "nosuch"));
        assertEquals("Invalid arguments! Use /arenabrawl help.", say(op, "info"));
        say(op, "create b4");
        assertEquals("An error occurred while running the command!", say(op, "setplayerspawn b4 one"));
        assertEquals("An error occurred while running the command!", say(op, "setarenaspawn b4 roof"));
        assertEquals("An error occurred while running the command!", say(op, "setcoins Ops4 many"));
        assertTrue(ArenaManager.getArena("b4").getPlayerSpawns().isEmpty() && ArenaManager.getArena("b4").getSpawns().isEmpty());
    }

    @Test
    void j5_helpListsCommands() {
        Player hal = join("Hal5");
        say(hal, "help");
        assertEquals("ARENA BRAWL COMMANDS:", ChatColor.stripColor(hal.getMessages().get(0)));
        Set<String> subs = new TreeSet<>();
        for (String line : hal.getMessages()) {
            line = ChatColor.stripColor(line);
            // Splitting "• /arenabrawl join ..." on spaces puts the subcommand at index 2, here
            // "join". The expected set leaves out create, license and testmode, so help must not
            // list them.
            if (line.startsWith("• /arenabrawl ")) subs.add(line.split(" ")[2]);
        }
        assertEquals(new TreeSet<>(Arrays.asList("join", "leave", "setplayerspawn", "setarenaspawn", "list", "info", "startcountdown",
                "start", "switch", "menu", "setcoins", "loadworld", "reload", "help")), subs);
    }

    @Test
    void j6_licenseShowsRegisteredTo() {
        Player lee = join("Lee6");
        assertEquals("This plugin is registered to: %%__USER__%%", say(lee, "license"));
    }

    @Test
    void j7_createWritesArenasYml() throws Exception {
        Player ann = op("Ann7");
        assertEquals("Arena a7 has been created!", say(ann, "create a7"));
        assertNotNull(ArenaManager.getArena("a7"));
        // A new arena is saved with disabled set to Boolean false, not left absent. The second
        // create is refused.
        assertEquals(Boolean.FALSE, arenasYml().get("a7.disabled"));
        assertEquals("Arena a7 already exist!", say(ann, "create a7"));
    }

    @Test
    void j8_setSpawnsWriteNestedKeysAndLiveArena() throws Exception {
        Player ben = op("Ben8");
        say(ben, "create a8");
        // Yaw 90 and pitch 10 are set here so the saved yaw can be checked below.
        run("Ben8 tp 50.5 64 50.5 90 10");
        assertEquals("Spawn LOBBY in arena a8 has been set!", say(ben, "setarenaspawn a8 lobby"));
        run("Ben8 tp 3.5 65 -7.5");
        assertEquals("Player spawn 2 in arena a8 has been set!", say(ben, "setplayerspawn a8 2"));
        ConfigurationSection lobby = arenasYml().getConfigurationSection("a8").getConfigurationSection("spawns").getConfigurationSection("LOBBY");
        assertEquals("world", lobby.getString("world"));
        // The file is expected to hold floored block coordinates, so x 50.5 reads as 50 and z -7.5
        // as -8. The live Arena keeps the exact 50.5 and -7.5.
        assertEquals(50, lobby.getInt("x"));
        assertEquals(90.0, lobby.getDouble("yaw"));
        ConfigurationSection spawn = arenasYml().getConfigurationSection("a8").getConfigurationSection("player-spawns").getConfigurationSection("2");
        assertEquals(-8, spawn.getInt("z"));
        assertEquals(65, spawn.getInt("y"));
        Arena arena = ArenaManager.getArena("a8");
        assertEquals(50.5, arena.getSpawn(Arena.Spawn.LOBBY).getX());
        assertEquals(-7.5, arena.getPlayerSpawn(2).getZ());
        // A command naming an unknown arena must not create a section for it in the file.
        assertEquals("Arena x8 does not exist!", say(ben, "setarenaspawn x8 lobby"));
        assertEquals("Arena x8 does not exist!", say(ben, "setplayerspawn x8 1"));
        assertNull(arenasYml().get("x8"));
    }

    @Test
    void j9_listShowsArenasWithState() {
        arena("a9");
        Player ivy = join("Ivy9");
        say(ivy, "join a9");
        say(ivy, "list");
        assertTrue(got(ivy, "Available Arenas:"));
        assertTrue(got(ivy, "a9 (Game State: WAITING, Players: 1)"));
    }

    @Test
    void j10_infoShowsArena() {
        arena("a10");
        Player jo = join("Jo10");
        say(jo, "info a10");
        // The arena helper's fixture is expected to have two player spawns and two spawns and to
        // be enabled.
        assertTrue(got(jo, "Game State: WAITING") && got(jo, "Player Spawns: 2") && got(jo, "Spawns: 2") && got(jo, "Disabled: false"));
        assertEquals("Arena x10 does not exist!", say(jo, "info x10"));
    }

    @Test
    void j15_switchDisablesKicksAndEnables() throws Exception {
        Arena arena = arena("a15");
        Player kim = join("Kim15");
        Player op = op("Ops15");
        say(kim, "join a15");
        assertEquals("Arena has been disabled!", say(op, "switch a15"));
        assertTrue(arena.isDisabled());
        // Switching kicks joined players with a message and empties the arena. The kicked player
        // is expected at X 100.5.
        assertEquals("The arena has been disabled! You have been kicked to the main lobby.", last(kim));
        assertTrue(arena.getPlayers().isEmpty());
        assertEquals(100.5, kim.getLocation().getX());
        assertEquals(Boolean.TRUE, arenasYml().get("a15.disabled"));
        assertEquals("This arena is disabled!", say(kim, "join a15"));
        assertEquals("Arena has been enabled!", say(op, "switch a15"));
        assertFalse(arena.isDisabled());
        assertEquals(Boolean.FALSE, arenasYml().get("a15.disabled"));
        assertEquals("Kim15 has joined the arena!", say(kim, "join a15"));
    }

    @Test
    void j16_testmodeOnlyForPluginDev() {
        Arena arena = arena("a16");
        Player other = op("Other16");
        // Both players are ops, so the gate goes by player name, not permission. Each call by the
        // allowed name toggles test mode.
        assertEquals("This command can be only used by the plugin's developer!", say(other, "testmode a16"));
        assertFalse(arena.isInTestMode());
        Player dev = op("PluginDev");
        assertEquals("Test Mode has been enabled!", say(dev, "testmode a16"));
        assertTrue(arena.isInTestMode());
        assertEquals("Test Mode has been disabled!", say(dev, "testmode a16"));
        assertFalse(arena.isInTestMode());
    }

    @Test
    void j17_menuOpensEachMenu() {
        Player max = join("Max17");
        String[][] menus = {{"arenas", "Arenas"}, {"shop", "Shop"}, {"offensive-skills", "Offensive Skills"},
                {"utility-skills", "Utility Skills"}, {"support-skills", "Support Skills"}, {"ultimate-skills", "Ultimate Skills"}};
        for (String[] menu : menus) {
            say(max, "menu " + menu[0]);
            // Each menu key opens an inventory whose title is checked against the expected name.
            assertEquals(menu[1], max.getOpenInventory().getTitle());
        }
        assertEquals("Error! Available menus: arenas, shop, offensive-skills, utility-skills, support-skills, ultimate-skills", say(max, "menu bank"));
    }

    @Test
    void j18_setcoinsSetsOnlinePlayersCoins() {
        Player ned = op("Ned18");
        Player tom = join("Tom18");
        assertEquals("The player's coins have been set!", say(ned, "setcoins Tom18 350"));
        assertEquals(350, PlayerDataManager.getPlayerData(tom).getCoins());
        run("Tom18 /ab menu utility-skills");
        // After the coins are set to 350, slot 12 of the utility menu must offer to unlock its
        // skill. The lore line is compared with its colour code intact.
        assertTrue(tom.getOpenInventory().getItem(12).getItemMeta().getLore().contains("§bClick to unlock!"));
        // setcoins only finds players who are online.
        assertEquals("The player is offline!", say(ned, "setcoins Zoe18 5"));
    }

    @Test
    void j19_loadworldCreatesAndTeleports() {
        Player uli = op("Uli19");
        say(uli, "loadworld w19");
        assertTrue(got(uli, "Creating and loading world w19...") && got(uli, "The world has been created and loaded!"));
        assertEquals("w19", uli.getWorld().getName());
        assertNotNull(server.getWorld("w19"));
        run("Uli19 tp 5 70 5");
        uli.getMessages().clear();
        assertEquals("Teleporting to the world's spawn location...", say(uli, "loadworld world"));
        assertFalse(got(uli, "Creating"));
        assertEquals("world", uli.getWorld().getName());
        assertEquals(64.0, uli.getLocation().getY());
    }
}
