/*
 * Maps each utility skill to its config-driven name, values and lore, and routes activation to the
 * class that implements it. Keys are built as utility-skills.<CONSTANT>.skill-selector or .values,
 * so SWAP's range is read from utility-skills.SWAP.values.range. SkillManager reads the cooldown
 * from here through getValue.
 */
package me.bellanex.arenabrawl.skills;

import java.util.ArrayList;
import java.util.List;

import me.bellanex.arenabrawl.config.ConfigMgr;
import me.bellanex.arenabrawl.skills.utility.UtilityBullCharge;
import me.bellanex.arenabrawl.skills.utility.UtilityMagneticImpulse;
import me.bellanex.arenabrawl.skills.utility.UtilityShadowStep;
import me.bellanex.arenabrawl.skills.utility.UtilitySwap;
import me.bellanex.arenabrawl.utils.StringUtils;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class UtilityManager {
	public static enum UtilitySkill{
		BULL_CHARGE, SHADOW_STEP, SWAP, MAGNETIC_IMPULSE;
	}
	
	public static String getName(UtilitySkill utilitySkill){
		return ConfigMgr.utilitySkills.getString("utility-skills." + utilitySkill.name() + ".skill-selector.name");
	}
	
	/**
	 * Returns the raw object, or null for a missing key; the cooldown entry must be an integer,
	 * because SkillManager casts it to int.
	 */
	public static Object getValue(UtilitySkill utilitySkill, String valueId){
		return ConfigMgr.utilitySkills.get("utility-skills." + utilitySkill.name() + ".values." + valueId);
	}
	
	public static ChatColor getChatColor(){
		return ChatColor.YELLOW;
	}
	
	public static List<String> getLore(UtilitySkill utilitySkill){
		String path = "utility-skills." + utilitySkill.name() + ".skill-selector.";
		String pathValues = "utility-skills." + utilitySkill.name() + ".values.";
		
		List<String> loreLines = new ArrayList<String>();
		for (String string : StringUtils.getColoredStrings(ConfigMgr.utilitySkills, path + "lore")){
			// {COOLDOWN} is filled for every utility skill, and each branch then adds its own
			// tokens: {RANGE} for three skills but not MAGNETIC_IMPULSE, which uses {RADIUS}
			// instead.
			String finalLine = string.replace("{COOLDOWN}", ConfigMgr.utilitySkills.getInt(pathValues + "cooldown") + "");
			if (utilitySkill == UtilitySkill.BULL_CHARGE){
				finalLine = finalLine.replace("{RANGE}", ConfigMgr.utilitySkills.getInt(pathValues + "range") + "");
			}
			else if (utilitySkill == UtilitySkill.SHADOW_STEP){
				finalLine = finalLine.replace("{RANGE}", ConfigMgr.utilitySkills.getInt(pathValues + "range") + "")
									 .replace("{SPEED_DURATION}", ConfigMgr.utilitySkills.getInt(pathValues + "speed-duration") + "");
			}
			else if (utilitySkill == UtilitySkill.SWAP){
				finalLine = finalLine.replace("{RANGE}", ConfigMgr.utilitySkills.getInt(pathValues + "range") + "")
									 .replace("{STUN_DURATION}", ConfigMgr.utilitySkills.getInt(pathValues + "stun-duration") + "");
			}
			else if (utilitySkill == UtilitySkill.MAGNETIC_IMPULSE){
				finalLine = finalLine.replace("{RADIUS}", ConfigMgr.utilitySkills.getInt(pathValues + "radius") + "")
									 .replace("{IMMOBILIZE_DURATION}", ConfigMgr.utilitySkills.getInt(pathValues + "immobilize-duration") + "");
			}
			loreLines.add(finalLine);
		}
		
		return loreLines;
	}
	
	/**
	 * SkillManager.activateUtility calls this only after its cooldown and stun checks pass; a null
	 * skill throws NullPointerException at the switch.
	 */
	public static void activate(Player player, UtilitySkill utilitySkill){
		switch (utilitySkill){
		case BULL_CHARGE:
			UtilityBullCharge.activate(player);
			break;
		case SHADOW_STEP:
			UtilityShadowStep.activate(player);
			break;
		case SWAP:
			UtilitySwap.activate(player);
			break;
		case MAGNETIC_IMPULSE:
			UtilityMagneticImpulse.activate(player);
			break;
		}
	}
}
