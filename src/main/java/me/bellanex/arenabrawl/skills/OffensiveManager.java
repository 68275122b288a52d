/*
 * Builds the skill-selector text for offensive skills and runs them, reading every setting from
 * ConfigMgr.offensiveSkills by constant name. getName and getLore supply the selector display,
 * getValue hands out raw settings, and activate passes control to the skill's own class.
 */
package me.bellanex.arenabrawl.skills;

import java.util.ArrayList;
import java.util.List;

import me.bellanex.arenabrawl.config.ConfigMgr;
import me.bellanex.arenabrawl.skills.offensive.OffensiveSnowball;
import me.bellanex.arenabrawl.utils.StringUtils;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Offensive skill data lives in ConfigMgr.offensiveSkills under "offensive-skills.<constant name>".
 * The enum names must match the config section keys.
 */
public class OffensiveManager {
	public static enum OffensiveSkill{
		SNOWBALL;
	}
	
	public static String getName(OffensiveSkill offensiveSkill){
		return ConfigMgr.offensiveSkills.getString("offensive-skills." + offensiveSkill.name() + ".skill-selector.name");
	}
	
	/**
	 * Returns the raw stored object, so callers must cast it; a missing valueId gives null.
	 */
	public static Object getValue(OffensiveSkill offensiveSkill, String valueId){
		return ConfigMgr.offensiveSkills.get("offensive-skills." + offensiveSkill.name() + ".values." + valueId);
	}
	
	public static ChatColor getChatColor(){
		return ChatColor.RED;
	}
	
	public static List<String> getLore(OffensiveSkill offensiveSkill){
		String path = "offensive-skills." + offensiveSkill.name() + ".skill-selector.";
		String pathValues = "offensive-skills." + offensiveSkill.name() + ".values.";
		
		List<String> loreLines = new ArrayList<String>();
		// Each coloured lore line has its placeholders filled from the skill's values section.
		// Bukkit's getInt reads a missing number as 0, so "{DAMAGE}" becomes "0" when
		// values.damage is absent.
		for (String string : StringUtils.getColoredStrings(ConfigMgr.offensiveSkills, path + "lore")){
			String finalLine = string.replace("{ENERGY_COST}", ConfigMgr.offensiveSkills.getInt(pathValues + "energy-cost") + "")
									 .replace("{DAMAGE}", ConfigMgr.offensiveSkills.getInt(pathValues + "damage") + "")
									 .replace("{SLOW_CHANCE}", ConfigMgr.offensiveSkills.getInt(pathValues + "slow-chance") + "")
									 .replace("{SLOW_DURATION}", ConfigMgr.offensiveSkills.getInt(pathValues + "slow-duration") + "");
			loreLines.add(finalLine);
		}
		
		return loreLines;
	}
	
	public static void activate(Player player, OffensiveSkill offensiveSkill){
		// A constant without a case does nothing, so each new constant needs its own branch here.
		switch (offensiveSkill){
		case SNOWBALL:
			OffensiveSnowball.activate(player);
			break;
		}
	}
}
