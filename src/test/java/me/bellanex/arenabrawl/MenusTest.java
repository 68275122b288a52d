/*
 * Opens the plugin's chest menus and checks their titles, slot items, colours and lore, then
 * clicks slots and checks the chat reply and coin balance. The helpers read the top inventory of
 * the open view, so a menu must be open before any of them is called. Name colours encode a
 * skill's state, and the lore's last line states the same state in words. Some tests change config
 * values in memory and undo them in a finally block, because the server is shared by the whole
 * class.
 */
package me.bellanex.arenabrawl;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import me.bellanex.arenabrawl.arena.ArenaManager;
import me.bellanex.arenabrawl.config.ConfigMgr;
import me.bellanex.arenabrawl.playerdata.PlayerDataManager;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class MenusTest extends PluginTest {
    /**
     * Raw colour-code prefixes, compared against unstripped display names.
     */
    static final String GREEN = "§a", YELLOW = "§e", AQUA = "§b", RED = "§c";

    static ItemStack item(Player p, int slot) {
        return p.getOpenInventory().getTopInventory().getItem(slot);
    }

    static String name(Player p, int slot) {
        return item(p, slot).getItemMeta().getDisplayName();
    }

    static String lore(Player p, int slot) {
        // Lore lines are joined with "|", so a "|" in an expected string marks a line break.
        // Colour codes are stripped after the join.
        return ChatColor.stripColor(String.join("|", item(p, slot).getItemMeta().getLore()));
    }

    static int coins(Player p) {
        return PlayerDataManager.getPlayerData(p).getCoins();
    }

    static Player withCoins(String name, int coins) {
        Player p = join(name);
        PlayerDataManager.getPlayerData(p).setCoins(coins);
        return p;
    }

    /**
     * Scans the 27 slots of a three-row menu for a name, ignoring colour. `fail` always throws, so
     * the return only satisfies the compiler.
     */
    static int slotOf(Player p, String plainName) {
        for (int i = 0; i < 27; i++) {
            ItemStack s = item(p, i);
            if (s != null && ChatColor.stripColor(s.getItemMeta().getDisplayName()).equals(plainName)) return i;
        }
        return fail("no item " + plainName);
    }

    @Test
    void j20_arenasMenuShowsStatesAndJoins() {
        arena("m20");
        // Three arenas cover the open, disabled and running cases, each shown with its own item,
        // colour and lore.
        arena("m20d").setDisabled(true);
        game("m20g", "Gia20", "Gus20");
        Player p = join("Amy20");
        run("Amy20 /ab menu arenas");
        assertEquals("Arenas", p.getOpenInventory().getTitle());
        int open = slotOf(p, "Arena: m20"), off = slotOf(p, "Arena: m20d"), busy = slotOf(p, "Arena: m20g");
        assertEquals(Material.PAPER, item(p, open).getType());
        assertTrue(name(p, open).startsWith(GREEN));
        assertTrue(lore(p, open).contains("Game State: WAITING|• Players: 0"));
        assertEquals(Material.MAP, item(p, off).getType());
        assertTrue(lore(p, off).contains("temporarily|disabled."));
        assertEquals(Material.MAP, item(p, busy).getType());
        assertTrue(name(p, busy).startsWith(RED));
        assertTrue(lore(p, busy).contains("already|in-game."));

        // Clicking a running arena only gives the refusal message. The menu is reopened before the
        // next click.
        run("Amy20 click " + busy);
        assertEquals("This arena has already started!", last(p));
        run("Amy20 /ab menu arenas");
        run("Amy20 click " + open);
        assertEquals("Amy20 has joined the arena!", last(p));
        assertSame(ArenaManager.getArena("m20"), PlayerDataManager.getPlayerData(p).getArena());
    }

    @Test
    void j21_shopOpensEachSkillMenu_goBackReturns() {
        Player p = join("Amy21");
        run("Amy21 /ab menu shop");
        String[] menus = {"Offensive Skills", "Utility Skills", "Support Skills", "Ultimate Skills"};
        for (int i = 0; i < 4; i++) {
            assertEquals("Shop", p.getOpenInventory().getTitle());
            // The category buttons sit in slots 10, 12, 14 and 16. Slot 49 goes back to the shop.
            assertEquals(GREEN + menus[i], name(p, 10 + 2 * i));
            run("Amy21 click " + (10 + 2 * i));
            assertEquals(menus[i], p.getOpenInventory().getTitle());
            run("Amy21 click 49");
        }
        assertEquals("Shop", p.getOpenInventory().getTitle());
    }

    @Test
    void j22_skillMenusListEverySkillWithValuesAndState() {
        Player p = join("Amy22");
        // In each row, the first entry is the menu name, followed by pairs of skill name and lore
        // fragment. A leading "*" marks the default skill.
        String[][] menus = {
            {"offensive", "*Snowball", "150 damage to players near the impact|and may slow them (30% for 3s).|Energy cost: 25"},
            {"utility", "*Bull Charge", "up to 8 blocks", "Shadow Step", "within 20|blocks and gains speed for 3s",
                "Swap", "stunned for 2s", "Magnetic Impulse", "within 6 blocks"},
            {"support", "Healing Totem", "150 every 3 seconds", "*Holy Water", "Heals you for 200", "Tree of Life", "50|every second and 300"},
            {"ultimate", "*Shield Wall", "Takes only 50%", "Berserk", "speed for 5s", "Reflect Damage", "for 10s",
                "Requiem", "After 3s deals 100", "Doom Shroom", "30 damage per|second, then 400 within 6"}};
        for (String[] m : menus) {
            run("Amy22 /ab menu " + m[0] + "-skills");
            for (int i = 1; i < m.length; i += 2) {
                // Pair index i gives slot 11 + i / 2, so i = 1, 3, 5 map to slots 11, 12, 13.
                int slot = 11 + i / 2;
                // For a new player, the default skill is GREEN and already active, while every
                // other skill is RED and unaffordable.
                boolean dflt = m[i].startsWith("*");
                assertEquals((dflt ? GREEN : RED) + m[i].replace("*", ""), name(p, slot));
                assertTrue(lore(p, slot).contains(m[i + 1]), lore(p, slot));
                assertTrue(lore(p, slot).endsWith(dflt ? "Already active!" : "Not enough coins!"));
                // No "{" may remain in the lore, so every placeholder has been filled in.
                assertFalse(lore(p, slot).contains("{"));
            }
        }
    }

    @Test
    void j22_clickUnlocksSelectsRefusesAndSaysActive() {
        Player p = withCoins("Amy22c", 300);
        run("Amy22c /ab menu ultimate-skills");
        assertEquals(AQUA + "Berserk", name(p, 12));
        // AQUA means locked but affordable. With 300 coins, Berserk can be bought.
        assertTrue(lore(p, 12).endsWith("Click to unlock!"));
        run("Amy22c click 12");
        assertEquals("You have unlocked Berserk!", last(p));
        // Berserk costs exactly the 300 coins held, so the balance drops to 0.
        assertEquals(0, coins(p));
        assertEquals(GREEN + "Berserk", name(p, 12));
        // After the unlock, the newly bought skill becomes active (GREEN), and the former default
        // turns YELLOW: unlocked but inactive.
        assertEquals(YELLOW + "Shield Wall", name(p, 11));
        assertTrue(lore(p, 11).endsWith("Click to activate!"));
        run("Amy22c click 12");
        assertEquals("This skill is already active!", last(p));
        run("Amy22c click 13");
        assertEquals("You do not have enough coins for this skill!", last(p));
        // With 0 coins left, Reflect Damage is shown RED and its unlock is refused.
        assertEquals(RED + "Reflect Damage", name(p, 13));
        run("Amy22c click 11");
        assertEquals("You have activated Shield Wall!", last(p));
        run("Amy22c click 12");
        assertEquals("You have activated Berserk!", last(p));
        // Switching between skills that are already unlocked costs nothing.
        assertEquals(0, coins(p));
    }

    @Test
    void rule_unlockByShopFlagUnlockAllOrDefault() {
        Player p = join("Amy23");
        try {
            // Each of three settings makes a skill count as unlocked at no cost: a skill's shop
            // flag, the unlock-all switch for a category, and the default skill for a category.
            ConfigMgr.supportSkills.set("support-skills.TREE_OF_LIFE.shop.unlocked", true);
            run("Amy23 /ab menu support-skills");
            assertEquals(YELLOW + "Tree of Life", name(p, 13));
            run("Amy23 click 13");
            assertEquals("You have activated Tree of Life!", last(p));

            ConfigMgr.config.set("skills.unlock-all.utility", true);
            run("Amy23 /ab menu utility-skills");
            assertEquals(YELLOW + "Magnetic Impulse", name(p, 14));
            run("Amy23 click 14");
            assertEquals("You have activated Magnetic Impulse!", last(p));

            ConfigMgr.config.set("players.default-skills.ultimate", "requiem");
            run("Amy23 /ab menu ultimate-skills");
            assertEquals(YELLOW + "Requiem", name(p, 14));
            run("Amy23 click 14");
            assertEquals("You have activated Requiem!", last(p));
            assertEquals(0, coins(p));
        } finally {
            // Resets the three settings, so the next menu read shows Tree of Life locked again.
            ConfigMgr.supportSkills.set("support-skills.TREE_OF_LIFE.shop.unlocked", false);
            ConfigMgr.config.set("skills.unlock-all.utility", false);
            ConfigMgr.config.set("players.default-skills.ultimate", "shield_wall");
        }
        run("Amy23 /ab menu support-skills");
        // With the flag cleared, Tree of Life is back to RED, so the setting is read each time the
        // menu opens.
        assertEquals(RED + "Tree of Life", name(p, 13));
    }

    @Test
    void rule_unlockPaysCostAndRefusesWhenShort() throws Exception {
        Player p = withCoins("Amy24", 500);
        run("Amy24 /ab menu utility-skills");
        run("Amy24 click 12");
        assertEquals("You have unlocked Shadow Step!", last(p));
        // Shadow Step costs 300 coins: 500 − 300 leaves 200.
        assertEquals(200, coins(p));
        // 200 coins is not enough for Swap, so it shows RED and the click below is refused without
        // charging anything.
        assertEquals(RED + "Swap", name(p, 13));
        run("Amy24 click 13");
        assertEquals("You do not have enough coins for this skill!", last(p));
        assertEquals(200, coins(p));
        YamlConfiguration saved = new YamlConfiguration();
        // The unlock is already written to player-data.yml, as both the coin balance and the
        // category's unlocked-skills list.
        saved.load(new File(Main.getInstance().getDataFolder(), "player-data.yml"));
        assertEquals(200, saved.getInt(p.getUniqueId() + ".coins"));
        assertEquals("[SHADOW_STEP]", saved.getStringList(p.getUniqueId() + ".unlocked-skills.utility").toString());
        PlayerDataManager.getPlayerData(p).setCoins(300);
        run("Amy24 /ab menu support-skills");
        // Healing Totem also costs 300, taking the balance from exactly 300 to 0.
        run("Amy24 click 11");
        assertEquals("You have unlocked Healing Totem!", last(p));
        assertEquals(0, coins(p));
    }

    @Test
    void rule_requiemLoreShowsPercentageDamage() {
        Player p = join("Amy25");
        run("Amy25 /ab menu ultimate-skills");
        // The Requiem lore combines a flat 100 damage with 25% of the target's missing health.
        assertTrue(lore(p, 14).contains("deals 100 damage plus|25% of the missing health"), lore(p, 14));
    }
}
