/*
 * Registers the plugin's eight YAML files under string keys, loads and then saves them all, and
 * caches each loaded config in a static field for the rest of the plugin. The fields stay null
 * until registerConfigs runs. Language.load is called last, after every field has been assigned.
 */
package me.bellanex.arenabrawl.config;

import me.bellanex.arenabrawl.Main;
import me.bellanex.arenabrawl.other.Language;

public class ConfigMgr {
	
	public static Config.RConfig config, language, arenas, playerData, offensiveSkills, utilitySkills, supportSkills, ultimateSkills;
	
	public static void registerConfigs() {

		Config.registerConfig("config", "config.yml", Main.getInstance());
		Config.registerConfig("language", "language.yml", Main.getInstance());
		Config.registerConfig("arenas", "arenas.yml", Main.getInstance());
		Config.registerConfig("player-data", "player-data.yml", Main.getInstance());
		Config.registerConfig("offensive-skills", "offensive-skills.yml", Main.getInstance());
		Config.registerConfig("utility-skills", "utility-skills.yml", Main.getInstance());
		Config.registerConfig("support-skills", "support-skills.yml", Main.getInstance());
		Config.registerConfig("ultimate-skills", "ultimate-skills.yml", Main.getInstance());

		Config.loadAll();
		Config.saveAll();
		
		// Each key must match one registered above, such as "player-data" for playerData.
		config = Config.getConfig("config");
		language = Config.getConfig("language");
		arenas = Config.getConfig("arenas");
		playerData = Config.getConfig("player-data");
		offensiveSkills = Config.getConfig("offensive-skills");
		utilitySkills = Config.getConfig("utility-skills");
		supportSkills = Config.getConfig("support-skills");
		ultimateSkills = Config.getConfig("ultimate-skills");
		
		Language.load();
	}
	
}
