/*
 * Drives the plugin's skills through real two-player games and checks what they do. play builds a
 * game and sets amy's skills. Each test then places players with tp, fires a slot with use and
 * advances time with tick commands, and reads energy, health, walk speed, potion effects, blocks
 * and the last chat line. Slots 0 to 3 hold the offensive, utility, support and ultimate skill,
 * and a used skill's item is swapped for a counter item whose amount shows the cooldown left. Each
 * test uses its own arena name, player names and x coordinate, and quitAll makes every online
 * player quit after each test.
 */
package me.bellanex.arenabrawl;

import static org.junit.jupiter.api.Assertions.*;

import me.bellanex.arenabrawl.arena.ArenaUtils;
import me.bellanex.arenabrawl.arena.StatusEffects;
import me.bellanex.arenabrawl.arena.StatusEffects.StatusEffect;
import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerData;
import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerDataManager;
import me.bellanex.arenabrawl.config.ConfigMgr;
import me.bellanex.arenabrawl.playerdata.PlayerData;
import me.bellanex.arenabrawl.playerdata.PlayerDataManager;
import me.bellanex.arenabrawl.skills.SupportManager.SupportSkill;
import me.bellanex.arenabrawl.skills.UltimateManager.UltimateSkill;
import me.bellanex.arenabrawl.skills.UtilityManager.UtilitySkill;
import me.bellanex.arenabrawl.skills.ultimate.UltimateBerserk;
import me.bellanex.arenabrawl.skills.ultimate.UltimateReflectDamage;
import me.bellanex.arenabrawl.skills.ultimate.UltimateShieldWall;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SkillsTest extends PluginTest {
    /**
     * Set by play, or looked up by name in the test that starts through game; amy is the first to
     * join and the only player whose skills play sets.
     */
    Player amy, ben;

    /** Both join the arena, amy picks the skills, the countdown starts the game. */
    void play(String arena, String p1, String p2, Enum<?>... skills) {
        arena(arena);
        amy = join(p1);
        ben = join(p2);
        run(p1 + " /ab join " + arena);
        run(p2 + " /ab join " + arena);
        // Skills go on amy's stored player data before the countdown ends. Tests that pass a skill
        // then find it in its slot, while the others keep the kit seen below: Bull Charge, Holy
        // Water and Shield Wall.
        PlayerData d = PlayerDataManager.getPlayerData(amy);
        for (Enum<?> s : skills) {
            // Any enum that is neither a utility nor a support skill is cast to UltimateSkill, so
            // passing another enum type throws ClassCastException.
            if (s instanceof UtilitySkill) d.setUtilitySkill((UtilitySkill) s);
            else if (s instanceof SupportSkill) d.setSupportSkill((SupportSkill) s);
            else d.setUltimateSkill((UltimateSkill) s);
        }
        // 501 ticks take the countdown past its end; the iron sword in slot 0 shows the kit was
        // handed out, so no test runs against a game that is still waiting.
        run("tick 501");
        assertEquals(Material.IRON_SWORD, item(amy, 0).getType());
    }

    @AfterEach
    void quitAll() {
        // Runs after every test so that no player stays online or in an arena into the next one.
        for (Player p : server.getOnlinePlayers()) run("quit " + p.getName());
    }

    static void tp(Player p, double x, double z, int yaw, int pitch) {
        // Y is always 64, and the second coordinate is z. With the stub's Location, yaw 0 looks
        // along +z, yaw 180 along -z and pitch 90 straight down, which the tests use to aim at a
        // player or at the ground.
        run(p.getName() + " tp " + x + " 64 " + z + " " + yaw + " " + pitch);
    }

    static String use(Player p, int slot) {
        // The slot is selected first so that the right-click uses that skill's item; returns what
        // run reports for the click.
        run(p.getName() + " slot " + slot);
        return run(p.getName() + " right");
    }

    static ArenaPlayerData data(Player p) {
        return ArenaPlayerDataManager.getPlayerData(p);
    }

    static ItemStack item(Player p, int slot) {
        return p.getInventory().getItem(slot);
    }

    static void assertItem(Player p, int slot, Material type, int amount) {
        assertEquals(type, item(p, slot).getType());
        assertEquals(amount, item(p, slot).getAmount());
    }

    static boolean has(Player p, PotionEffectType type) {
        // Matches on the effect type alone, ignoring amplifier and duration.
        for (PotionEffect e : p.getActivePotionEffects()) if (e.getType() == type) return true;
        return false;
    }

    static String block(int x, int y, int z) {
        // Returns run's text for the block, which tests compare with material names such as AIR.
        return run("block " + x + " " + y + " " + z);
    }

    @Test
    void j28_snowballCostsEnergyDamagesNearImpactAndSlows() {
        play("a28", "Amy28", "Ben28");
        // Energy starts too low for a snowball, and 200 ticks fill it to 100 (see the next test);
        // these 50 ticks give enough for one 25-point throw.
        run("tick 50");
        // Amy faces -z with ben 4 blocks ahead of her, in the snowball's path.
        tp(amy, 2800.5, 0.5, 180, 0);
        tp(ben, 2800.5, -3.5, 0, 0);
        String path = "offensive-skills.SNOWBALL.values.slow-chance";
        // ConfigMgr.offensiveSkills is static and shared by every later test, so the 100 percent
        // slow chance is set only around this throw, and 30 is put back at once.
        ConfigMgr.offensiveSkills.set(path, 100);
        int energy = data(amy).getEnergy();
        use(amy, 0);
        ConfigMgr.offensiveSkills.set(path, 30);
        assertEquals(energy - 25, data(amy).getEnergy());
        run("tick 5");
        // 150 damage takes ben from 2000 to 1850, while the thrower keeps full health.
        assertEquals("Amy28 hit you with Snowball for 150 damage!", last(ben));
        assertEquals(1850, data(ben).getHealth());
        assertEquals(2000, data(amy).getHealth());
        // The slow cuts walk speed from the default 0.2 to 0.12, which is 60 percent of it; 70
        // ticks later it is back to 0.2.
        assertEquals(0.12f, ben.getWalkSpeed(), 1e-6);
        run("tick 70");
        assertEquals(0.2f, ben.getWalkSpeed(), 1e-6);
    }

    @Test
    void rule_snowballRefusedWithoutEnergyOrStunnedAndEnergyCappedAt100() {
        play("a28b", "Amy28b", "Ben28b");
        // Right after the start, energy is below the 25 a snowball costs.
        use(amy, 0);
        assertEquals("You do not have enough energy!", last(amy));
        run("tick 200");
        // Energy stops at 100 after 200 ticks and is mirrored in the experience level.
        assertEquals(100, data(amy).getEnergy());
        assertEquals(100, amy.getLevel());
        StatusEffects.addStatusEffect(amy, StatusEffect.STUN, 100);
        use(amy, 0);
        assertEquals("You can not use this skill while stunned!", last(amy));
        // A refused use leaves energy at 100, and neither refusal may have spawned a snowball
        // entity.
        assertEquals(100, data(amy).getEnergy());
        assertEquals(0, run("entities").split("SNOWBALL").length - 1);
    }

    @Test
    void j29_bullChargeCooldownItemCountsDown() {
        play("a29", "Amy29", "Ben29");
        // Yaw 0 points amy along +z, the way the charge carries her.
        tp(amy, 2900.5, 0.5, 0, 0);
        use(amy, 1);
        // The 10 s cooldown shows as 10 sulphur, and walk speed is 0 during the charge. The count
        // drops at tick 1 and then every 20 ticks: 9 at tick 1, 8 at tick 21, 1 at tick 180, and
        // at tick 181 the named skill item returns.
        assertItem(amy, 1, Material.SULPHUR, 10);
        assertEquals(0f, amy.getWalkSpeed());
        run("tick 1");
        assertItem(amy, 1, Material.SULPHUR, 9);
        use(amy, 1);
        // One tick in, the refusal reports 9 s, the same figure as the item amount.
        assertEquals("You must wait 9s before using this skill again!", last(amy));
        run("tick 20");
        assertItem(amy, 1, Material.SULPHUR, 8);
        // By tick 21 the charge has moved amy 8 blocks, from z 0.5 to 8.5, and her walk speed is
        // restored.
        assertEquals(8.5, amy.getLocation().getZ(), 0.01);
        assertEquals(0.2f, amy.getWalkSpeed(), 1e-6);
        run("tick 159");
        assertItem(amy, 1, Material.SULPHUR, 1);
        run("tick 1");
        assertItem(amy, 1, Material.GLOWSTONE_DUST, 1);
        assertEquals("Bull Charge", ChatColor.stripColor(item(amy, 1).getItemMeta().getDisplayName()));
    }

    @Test
    void j29_shadowStepTeleportsToPlayerInSightWithSpeed() {
        play("a29s", "Amy29s", "Ben29s", UtilitySkill.SHADOW_STEP);
        tp(amy, 3000.5, 0.5, 0, 0);
        // Ben stands behind amy, so the first use finds no one; the failed use starts no cooldown
        // and the item stays glowstone.
        tp(ben, 3000.5, -10.5, 0, 0);
        use(amy, 1);
        assertEquals("There are no players within range!", last(amy));
        assertItem(amy, 1, Material.GLOWSTONE_DUST, 1);
        // Turned to yaw 180, she faces ben 11 blocks away, lands at his z and gets a 12 s
        // cooldown; speed is checked 10 ticks later.
        tp(amy, 3000.5, 0.5, 180, 0);
        use(amy, 1);
        assertEquals(-10.5, amy.getLocation().getZ(), 0.01);
        assertItem(amy, 1, Material.SULPHUR, 12);
        run("tick 10");
        assertTrue(has(amy, PotionEffectType.SPEED));
    }

    @Test
    void j33_swapStunsBothThenSwapsAndStunWearsOff() {
        play("a29w", "Amy29w", "Ben29w", UtilitySkill.SWAP);
        // Amy faces ben 8 blocks ahead along -z.
        tp(amy, 3100.5, 0.5, 180, 0);
        tp(ben, 3100.5, -7.5, 0, 0);
        use(amy, 1);
        // The swap gives a 15 s cooldown and takes 40 ticks. Both players are first stunned, with
        // walk speed 0 and blindness; then their locations are exchanged and each gets a message.
        // By tick 45 the stun is gone from both.
        assertItem(amy, 1, Material.SULPHUR, 14);
        for (Player p : new Player[] {amy, ben}) {
            assertEquals(0f, p.getWalkSpeed());
            assertTrue(has(p, PotionEffectType.BLINDNESS));
        }
        run("tick 40");
        assertEquals("You swapped location with Ben29w!", last(amy));
        assertEquals("You swapped location with Amy29w!", last(ben));
        assertEquals(-7.5, amy.getLocation().getZ(), 0.01);
        assertEquals(0.5, ben.getLocation().getZ(), 0.01);
        run("tick 5");
        for (Player p : new Player[] {amy, ben}) {
            assertEquals(0.2f, p.getWalkSpeed(), 1e-6);
            assertFalse(has(p, PotionEffectType.BLINDNESS));
        }
    }

    @Test
    void rule_anEffectWearingOffKeepsWhatTheOthersStillHold() {
        play("a33", "Amy33", "Ben33");
        // Stun 60, slow 20 and immobilize 40 ticks at once. Speed is still 0 at tick 30 after the
        // slow ends, and still 0 at tick 50 with jump kept after immobilize ends, since the stun
        // holds both. At tick 70 the last effect ends, leaving 0.2 and no jump.
        StatusEffects.addStatusEffect(ben, StatusEffect.STUN, 60);
        StatusEffects.addStatusEffect(ben, StatusEffect.SLOW, 20);
        StatusEffects.addStatusEffect(ben, StatusEffect.IMMOBILIZE, 40);
        assertEquals(0f, ben.getWalkSpeed());
        run("tick 30");
        assertEquals(0f, ben.getWalkSpeed());
        run("tick 20");
        assertEquals(0f, ben.getWalkSpeed());
        assertTrue(has(ben, PotionEffectType.JUMP));
        run("tick 20");
        assertEquals(0.2f, ben.getWalkSpeed(), 1e-6);
        assertFalse(has(ben, PotionEffectType.JUMP));
        // Lengths reversed: at tick 30 the stun has ended but immobilize still holds 0 and jump.
        // Immobilize ends at 60, so at tick 70 the slow leaves 0.12. The slow ends at 100, giving
        // 0.2 at tick 110.
        StatusEffects.addStatusEffect(ben, StatusEffect.SLOW, 100);
        StatusEffects.addStatusEffect(ben, StatusEffect.IMMOBILIZE, 60);
        StatusEffects.addStatusEffect(ben, StatusEffect.STUN, 20);
        run("tick 30");
        assertEquals(0f, ben.getWalkSpeed());
        assertTrue(has(ben, PotionEffectType.JUMP));
        run("tick 40");
        assertEquals(0.12f, ben.getWalkSpeed(), 1e-6);
        run("tick 40");
        assertEquals(0.2f, ben.getWalkSpeed(), 1e-6);
    }

    @Test
    void j29_magneticImpulsePullsAndImmobilizesUntilWornOff() {
        play("a29m", "Amy29m", "Ben29m", UtilitySkill.MAGNETIC_IMPULSE);
        tp(amy, 3200.5, 0.5, 0, 0);
        // Ben stands 4 blocks along +x, to the side of amy's +z facing, and is still pulled.
        tp(ben, 3204.5, 0.5, 0, 0);
        use(amy, 1);
        assertItem(amy, 1, Material.SULPHUR, 15);
        // He is pulled onto amy's x and immobilized (walk speed 0 plus jump), while the caster
        // keeps 0.2 and a 15 s cooldown starts. He is still held at tick 45 and free by tick 55.
        assertEquals(3200.5, ben.getLocation().getX(), 0.01);
        assertEquals(0f, ben.getWalkSpeed());
        assertTrue(has(ben, PotionEffectType.JUMP));
        assertEquals(0.2f, amy.getWalkSpeed(), 1e-6);
        run("tick 45");
        assertEquals(0f, ben.getWalkSpeed());
        run("tick 10");
        assertEquals(0.2f, ben.getWalkSpeed(), 1e-6);
        assertFalse(has(ben, PotionEffectType.JUMP));
    }

    @Test
    void j30_holyWaterHealsCappedAtMaxAndCleansesStun() {
        play("a30h", "Amy30h", "Ben30h");
        // The first argument is the one damaged, as the totem test's 1700 + 150 = 1850 shows. Amy
        // drops to 1900, so the message reports the full 200 while health rises only 100, to the
        // 2000 cap.
        ArenaUtils.damage(amy, ben, 100);
        StatusEffects.addStatusEffect(amy, StatusEffect.STUN, 200);
        use(amy, 2);
        assertEquals("You were healed by Holy Water for 200 health!", last(amy));
        assertEquals(2000, data(amy).getHealth());
        // The cooldown item is 15 ink sacks with durability 8; the ready item in the totem test
        // has durability 10.
        assertItem(amy, 2, Material.INK_SACK, 15);
        assertEquals(8, item(amy, 2).getDurability());
        // The 200-tick stun is cleared within 3 ticks, and three ticks into the 15 s cooldown the
        // refusal already reads 14 s.
        run("tick 3");
        assertEquals(0.2f, amy.getWalkSpeed(), 1e-6);
        assertFalse(has(amy, PotionEffectType.BLINDNESS));
        use(amy, 2);
        assertEquals("You must wait 14s before using this skill again!", last(amy));
    }

    @Test
    void j30_healingTotemNeedsTargetBlockHealsAndExpires() {
        play("a30t", "Amy30t", "Ben30t", SupportSkill.HEALING_TOTEM);
        // Pitch -90 looks straight up, so no block is targeted, nothing is spent and the item
        // keeps durability 10; pitch 90 then looks down at the ground.
        tp(amy, 3400.5, 0.5, 0, -90);
        use(amy, 2);
        assertEquals("You must target a block!", last(amy));
        assertEquals(10, item(amy, 2).getDurability());
        tp(amy, 3400.5, 0.5, 0, 90);
        use(amy, 2);
        // The totem is a cobblestone wall at y 64 with an emerald block on top.
        assertEquals("COBBLE_WALL", block(3400, 64, 0));
        assertEquals("EMERALD_BLOCK", block(3400, 65, 0));
        // 300 damage leaves 1700. The first heal of 150 lands by tick 60, and the blocks are gone
        // by tick 181.
        ArenaUtils.damage(amy, ben, 300);
        run("tick 60");
        assertEquals("You were healed by Healing Totem for 150 health!", last(amy));
        assertEquals(1850, data(amy).getHealth());
        run("tick 121");
        assertEquals("AIR", block(3400, 65, 0));
        assertEquals("AIR", block(3400, 64, 0));
    }

    @Test
    void j30_treeOfLifeGrowsHealsAndComesDown() {
        play("a30l", "Amy30l", "Ben30l", SupportSkill.TREE_OF_LIFE);
        tp(amy, 3500.5, 0.5, 0, 90);
        // 1000 damage leaves amy at 1000 before the 25 s cooldown skill is used.
        ArenaUtils.damage(amy, ben, 1000);
        use(amy, 2);
        assertItem(amy, 2, Material.INK_SACK, 25);
        // The tree stands by tick 81, from a log at y 64 up to leaves at y 68. It is gone by tick
        // 161, having healed 700 in all to reach 1700.
        run("tick 81");
        assertEquals("LOG", block(3500, 64, 0));
        assertEquals("LEAVES", block(3500, 68, 0));
        run("tick 80");
        assertEquals(1700, data(amy).getHealth());
        assertEquals("AIR", block(3500, 64, 0));
        assertEquals("AIR", block(3500, 68, 0));
    }

    @Test
    void j31_shieldWallAfterItsWaitHalvesDamageOncePerGame() {
        play("a31s", "Amy31s", "Ben31s");
        // The ultimate starts on a 60 s wait shown as 60 clay balls. 1200 ticks are those 60 s,
        // after which the item changes to durability 14 and can be used.
        assertItem(amy, 3, Material.CLAY_BALL, 60);
        use(amy, 3);
        assertEquals("You must wait 60s before using this skill again!", last(amy));
        run("tick 1200");
        assertEquals(14, item(amy, 3).getDurability());
        use(amy, 3);
        // A single clay ball after use marks the once-per-game lock.
        assertItem(amy, 3, Material.CLAY_BALL, 1);
        // A plain hit costs 10, as the unshielded hit later takes 1995 to 1985, so the shield
        // halves it to 5.
        run("Ben31s hit Amy31s");
        assertEquals(1995, data(amy).getHealth());
        use(amy, 3);
        assertEquals("The ultimate skill can be used only once per game!", last(amy));
        run("tick 101");
        // The wall ends after 100 ticks. The 350 sleep separates the two hits, as in the other
        // tests that hit more than once.
        assertEquals("Your Shield Wall worn off!", last(amy));
        run("sleep 350");
        run("Ben31s hit Amy31s");
        assertEquals(1985, data(amy).getHealth());
    }

    @Test
    void j31_berserkDoublesAndReflectHalvesAndSendsBack() {
        play("a31b", "Amy31b", "Ben31b", UltimateSkill.BERSERK);
        // Ben's ultimate is set directly on his data so that Reflect Damage meets amy's Berserk.
        PlayerDataManager.getPlayerData(ben).setUltimateSkill(UltimateSkill.REFLECT_DAMAGE);
        run("tick 1200");
        use(amy, 3);
        use(ben, 3);
        assertTrue(has(amy, PotionEffectType.SPEED));
        // Amy's 10 doubles to 20, ben's reflect halves it to 10 and sends 10 back, so both end at
        // 1990.
        run("Amy31b hit Ben31b");
        assertEquals(1990, data(ben).getHealth());
        assertEquals(1990, data(amy).getHealth());
        assertEquals("Ben31b hit you with Reflect Damage for 10 damage!", last(amy));
        // Once both skills have ended, a hit costs ben the plain 10 and sends nothing back.
        run("tick 201");
        run("sleep 350");
        run("Amy31b hit Ben31b");
        assertEquals(1980, data(ben).getHealth());
        assertEquals(1990, data(amy).getHealth());
    }

    @Test
    void rule_twoReflectsDoNotBounceAndUltimatesEndWhenTheirCasterDies() {
        // Starts through game and activates the ultimates directly, with no cooldown wait.
        game("a31x", "Amy31x", "Ben31x");
        amy = server.getPlayerExact("Amy31x");
        ben = server.getPlayerExact("Ben31x");
        UltimateReflectDamage.activate(amy);
        UltimateReflectDamage.activate(ben);
        // A 10 hit is halved to 5 and 5 goes back to amy. Her own reflect neither halves nor
        // returns it again, so both stop at 1995.
        run("Amy31x hit Ben31x");
        assertEquals(1995, data(ben).getHealth());
        assertEquals(1995, data(amy).getHealth());
        UltimateBerserk.activate(ben);
        UltimateShieldWall.activate(ben);
        // One tick after ben is killed, all three ultimates' player lists have dropped him.
        ArenaUtils.setKilled(ben);
        run("tick 1");
        assertFalse(UltimateReflectDamage.getPlayers().contains(ben));
        assertFalse(UltimateBerserk.getPlayers().contains(ben));
        assertFalse(UltimateShieldWall.getPlayers().contains(ben));
    }

    @Test
    void j31_requiemHitsAfterChannelByMissingHealth() {
        play("a31r", "Amy31r", "Ben31r", UltimateSkill.REQUIEM);
        run("tick 1200");
        // Amy first deals 400 to ben, leaving him 1600.
        ArenaUtils.damage(ben, amy, 400);
        use(amy, 3);
        // Nothing lands during the 60-tick channel. At tick 61 Requiem deals 200, half of the 400
        // ben was missing, and amy is unhurt.
        run("tick 60");
        assertEquals(1600, data(ben).getHealth());
        run("tick 1");
        assertEquals(1400, data(ben).getHealth());
        assertEquals("Amy31r hit you with Requiem for 200 damage!", last(ben));
        assertEquals(2000, data(amy).getHealth());
    }

    @Test
    void j31_doomShroomPulsesThenBlasts() {
        play("a31d", "Amy31d", "Ben31d", UltimateSkill.DOOM_SHROOM);
        run("tick 1200");
        // Amy looks down, with ben 3 blocks east.
        tp(amy, 3800.5, 0.5, 0, 90);
        tp(ben, 3803.5, 0.5, 0, 0);
        use(amy, 3);
        // A 30-damage pulse lands by tick 1. By tick 161, eight pulses and a 400 blast give 2000 -
        // 240 - 400 = 1360; amy takes none and the shroom is gone.
        run("tick 1");
        assertEquals(1970, data(ben).getHealth());
        assertEquals("HUGE_MUSHROOM_1", block(3800, 64, 0));
        // By tick 101 the stem reaches y 66, with cap blocks at y 68 beside it.
        run("tick 100");
        assertEquals("HUGE_MUSHROOM_1", block(3800, 66, 0));
        assertEquals("AIR", block(3801, 66, 0));
        assertEquals("HUGE_MUSHROOM_2", block(3801, 68, 0));
        run("tick 60");
        assertEquals(2000 - 8 * 30 - 400, data(ben).getHealth());
        assertEquals(2000, data(amy).getHealth());
        assertEquals("AIR", block(3800, 64, 0));
    }

    @Test
    void j32_othersHitStructureDownOwnerCannot() {
        play("a32", "Amy32", "Ben32", SupportSkill.HEALING_TOTEM);
        tp(amy, 3900.5, 0.5, 0, 90);
        use(amy, 2);
        // Both stand 2 blocks from the totem along +z, facing it.
        tp(amy, 3900.5, 2.5, 180, 0);
        tp(ben, 3900.5, 2.5, 180, 0);
        int before = amy.getMessages().size();
        // The owner's left click changes nothing, not even a message.
        run("Amy32 left");
        assertEquals(before, amy.getMessages().size());
        // Each hit costs 25 of the totem's 100 health, so 75, 50 and 25 are reported and the
        // fourth hit destroys it; the blocks stay until the next tick.
        for (int hp = 75; hp > 0; hp -= 25) {
            run("Ben32 left");
            assertEquals("You hit Healing Totem! Health left: " + hp, last(ben));
            run("sleep 350");
        }
        run("Ben32 left");
        assertEquals("You have destroyed Healing Totem!", last(ben));
        assertEquals("EMERALD_BLOCK", block(3900, 65, 0));
        run("tick 1");
        assertEquals("AIR", block(3900, 65, 0));
        assertEquals("AIR", block(3900, 64, 0));
    }

    @Test
    void j32_destroyedDoomShroomComesDownWithoutFinalBlast() {
        play("a32d", "Amy32d", "Ben32d", UltimateSkill.DOOM_SHROOM);
        run("tick 1200");
        tp(amy, 4100.5, 0.5, 0, 90);
        tp(ben, 4100.5, 2.5, 180, 0);
        use(amy, 3);
        // After 21 ticks two pulses have hit ben. The ten hits then destroy the shroom, and 200
        // more ticks bring no blast, so ben ends at 2000 - 2 * 30.
        run("tick 21");
        for (int i = 0; i < 10; i++) {
            run("sleep 350");
            run("Ben32d left");
        }
        assertEquals("You have destroyed Doom Shroom!", last(ben));
        run("tick 200");
        assertEquals("AIR", block(4100, 65, 0));
        assertEquals(2000 - 2 * 30, data(ben).getHealth());
    }

    @Test
    void rule_testModeDividesCooldownsByFive() {
        op("PluginDev");
        arena("a16");
        // Test mode is enabled on the arena before anyone joins, and cooldowns are then a fifth:
        // 60 to 12, 10 to 2 and 15 to 3.
        run("PluginDev /ab testmode a16");
        assertEquals("Test Mode has been enabled!", last(server.getPlayerExact("PluginDev")));
        play("a16", "PluginDev", "Tess16");
        assertItem(amy, 3, Material.CLAY_BALL, 12);
        use(amy, 1);
        assertItem(amy, 1, Material.SULPHUR, 2);
        use(amy, 2);
        assertItem(amy, 2, Material.INK_SACK, 3);
    }
}
