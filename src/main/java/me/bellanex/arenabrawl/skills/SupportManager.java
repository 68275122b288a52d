/*
 * Maps each support skill to its name, values and lore in the support skills config, and to the
 * class that runs it. Paths are built from the enum constant name: HOLY_WATER's cooldown is read
 * from support-skills.HOLY_WATER.values.cooldown, so renaming a constant changes which config keys
 * it reads.
 */
package me.bellanex.arenabrawl.skills;

import java.util.ArrayList;
import java.util.List;

import me.bellanex.arenabrawl.config.ConfigMgr;
import me.bellanex.arenabrawl.skills.support.SupportHealingTotem;
import me.bellanex.arenabrawl.skills.support.SupportHolyWater;
import me.bellanex.arenabrawl.skills.support.SupportTreeOfLife;
import me.bellanex.arenabrawl.utils.StringUtils;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class SupportManager {
	public static enum SupportSkill{
		HEALING_TOTEM, HOLY_WATER, TREE_OF_LIFE;
	}
	
	public static String getName(SupportSkill supportSkill){
		return ConfigMgr.supportSkills.getString("support-skills." + supportSkill.name() + ".skill-selector.name");
	}
	
	/**
	 * Returns the raw config object, which is null for a missing key; callers cast it themselves,
	 * as SkillManager does with the cooldown.
	 */
	public static Object getValue(SupportSkill supportSkill, String valueId){
		return ConfigMgr.supportSkills.get("support-skills." + supportSkill.name() + ".values." + valueId);
	}
	
	public static ChatColor getChatColor(){
		return ChatColor.DARK_GREEN;
	}
	
	public static List<String> getLore(SupportSkill supportSkill){
		String path = "support-skills." + supportSkill.name() + ".skill-selector.";
		String pathValues = "support-skills." + supportSkill.name() + ".values.";
		
		List<String> loreLines = new ArrayList<String>();
		for (String string : StringUtils.getColoredStrings(ConfigMgr.supportSkills, path + "lore")){
			// getInt yields 0 for a missing key, so a skill without a heal value shows 0 in place
			// of {HEAL}.
			String finalLine = string.replace("{COOLDOWN}", ConfigMgr.supportSkills.getInt(pathValues + "cooldown") + "")
									 .replace("{HEAL}", ConfigMgr.supportSkills.getInt(pathValues + "heal") + "");
			// Only TREE_OF_LIFE fills {FINAL_HEAL}; in the lore of the other skills the token
			// stays as written.
			if (supportSkill == SupportSkill.TREE_OF_LIFE){
				finalLine = finalLine.replace("{FINAL_HEAL}", ConfigMgr.supportSkills.getInt(pathValues + "final-heal") + "");
			}
			loreLines.add(finalLine);
		}
		
		return loreLines;
	}
	
	@Deprecated
	public static void activate(Player player, SupportSkill supportSkill){
		switch (supportSkill){
		case HEALING_TOTEM:
			SupportHealingTotem.activate(player);
			break;
		case HOLY_WATER:
			SupportHolyWater.activate(player);
			break;
		case TREE_OF_LIFE:
			SupportTreeOfLife.activate(player);
			break;
		}
	}
}
