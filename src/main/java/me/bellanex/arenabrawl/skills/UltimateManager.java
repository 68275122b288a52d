/*
 * Maps each ultimate skill to its name, values and lore in the ultimate skills config, and routes
 * activation to one class per skill. Every lookup path is ultimate-skills. followed by the
 * constant name, such as ultimate-skills.BERSERK.values.duration. Lore is filled per skill, and
 * each branch replaces only the placeholders that skill uses.
 */
package me.bellanex.arenabrawl.skills;

import java.util.ArrayList;
import java.util.List;

import me.bellanex.arenabrawl.config.ConfigMgr;
import me.bellanex.arenabrawl.skills.ultimate.UltimateBerserk;
import me.bellanex.arenabrawl.skills.ultimate.UltimateDoomShroom;
import me.bellanex.arenabrawl.skills.ultimate.UltimateReflectDamage;
import me.bellanex.arenabrawl.skills.ultimate.UltimateRequiem;
import me.bellanex.arenabrawl.skills.ultimate.UltimateShieldWall;
import me.bellanex.arenabrawl.utils.StringUtils;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class UltimateManager {
	public static enum UltimateSkill{
		SHIELD_WALL, BERSERK, REFLECT_DAMAGE, REQUIEM, DOOM_SHROOM;
	}
	
	public static String getName(UltimateSkill ultimateSkill){
		return ConfigMgr.ultimateSkills.getString("ultimate-skills." + ultimateSkill.name() + ".skill-selector.name");
	}
	
	/**
	 * The object comes back uncast, and a missing key gives null.
	 */
	public static Object getValue(UltimateSkill ultimateSkill, String valueId){
		return ConfigMgr.ultimateSkills.get("ultimate-skills." + ultimateSkill.name() + ".values." + valueId);
	}
	
	public static ChatColor getChatColor(){
		return ChatColor.GOLD;
	}
	
	/**
	 * No {COOLDOWN} token is filled here; the ultimate countdown length is fixed in SkillManager
	 * at 12 or 60 seconds and not read from this config.
	 */
	public static List<String> getLore(UltimateSkill ultimateSkill){
		String path = "ultimate-skills." + ultimateSkill.name() + ".skill-selector.";
		String pathValues = "ultimate-skills." + ultimateSkill.name() + ".values.";
		
		List<String> loreLines = new ArrayList<String>();
		for (String string : StringUtils.getColoredStrings(ConfigMgr.ultimateSkills, path + "lore")){
			// The branch is chosen again for each lore line. A token not handled for the skill,
			// such as {RADIUS} in SHIELD_WALL lore, stays unreplaced, and a missing value key
			// shows as 0 through getInt.
			if (ultimateSkill == UltimateSkill.SHIELD_WALL){
				string = string.replace("{DURATION}", ConfigMgr.ultimateSkills.getInt(pathValues + "duration") + "")
							   .replace("{DAMAGE_REDUCTION}", ConfigMgr.ultimateSkills.getInt(pathValues + "damage-reduction") + "");
			}
			else if (ultimateSkill == UltimateSkill.BERSERK){
				string = string.replace("{DURATION}", ConfigMgr.ultimateSkills.getInt(pathValues + "duration") + "");
			}
			else if (ultimateSkill == UltimateSkill.REFLECT_DAMAGE){
				string = string.replace("{DURATION}", ConfigMgr.ultimateSkills.getInt(pathValues + "duration") + "");
			}
			else if (ultimateSkill == UltimateSkill.REQUIEM){
				// REQUIEM fills a flat {DAMAGE} and a {PERCENTAGE_DAMAGE}, read from two separate
				// keys, plus the {CHANNELING_TIME} value.
				string = string.replace("{DAMAGE}", ConfigMgr.ultimateSkills.getInt(pathValues + "damage") + "")
							   .replace("{PERCENTAGE_DAMAGE}", ConfigMgr.ultimateSkills.getInt(pathValues + "percentage-damage") + "")
							   .replace("{CHANNELING_TIME}", ConfigMgr.ultimateSkills.getInt(pathValues + "channeling-time") + "");
			}
			else if (ultimateSkill == UltimateSkill.DOOM_SHROOM){
				string = string.replace("{DAMAGE}", ConfigMgr.ultimateSkills.getInt(pathValues + "damage") + "")
							   .replace("{FINAL_DAMAGE}", ConfigMgr.ultimateSkills.getInt(pathValues + "final-damage") + "")
							   .replace("{RADIUS}", ConfigMgr.ultimateSkills.getInt(pathValues + "radius") + "");
			}
			loreLines.add(string);
		}
		
		return loreLines;
	}
	
	/**
	 * Each of the five constants has its own case; a null skill throws NullPointerException at the
	 * switch.
	 */
	@Deprecated
	public static void activate(Player player, UltimateSkill ultimateSkill){
		switch (ultimateSkill){
		case SHIELD_WALL:
			UltimateShieldWall.activate(player);
			break;
		case BERSERK:
			UltimateBerserk.activate(player);
			break;
		case REFLECT_DAMAGE:
			UltimateReflectDamage.activate(player);
			break;
		case REQUIEM:
			UltimateRequiem.activate(player);
			break;
		case DOOM_SHROOM:
			UltimateDoomShroom.activate(player);
			break;
		}
	}
}
