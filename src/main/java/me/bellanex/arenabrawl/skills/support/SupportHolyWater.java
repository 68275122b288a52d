/*
 * Heals the caster at once and removes crowd control from them. activate makes no checks: it reads
 * the heal amount, starts the support cooldown, shows a blue firework at eye level, and applies
 * the heal. It then clears the immobilized, slowed and stunned flags on the caster's arena data.
 */
package me.bellanex.arenabrawl.skills.support;

import java.util.Arrays;
import java.util.Collections;

import me.bellanex.arenabrawl.arena.ArenaUtils;
import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerData;
import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerDataManager;
import me.bellanex.arenabrawl.skills.SkillManager;
import me.bellanex.arenabrawl.skills.SupportManager;
import me.bellanex.arenabrawl.skills.SupportManager.SupportSkill;
import me.bellanex.arenabrawl.utils.PluginUtils;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.entity.Player;

public class SupportHolyWater {

    public static void activate(Player player) {
        int heal = (int) SupportManager.getValue(SupportSkill.HOLY_WATER, "heal");

        SkillManager.activateSupportCooldown(player);
        PluginUtils.spawnFirework(player.getEyeLocation(), FireworkEffect.Type.BALL, true, false, Arrays.asList(Color.BLUE, Color.AQUA), Collections.singletonList(Color.WHITE));

        ArenaUtils.heal(player, SupportSkill.HOLY_WATER, heal);

        ArenaPlayerData arenaPlayerData = ArenaPlayerDataManager.getPlayerData(player);
        arenaPlayerData.setImmobilized(false);
        arenaPlayerData.setSlowed(false);
        arenaPlayerData.setStunned(false);
    }

}
