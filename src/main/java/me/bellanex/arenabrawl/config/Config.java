package me.bellanex.arenabrawl.config;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Registry of the plugin's YAML files, each kept under a key such as "player-data".
 */
public class Config {

    private static Map<String, RConfig> configs = new LinkedHashMap<>();

    /**
     * A YamlConfiguration that knows the file it is loaded from and saved to.
     */
    public static class RConfig extends YamlConfiguration {
        private File file;
        private String fileName;
        private JavaPlugin plugin;

        public RConfig(String fileName, JavaPlugin plugin) {
            this.file = new File(plugin.getDataFolder(), fileName);
            this.fileName = fileName;
            this.plugin = plugin;
        }

        /**
         * A missing file is first written from the default in the jar.
         */
        public void load() {
            if (!file.exists()) plugin.saveResource(fileName, false);
            try {
                load(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void save() {
            try {
                save(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void registerConfig(String key, String fileName, JavaPlugin plugin) {
        configs.put(key, new RConfig(fileName, plugin));
    }

    public static void loadAll() {
        for (RConfig config : configs.values()) config.load();
    }

    public static void saveAll() {
        for (RConfig config : configs.values()) config.save();
    }

    public static RConfig getConfig(String key) {
        return configs.get(key);
    }

    public static void save(String key) {
        configs.get(key).save();
    }
}
