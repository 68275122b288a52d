/*
 * Drives full games through console lines and ticks, then checks what each player sees and what
 * state the arena ends in. The shared `play` helper builds an arena, joins the named players and
 * ticks until the game has started, so each test begins in the IN_GAME state. The other helpers
 * read that state back: arena health, hotbar items, sidebar lines, spawn positions and event
 * cancellation. The tests cover skills and cooldowns, the HUD, melee, death, win, draw, test mode,
 * arena-only event rules, spectators and tagged projectiles. Every test uses its own arena and
 * player names because all tests in the class share one server.
 */
package me.bellanex.arenabrawl;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.bellanex.arenabrawl.arena.Arena;
import me.bellanex.arenabrawl.arena.ArenaManager;
import me.bellanex.arenabrawl.arena.ArenaUtils;
import me.bellanex.arenabrawl.arena.StatusEffects;
import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerDataManager;
import me.bellanex.arenabrawl.playerdata.PlayerDataManager;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.junit.jupiter.api.Test;

class GameTest extends PluginTest {

    /** Players join a new arena and the countdown runs until the game has started. */
    static Player[] play(String name, String... names) {
        // Each player joins the server and then the arena in array order, so `players[i]` matches
        // `names[i]`, and the order decides which spawn each one gets.
        Arena arena = arena(name);
        Player[] players = new Player[names.length];
        for (int i = 0; i < names.length; i++) {
            players[i] = join(names[i]);
            run(names[i] + " /ab join " + name);
        }
        // The loop is capped at 600 ticks, which is 30 s at 20 ticks per second. A two-player
        // countdown finishes after 501 ticks (see LobbyTest), so the cap leaves room for that. If
        // the game never starts, the assertion below fails rather than the loop spinning forever.
        for (int i = 0; i < 600 && arena.getGameState() != Arena.GameState.IN_GAME; i++) run("tick 1");
        assertEquals(Arena.GameState.IN_GAME, arena.getGameState());
        return players;
    }

    /**
     * Reads the plugin's own arena health (2000 at game start). This is separate from vanilla
     * health, which stays at 20 even after a kill, as j36_spectatorTakesNoDamageAndHitsNothing
     * shows.
     */
    static int hp(Player p) {
        return ArenaPlayerDataManager.getPlayerData(p).getHealth();
    }

    /**
     * Formats a hotbar slot as type, amount and colour-stripped name, e.g. "CLAY_BALL x60 Shield
     * Wall". It throws on an empty slot or an item without meta.
     */
    static String item(Player p, int slot) {
        ItemStack s = p.getInventory().getItem(slot);
        return s.getType() + " x" + s.getAmount() + " " + ChatColor.stripColor(s.getItemMeta().getDisplayName());
    }

    /**
     * Rebuilds the sidebar top-down: the title first, then entries ordered by score from 20 down
     * to 0. Entries that share a score keep the order of `getEntries()`, and scores outside 0..20
     * are dropped. A player with no sidebar objective causes a NullPointerException.
     */
    static List<String> sidebar(Player p) {
        Objective o = p.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        List<String> lines = new ArrayList<>();
        lines.add(ChatColor.stripColor(o.getDisplayName()));
        for (int score = 20; score >= 0; score--) {
            for (String e : p.getScoreboard().getEntries()) {
                if (o.getScore(e).isScoreSet() && o.getScore(e).getScore() == score) lines.add(ChatColor.stripColor(e).trim());
            }
        }
        return lines;
    }

    static boolean near(Player p, Location l) {
        return p.getLocation().distance(l) < 0.01;
    }

    /**
     * Fires the event through the plugin manager so the plugin's listeners run on it, then reports
     * whether any of them cancelled it. An event that is not Cancellable throws
     * ClassCastException.
     */
    static boolean cancelled(Event e) {
        server.getPluginManager().callEvent(e);
        return ((Cancellable) e).isCancelled();
    }

    @Test
    void j25_gameStartGivesSkillsHealthAndSpawns() {
        Player[] p = play("a25", "Amy25", "Bob25");
        Arena arena = ArenaManager.getArena("a25");
        assertEquals(Arena.Team.PLAYER, arena.getPlayerTeam(p[0]));
        assertEquals(Arena.Team.PLAYER, arena.getPlayerTeam(p[1]));
        assertEquals(2000, hp(p[0]));
        // Slots 0 to 3 hold the four default skills. A stack's item type and amount show whether
        // that skill is ready.
        assertEquals("IRON_SWORD x1 Snowball", item(p[0], 0));
        assertEquals("GLOWSTONE_DUST x1 Bull Charge", item(p[0], 1));
        assertEquals("INK_SACK x1 Holy Water", item(p[0], 2));
        assertEquals("CLAY_BALL x60 Shield Wall", item(p[0], 3));
        assertTrue(near(p[0], arena.getPlayerSpawn(1)) && near(p[1], arena.getPlayerSpawn(2)));
        // After 20 ticks (one second) the Shield Wall stack drops from 60 to 59, so the stack
        // amount tracks the seconds left on its cooldown.
        run("tick 20");
        assertEquals("CLAY_BALL x59 Shield Wall", item(p[0], 3));
        run("Amy25 slot 3");
        run("Amy25 right");
        // Right-clicking a skill that is still cooling down is refused, and the message gives the
        // same seconds count as the stack.
        assertEquals("You must wait 59s before using this skill again!", last(p[0]));
        // 1200 more ticks is 60 s, which runs out the cooldown, so the cooling item is replaced by
        // the ready one.
        run("tick 1200");
        assertEquals("INK_SACK x1 Shield Wall", item(p[0], 3));
    }

    @Test
    void rule_spawnsAreHandedOutRoundRobin() {
        Player[] p = play("a3s", "Amy3s", "Bob3s", "Cy3s");
        Arena arena = ArenaManager.getArena("a3s");
        assertTrue(near(p[0], arena.getPlayerSpawn(1)));
        assertTrue(near(p[1], arena.getPlayerSpawn(2)));
        // With two spawns, the third player wraps back to spawn 1: player 1 gets spawn 1, player 2
        // gets spawn 2, player 3 gets spawn 1.
        assertTrue(near(p[2], arena.getPlayerSpawn(1)));
    }

    @Test
    void j26_hudShowsLobbyGameEnergyAndActionBar() {
        // Built by hand rather than through `play`, so the lobby sidebar can be read before the
        // second player starts the countdown.
        arena("a26");
        Player amy = join("Amy26"), bob = join("Bob26");
        run("Amy26 /ab join a26");
        run("tick 5");
        List<String> lobby = sidebar(amy);
        assertEquals("ARENA BRAWL", lobby.get(0));
        assertTrue(lobby.containsAll(Arrays.asList("Arena: a26", "Players: 1", "Chosen Skills:", "SBHS", "Waiting for", "players...")), lobby.toString());
        run("Bob26 /ab join a26");
        run("tick 5");
        // Once a second player joins, the lobby board switches from the waiting lines to the
        // countdown lines.
        assertTrue(sidebar(amy).containsAll(Arrays.asList("Players: 2", "Starting")), sidebar(amy).toString());
        while (ArenaManager.getArena("a26").getGameState() != Arena.GameState.IN_GAME) run("tick 1");
        run("tick 20");
        List<String> game = sidebar(amy);
        // The game title carries a mm:ss timer, and one second in it still reads 00:0x.
        assertTrue(game.get(0).startsWith("ARENA BRAWL 00:0"), game.get(0));
        assertTrue(game.containsAll(Arrays.asList("Amy26 2000", "Bob26 2000", "Health: 2000", "Energy: 9")), game.toString());
        // One second into the game the energy shows as level 12 and experience 0.12. Test mode
        // gives four times this.
        assertEquals(12, amy.getLevel());
        assertEquals(0.12f, amy.getExp(), 0.001);
        assertEquals("Snowball", ChatColor.stripColor(amy.getLastActionBar()));
        run("tick 25");
        // At 45 ticks after the start, the Snowball action bar gains the "RIGHT-CLICK!" suffix,
        // marking the skill as ready.
        assertEquals("Snowball - RIGHT-CLICK!", ChatColor.stripColor(amy.getLastActionBar()));
        run("Amy26 slot 3");
        run("tick 5");
        // Selecting slot 3 shows Shield Wall with its cooldown seconds, which are in the fifties
        // this early in the game.
        assertTrue(ChatColor.stripColor(amy.getLastActionBar()).matches("Shield Wall - 5\\ds"), amy.getLastActionBar());
        // `ArenaUtils.damage` takes the victim first and the attacker second. Here Bob loses 500,
        // and both the shared score lines and Bob's own "Health" line update.
        ArenaUtils.damage(bob, amy, 500);
        run("tick 5");
        assertTrue(sidebar(amy).contains("Bob26 1500"), sidebar(amy).toString());
        assertTrue(sidebar(bob).contains("Health: 1500"));
    }

    @Test
    void j27_meleeDealsTenWithCooldownAndNotWhenStunned() {
        Player[] p = play("a27", "Amy27", "Bob27");
        // The `hit` console line ends with the event's cancel flag. Melee is cancelled as a
        // vanilla hit, yet it still removes 10 arena health.
        assertTrue(run("Amy27 hit Bob27").endsWith("cancelled=true"));
        assertEquals(1990, hp(p[1]));
        // An immediate second hit lands inside the melee cooldown and deals nothing.
        run("Amy27 hit Bob27");
        assertEquals(1990, hp(p[1]));
        // Waiting 350 passes the melee cooldown, so the next hit deals another 10.
        run("sleep 350");
        run("Amy27 hit Bob27");
        assertEquals(1980, hp(p[1]));
        // A stunned attacker's hit is cancelled and deals no damage, even after the cooldown has
        // passed.
        StatusEffects.addStatusEffect(p[0], StatusEffects.StatusEffect.STUN, 100);
        run("sleep 350");
        assertTrue(run("Amy27 hit Bob27").endsWith("cancelled=true"));
        assertEquals(1980, hp(p[1]));
    }

    @Test
    void j34_deathMakesSpectatorAndPaysCoins() {
        Player[] p = play("a34", "Amy34", "Bob34", "Cy34");
        Player amy = p[0], bob = p[1], cy = p[2];
        int amyCoins = PlayerDataManager.getPlayerData(amy).getCoins(), bobCoins = PlayerDataManager.getPlayerData(bob).getCoins();
        // Bob drops from 2000 to 10 from Cy, then Amy's 10-point melee kills him, so Amy gets
        // credit for the kill.
        ArenaUtils.damage(bob, cy, 1990);
        run("Amy34 hit Bob34");
        Arena arena = ArenaManager.getArena("a34");
        assertTrue(arena.isSpectator(bob));
        assertTrue(bob.isFlying() && bob.getAllowFlight());
        assertTrue(bob.getActivePotionEffects().stream().anyMatch(e -> e.getType() == PotionEffectType.INVISIBILITY));
        // A dead player becomes an invisible, flying spectator at the arena lobby spawn, hidden
        // from the living players.
        assertTrue(near(bob, arena.getSpawn(Arena.Spawn.LOBBY)));
        assertFalse(amy.canSee(bob) || cy.canSee(bob));
        // The loser is paid 10 coins and the killer 50, and the exact balance checks below show
        // nothing else is added.
        assertTrue(got(bob, "+10 coins (Lost the game)") && got(amy, "+50 coins (Killed the player)"));
        assertEquals(amyCoins + 50, PlayerDataManager.getPlayerData(amy).getCoins());
        assertEquals(bobCoins + 10, PlayerDataManager.getPlayerData(bob).getCoins());
        assertTrue(got(amy, "You have killed Bob34!"));
        assertTrue(got(cy, "Bob34 has been killed by Amy34!") && got(bob, "Bob34 has been killed by Amy34!"));
        run("tick 5");
        // Two of the three players are still alive, so the death does not end the game.
        assertEquals(Arena.GameState.IN_GAME, arena.getGameState());
    }

    @Test
    void j35_lastPlayerStandingWinsThenArenaResets() throws Exception {
        // Flips every "enabled: false" in the live config to true and reloads, which turns on the
        // end-game console command that this test checks for.
        File config = new File(folder, "plugins/ArenaBrawl/config.yml");
        String text = new String(Files.readAllBytes(config.toPath()), "UTF-8");
        op("Op35");
        Files.write(config.toPath(), text.replace("enabled: false", "enabled: true").getBytes("UTF-8"));
        run("Op35 /ab reload");
        try {
            Player[] p = play("a35", "Amy35", "Bob35");
            int coins = PlayerDataManager.getPlayerData(p[0]).getCoins(), console = server.getConsoleMessages().size();
            // Bob is dealt all 2000 health by Amy, leaving Amy as the last player standing.
            ArenaUtils.damage(p[1], p[0], 2000);
            run("tick 5");
            assertEquals(Arena.GameState.RESTARTING, ArenaManager.getArena("a35").getGameState());
            assertEquals("Amy35 WON!", ChatColor.stripColor(p[0].getLastTitle()));
            assertEquals("Thanks for playing!", ChatColor.stripColor(p[1].getLastSubtitle()));
            assertTrue(got(p[0], "+100 coins (Won the game)"));
            // 150 is the 100-coin win plus the 50-coin kill.
            assertEquals(coins + 150, PlayerDataManager.getPlayerData(p[0]).getCoins());
            // The win runs an end-game command that writes to the console, so the console message
            // count grows.
            assertTrue(server.getConsoleMessages().size() > console, "end-game command not run");
            // About 100 ticks after the game ends, the arena resets to WAITING, sends players to
            // the main lobby and clears their arena link.
            run("tick 100");
            assertEquals(Arena.GameState.WAITING, ArenaManager.getArena("a35").getGameState());
            Location main = ArenaManager.getArena("a35").getSpawn(Arena.Spawn.MAIN_LOBBY);
            assertTrue(p[0].getLocation().distance(main) < 1 && p[1].getLocation().distance(main) < 1);
            assertNull(PlayerDataManager.getPlayerData(p[0]).getArena());
        } finally {
            // Restores the original config text and reloads, so later tests in this JVM see the
            // default settings.
            Files.write(config.toPath(), text.getBytes("UTF-8"));
            run("Op35 /ab reload");
        }
    }

    @Test
    void j35_drawAtConfiguredTime() {
        Player[] p = play("a35d", "Amy35d", "Bob35d");
        int console = server.getConsoleMessages().size();
        // A draw is called between 11900 and 12000 ticks after the start, roughly ten minutes. The
        // game is still running at 11900 and restarting by 12000.
        run("tick 11900");
        assertEquals(Arena.GameState.IN_GAME, ArenaManager.getArena("a35d").getGameState());
        run("tick 100");
        assertEquals(Arena.GameState.RESTARTING, ArenaManager.getArena("a35d").getGameState());
        assertEquals("DRAW!", ChatColor.stripColor(p[0].getLastTitle()));
        assertEquals("Nobody won this time.", ChatColor.stripColor(p[1].getLastSubtitle()));
        assertFalse(got(p[0], "Won the game") || got(p[1], "Won the game"));
        // A draw pays no win reward and runs no end-game console command.
        assertEquals(console, server.getConsoleMessages().size());
        run("tick 100");
        assertEquals(Arena.GameState.WAITING, ArenaManager.getArena("a35d").getGameState());
    }

    @Test
    void rule_testModeHasNoWinCheckAndFourfoldEnergy() {
        op("PluginDev");
        arena("a16");
        // Test mode is switched on for the arena before any player joins it.
        run("PluginDev /ab testmode a16");
        assertEquals("Test Mode has been enabled!", last(server.getPlayerExact("PluginDev")));
        Player[] p = play("a16", "Amy16", "Bob16");
        // In test mode, Shield Wall starts with 12 cooldown seconds instead of 60.
        assertEquals("CLAY_BALL x12 Shield Wall", item(p[0], 3));
        run("tick 20");
        // After one second the level is 48, four times the normal 12.
        assertEquals(48, p[0].getLevel());
        // Test mode skips the win check, so killing one of two players leaves the game running.
        ArenaUtils.damage(p[1], p[0], 2000);
        run("tick 10");
        assertEquals(Arena.GameState.IN_GAME, ArenaManager.getArena("a16").getGameState());
    }

    @Test
    void j36_arenaRulesHoldForArenaPlayersOnly() {
        play("a36", "Amy36", "Bob36");
        Player amy = server.getPlayerExact("Amy36"), out = join("Out36");
        // Every listed action is cancelled for an arena player and left alone for a player outside
        // any arena.
        for (String action : new String[] {"break", "place", "drop", "pickup", "hunger", "regain", "fall", "click 0"}) {
            assertTrue(run("Amy36 " + action).endsWith("cancelled=true"), action);
            assertTrue(run("Out36 " + action).endsWith("cancelled=false"), action);
        }
        // Falling-block and suffocation damage are cancelled only for arena players.
        for (DamageCause cause : new DamageCause[] {DamageCause.FALLING_BLOCK, DamageCause.SUFFOCATION}) {
            assertTrue(cancelled(new EntityDamageEvent(amy, cause, 1)), cause.name());
            assertFalse(cancelled(new EntityDamageEvent(out, cause, 1)), cause.name());
        }
        // CUSTOM damage is not cancelled, even for an arena player.
        assertFalse(cancelled(new EntityDamageEvent(amy, DamageCause.CUSTOM, 1)));
        Snowball ball = amy.getWorld().spawn(out.getLocation(), Snowball.class);
        // Snowball projectile damage is cancelled for arena players only.
        assertTrue(cancelled(new EntityDamageByEntityEvent(ball, amy, DamageCause.PROJECTILE, 1)));
        assertFalse(cancelled(new EntityDamageByEntityEvent(ball, out, DamageCause.PROJECTILE, 1)));
        // None of the cancellations above sends a "cancelled!" text to any player or to the
        // console.
        for (Player p : server.getOnlinePlayers()) assertFalse(got(p, "cancelled!"), p.getName());
        assertFalse(server.getConsoleMessages().stream().anyMatch(m -> m.contains("cancelled!")));
    }

    @Test
    void j36_spectatorTakesNoDamageAndHitsNothing() {
        Player[] p = play("a36s", "Amy36s", "Bob36s", "Cy36s");
        // Bob dies and becomes a spectator. Vanilla damage then leaves his vanilla health at 20.
        ArenaUtils.damage(p[1], p[0], 2000);
        p[1].damage(5);
        assertEquals(20, p[1].getHealth());
        // A spectator's melee is cancelled and leaves the target's arena health untouched.
        assertTrue(run("Bob36s hit Amy36s").endsWith("cancelled=true"));
        assertEquals(2000, ArenaPlayerDataManager.getPlayerData(p[0]).getHealth());
    }

    @Test
    void j37_taggedEntitiesNeverMergeExplodeOrChangeBlocks() {
        Player[] p = play("a37", "Amy37", "Bob37");
        // At 45 ticks the Snowball skill is ready, so the right-click below throws a plugin
        // snowball.
        run("tick 45");
        run("Amy37 right");
        String tagged = null;
        // Takes the entity id, the first token, from the last `entities` line that is a snowball
        // carrying the plugin's tag.
        for (String line : run("entities").split("\n")) if (line.contains("SNOWBALL") && line.contains("arenabrawl")) tagged = line.split(" ")[0];
        assertNotNull(tagged, "no tagged snowball");
        Entity plain = p[0].getWorld().spawn(p[0].getLocation(), Snowball.class);
        for (String action : new String[] {"merge", "explode", "changeblock"}) {
            assertTrue(run(tagged + " " + action).endsWith("cancelled=true"), action);
            // The same events on an untagged snowball are not cancelled, so the rule applies only
            // to tagged entities.
            assertTrue(run(plain.getEntityId() + " " + action).endsWith("cancelled=false"), action);
        }
    }
}
