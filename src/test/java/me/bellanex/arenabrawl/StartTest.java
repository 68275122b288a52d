/*
 * Checks what the plugin does at start-up and what survives a restart. restart stops the
 * StandInServer, clears the static arena list, starts a new server on the same folder, rejoins the
 * named players and loads the plugin again. After a restart, arenas and player data can come back
 * only from what was written under plugins/ArenaBrawl. The tests cover the eight YAML files,
 * command aliases, the game timer, language reload, the update notice read from a version-file
 * URL, and saved player data and arenas.
 */
package me.bellanex.arenabrawl;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import me.bellanex.arenabrawl.arena.Arena;
import me.bellanex.arenabrawl.arena.ArenaManager;
import me.bellanex.arenabrawl.playerdata.PlayerDataManager;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class StartTest extends PluginTest {

    static File data(String name) {
        // Files the plugin writes under the test server's folder.
        return new File(folder, "plugins/ArenaBrawl/" + name);
    }

    /** Stops the server and starts a new one on the same folder, as a fresh JVM would. */
    static void restart(String... online) {
        server.stop();
        // Arenas sit in a static list that outlives the server in this JVM; clearing it means they
        // can only come back from what the plugin saved.
        ArenaManager.getArenas().clear();
        server = StandInServer.start(folder);
        // Listed players are online before the plugin loads, as j1 needs for Dan1.
        for (String name : online) join(name);
        server.loadPlugin(PluginTest.class.getClassLoader());
    }

    static void restartWithUpdateUrl(String url) throws Exception {
        YamlConfiguration config = new YamlConfiguration();
        // The URL is written into the saved config.yml, and the restart makes the plugin read it.
        config.load(data("config.yml"));
        config.set("update-checker.url", url);
        config.save(data("config.yml"));
        restart();
    }

    static String versionFile(String version) throws Exception {
        // Writes the version plus a newline to a temp file and returns it as a file: URI.
        File file = Files.createTempFile("version", ".txt").toFile();
        Files.write(file.toPath(), (version + "\n").getBytes("UTF-8"));
        return file.toURI().toString();
    }

    @Test
    void j1_startWritesFilesAndRunsCommandListenersAndTimers() {
        // All eight YAML files exist right after start.
        for (String name : new String[] {"config", "language", "arenas", "player-data", "offensive-skills", "utility-skills", "support-skills", "ultimate-skills"}) {
            assertTrue(data(name + ".yml").isFile(), name);
        }
        Player amy = join("Amy1");
        for (String alias : new String[] {"arenabrawl", "ab", "abrawl", "arena", "brawl"}) {
            amy.getMessages().clear();
            // Messages are cleared for each alias, so the help header must be the first message
            // that alias sends.
            run("Amy1 /" + alias + " help");
            assertEquals("ARENA BRAWL COMMANDS:", ChatColor.stripColor(amy.getMessages().get(0)), alias);
        }
        run("Amy1 /ab leave");
        assertEquals("You are not in game!", last(amy));

        Arena arena = game("a1", "Bob1", "Cid1");
        // Breaking a block during the game is cancelled.
        assertTrue(run("Bob1 break").endsWith("cancelled=true"));
        // 45 ticks are 2.25 s; the title may show 00:01 or 00:02, while the arena has counted at
        // least 2 s.
        run("tick 45");
        String title = server.getPlayerExact("Bob1").getScoreboard().getObjective(DisplaySlot.SIDEBAR).getDisplayName();
        assertTrue(ChatColor.stripColor(title).matches("ARENA BRAWL 00:0[12]"), title);
        assertTrue(arena.getTime(Arena.TimeType.SECONDS) >= 2);

        // After a restart, the command still answers a player who was online when the plugin
        // loaded.
        restart("Dan1");
        Player dan = server.getPlayerExact("Dan1");
        run("Dan1 /ab leave");
        assertEquals("You are not in game!", last(dan));
    }

    @Test
    void j2_reloadRereadsLanguage() throws Exception {
        op("Eve2");
        Player eve = server.getPlayerExact("Eve2");
        File language = data("language.yml");
        String text = new String(Files.readAllBytes(language.toPath()), "UTF-8");
        // Edited on disk; the old text stays in use until /ab reload.
        Files.write(language.toPath(), text.replace("Invalid arguments!", "Bad input!").getBytes("UTF-8"));
        run("Eve2 /ab nothing2");
        assertTrue(last(eve).startsWith("Invalid arguments!"));
        run("Eve2 /ab reload");
        assertEquals("The configuration files have been reloaded!", last(eve));
        run("Eve2 /ab nothing2");
        assertEquals("Bad input! Use /arenabrawl help.", last(eve));
    }

    @Test
    void j3_updateNoticeAfter100TicksForPermittedPlayers() throws Exception {
        // Version 2.0 brings the notice at tick 100, not 99, and only to the op; Ned gets none.
        restartWithUpdateUrl(versionFile("2.0"));
        run("op Uma3");
        Player uma = join("Uma3");
        Player ned = join("Ned3");
        run("tick 99");
        assertFalse(got(uma, "NEW UPDATE"));
        run("tick 1");
        assertTrue(got(uma, "NEW UPDATE: A newer version of ArenaBrawl has been found!"));
        assertFalse(got(ned, "NEW UPDATE"));
    }

    @Test
    void rule_noUpdateNoticeWhenSameVersionOrCheckFails() throws Exception {
        // Neither a file holding 1.0 nor a file that does not exist gives a notice within 120
        // ticks.
        String[] urls = {versionFile("1.0"), new File(folder, "missing.txt").toURI().toString()};
        for (int i = 0; i < urls.length; i++) {
            restartWithUpdateUrl(urls[i]);
            run("op Ola3" + i);
            Player ola = join("Ola3" + i);
            run("tick 120");
            assertFalse(got(ola, "NEW UPDATE"), urls[i]);
        }
    }

    @Test
    void j39_playerDataSurvivesRestart() {
        op("Pat39");
        // 500 coins less the unlock leave 200, which, together with the unlocked and active Shadow
        // Step, must come back after the restart.
        run("Pat39 /ab setcoins Pat39 500");
        run("Pat39 /ab menu utility-skills");
        run("Pat39 click 12");
        assertEquals("You have unlocked Shadow Step!", last(server.getPlayerExact("Pat39")));

        restart();
        Player pat = join("Pat39");
        assertEquals(200, PlayerDataManager.getPlayerData(pat).getCoins());
        run("Pat39 /ab menu utility-skills");
        assertEquals("§aShadow Step", pat.getOpenInventory().getItem(12).getItemMeta().getDisplayName());
        assertTrue(pat.getOpenInventory().getItem(12).getItemMeta().getLore().contains("§aAlready active!"));
        assertEquals("§eBull Charge", pat.getOpenInventory().getItem(11).getItemMeta().getDisplayName());
    }

    @Test
    void j40_arenasSurviveRestart() {
        arena("a40");
        arena("b40");
        op("Sam40");
        // Disabling b40 must persist: after the restart, joining it is refused.
        run("Sam40 /ab switch b40");

        restart();
        Player sam = op("Sam40");
        run("Sam40 /ab info a40");
        // a40 keeps its spawns and stays enabled.
        assertTrue(got(sam, "Player Spawns: 2") && got(sam, "Spawns: 2") && got(sam, "Disabled: false"));
        run("Sam40 /ab join b40");
        assertEquals("This arena is disabled!", last(sam));
        run("Sam40 /ab join a40");
        // Join, game start and leave each move sam to a saved location, and the spawn keeps its
        // yaw of 180.
        assertEquals("world 50.0 64.0 50.0", loc(sam));
        ArenaManager.start(ArenaManager.getArena("a40"));
        assertEquals("world 0.0 64.0 10.0", loc(sam));
        assertEquals(180f, sam.getLocation().getYaw());
        run("Sam40 /ab leave");
        assertEquals("world 100.0 64.0 100.0", loc(sam));
    }

    static String loc(Player p) {
        return p.getWorld().getName() + " " + p.getLocation().getX() + " " + p.getLocation().getY() + " " + p.getLocation().getZ();
    }
}
