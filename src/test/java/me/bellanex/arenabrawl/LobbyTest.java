/*
 * Covers the arena lobby through player commands: joining and its refusals, leaving, the
 * countdown, forced starts, lobby items, and quitting. Each test builds its arena with the shared
 * helper. The helper puts the main lobby at x/z 100.5 and the arena lobby at 50.5, so position
 * checks show which one a player was sent to. The tests read the arena's state, player lists and
 * chat lines after each step.
 */
package me.bellanex.arenabrawl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.bellanex.arenabrawl.arena.Arena;
import me.bellanex.arenabrawl.arena.Arena.GameState;
import me.bellanex.arenabrawl.playerdata.PlayerDataManager;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class LobbyTest extends PluginTest {

    /**
     * Returns null while the player is in no arena.
     */
    static Arena arenaOf(Player p) {
        return PlayerDataManager.getPlayerData(p).getArena();
    }

    /**
     * Checks x and z only, to within 0.01. The height is not compared.
     */
    static void assertAt(Player p, double x, double z) {
        assertEquals(x, p.getLocation().getX(), 0.01);
        assertEquals(z, p.getLocation().getZ(), 0.01);
    }

    @Test
    void j11_joinAndItsRefusals() {
        Arena a = arena("l11");
        arena("l11d");
        op("Op11");
        // One arena is disabled through the switch command, and another is already running via
        // `game`, so each refusal can be triggered.
        run("Op11 /ab switch l11d");
        game("l11g", "Gia11", "Gus11");
        Player p = join("Amy11");
        run("Amy11 /ab join nope11");
        assertEquals("Arena nope11 does not exist!", last(p));
        run("Amy11 /ab join l11d");
        assertEquals("This arena is disabled!", last(p));
        run("Amy11 /ab join l11g");
        assertEquals("This arena has already started!", last(p));
        // None of the three refused joins attached the player to an arena.
        assertNull(arenaOf(p));
        run("Amy11 /ab join l11");
        assertEquals("Amy11 has joined the arena!", last(p));
        assertEquals(Arrays.asList(p), a.getPlayers());
        run("Amy11 /ab join l11");
        assertEquals("You are already in a game!", last(p));
        // A second join from the same player is refused and does not add a duplicate.
        assertEquals(1, a.getPlayers().size());
    }

    @Test
    void j12_leaveAndNotInGame() {
        Arena a = arena("l12");
        Player p = join("Amy12"), q = join("Bob12");
        run("Amy12 /ab join l12");
        run("Bob12 /ab join l12");
        run("Amy12 /ab leave");
        assertEquals("Amy12 has left the arena!", last(q));
        assertEquals(Arrays.asList(q), a.getPlayers());
        assertNull(arenaOf(p));
        // Leaving clears the inventory and teleports the player to the main lobby at 100.5, 100.5.
        assertNull(p.getInventory().getItem(0));
        assertAt(p, 100.5, 100.5);
        run("Amy12 /ab leave");
        assertEquals("You are not in game!", last(p));
    }

    @Test
    void j13_startcountdownRunsTheCountdown() {
        Arena a = arena("l13");
        Player op = op("Op13");
        join("Bob13");
        run("Op13 /ab join l13");
        // With only one player joined, `startcountdown` still moves the arena to STARTING.
        run("Op13 /ab startcountdown l13");
        assertEquals("The game has been started!", last(op));
        assertEquals(GameState.STARTING, a.getGameState());
        run("Bob13 /ab join l13");
        // The countdown started by the command reaches IN_GAME within 501 ticks once a second
        // player has joined.
        run("tick 501");
        assertEquals(GameState.IN_GAME, a.getGameState());
    }

    @Test
    void j14_startStartsTheGame() {
        Arena a = arena("l14");
        Player op = op("Op14"), p = join("Amy14");
        join("Bob14");
        run("Amy14 /ab join l14");
        run("Bob14 /ab join l14");
        // `start` skips the countdown: the game begins at once, with both players on the PLAYER
        // team, skill items given, and players at the x 0.5 spawns.
        run("Op14 /ab start l14");
        assertEquals("The game has been started!", last(op));
        assertEquals(GameState.IN_GAME, a.getGameState());
        assertEquals(2, a.getPlayersInTeam(Arena.Team.PLAYER).size());
        assertEquals(Material.IRON_SWORD, p.getInventory().getItem(0).getType());
        assertEquals(0.5, p.getLocation().getX(), 0.01);
        run("tick 60");
        // 60 ticks counts as 3 seconds of game time, i.e. 20 ticks per second.
        assertEquals(3, a.getTime(Arena.TimeType.SECONDS));
    }

    @Test
    void j23_lobbyClearsTeleportsTellsAndGivesItems() {
        Arena a = arena("l23");
        Player p = join("Amy23"), q = join("Bob23");
        run("Bob23 /ab join l23");
        // The extra item, the level and flight are set beforehand so the test can show that
        // joining resets them.
        p.getInventory().setItem(5, new ItemStack(Material.PAPER));
        p.setLevel(7);
        p.setAllowFlight(true);
        run("Amy23 /ab join l23");
        assertEquals("Amy23 has joined the arena!", last(q));
        assertNull(p.getInventory().getItem(5));
        assertEquals(0, p.getLevel());
        assertFalse(p.getAllowFlight());
        assertAt(p, 50.5, 50.5);
        assertEquals(Material.NETHER_STAR, p.getInventory().getItem(0).getType());
        assertEquals(Material.BED, p.getInventory().getItem(8).getType());

        // Right-clicking the slot-0 nether star opens the shop, and right-clicking the slot-8 bed
        // leaves the arena.
        run("Amy23 right");
        assertEquals("Shop", p.getOpenInventory().getTitle());
        run("Amy23 slot 8");
        run("Amy23 right");
        assertEquals("Amy23 has left the arena!", last(q));
        assertNull(arenaOf(p));
        assertAt(p, 100.5, 100.5);
    }

    @Test
    void j24_countdownAnnouncesAndStartsAtZero() {
        Arena a = arena("l24");
        Player p = join("Amy24");
        join("Bob24");
        run("Amy24 /ab join l24");
        assertEquals(GameState.WAITING, a.getGameState());
        run("Bob24 /ab join l24");
        assertEquals(GameState.STARTING, a.getGameState());
        // The arena is still STARTING after 500 ticks and IN_GAME after 501.
        run("tick 500");
        assertEquals(GameState.STARTING, a.getGameState());
        run("tick 1");
        assertEquals(GameState.IN_GAME, a.getGameState());
        List<String> said = new ArrayList<>();
        for (String m : p.getMessages()) {
            // Strips every non-digit from each "starts in" message, so a message containing any
            // other digits would break the expected list.
            if (m.contains("starts in")) said.add(ChatColor.stripColor(m).replaceAll("\\D", ""));
        }
        assertEquals(Arrays.asList("20", "10", "5", "4", "3", "2", "1"), said);
    }

    @Test
    void rule_countdownStopsBelowTwoPlayers() {
        Arena a = arena("l25");
        Player p = join("Amy25");
        join("Bob25");
        run("Amy25 /ab join l25");
        run("Bob25 /ab join l25");
        // After two seconds of countdown, the second player leaves.
        run("tick 40");
        run("Bob25 /ab leave");
        run("tick 20");
        assertEquals(GameState.WAITING, a.getGameState());
        assertEquals("Not enough players! The countdown has been stopped.", last(p));
        // With fewer than two players, the countdown stays stopped; 600 idle ticks do not restart
        // it.
        run("tick 600");
        assertEquals(GameState.WAITING, a.getGameState());
        // A second player rejoining restarts the countdown at once.
        run("Bob25 /ab join l25");
        assertEquals(GameState.STARTING, a.getGameState());
    }

    @Test
    void j38_quitLeavesTheArenaAndTellsOthers() {
        Arena a = arena("l38");
        Player p = join("Amy38"), q = join("Bob38");
        run("Amy38 /ab join l38");
        run("Bob38 /ab join l38");
        run("quit Bob38");
        assertEquals("Bob38 has left the arena!", last(p));
        // A server quit removes the player from the team map as well as from the arena's player
        // list.
        assertFalse(a.getTeams().containsKey(q));
        assertEquals(Arrays.asList(p), a.getPlayers());
    }
}
