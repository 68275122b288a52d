package me.bellanex.arenabrawl;

import java.io.File;
import java.nio.file.Files;

import me.bellanex.arenabrawl.arena.Arena;
import me.bellanex.arenabrawl.arena.ArenaManager;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import standin.StandInServer;

/**
 * Starts the stand-in server in a new folder with the plug-in enabled from its plugin.yml, as a
 * server loads it. Each test class runs in its own JVM; tests in one class use their own names.
 */
abstract class PluginTest {
    static File folder;
    static StandInServer server;

    @BeforeAll
    static void startServer() throws Exception {
        folder = Files.createTempDirectory("arenabrawl").toFile();
        server = StandInServer.start(folder);
        server.loadPlugin(PluginTest.class.getClassLoader());
    }

    @AfterAll
    static void stopServer() {
        server.stop();
    }

    /** Runs a console line, e.g. "Alice /ab join a1" or "tick 20". */
    static String run(String line) {
        return server.execute(line);
    }

    static Player join(String name) {
        run("join " + name);
        return server.getPlayerExact(name);
    }

    static Player op(String name) {
        Player player = join(name);
        run("op " + name);
        return player;
    }

    /** The player's last chat line with colours stripped. */
    static String last(Player player) {
        return player.getMessages().isEmpty() ? "" : ChatColor.stripColor(player.getMessages().get(player.getMessages().size() - 1));
    }

    static boolean got(Player player, String text) {
        for (String message : player.getMessages()) {
            if (ChatColor.stripColor(message).contains(text)) return true;
        }
        return false;
    }

    /**
     * Creates an arena through the commands, with its main lobby at x 100, its lobby at x 50 and
     * two player spawns at z 10 and z -10 facing each other, all in "world".
     */
    static Arena arena(String name) {
        String admin = "Admin" + name;
        if (server.getPlayerExact(admin) == null) op(admin);
        run(admin + " /ab create " + name);
        run(admin + " tp 100.5 64 100.5");
        run(admin + " /ab setarenaspawn " + name + " main_lobby");
        run(admin + " tp 50.5 64 50.5");
        run(admin + " /ab setarenaspawn " + name + " lobby");
        run(admin + " tp 0.5 64 10.5 180 0");
        run(admin + " /ab setplayerspawn " + name + " 1");
        run(admin + " tp 0.5 64 -9.5 0 0");
        run(admin + " /ab setplayerspawn " + name + " 2");
        run("quit " + admin);
        return ArenaManager.getArena(name);
    }

    /** Two new players join a new arena and the game is started at once. */
    static Arena game(String name, String first, String second) {
        Arena arena = arena(name);
        join(first);
        join(second);
        run(first + " /ab join " + name);
        run(second + " /ab join " + name);
        ArenaManager.start(arena);
        return arena;
    }
}
