/*
 * Plugin entry point. On enable it records itself as the shared instance, then loads configs,
 * arenas and player data. It then wires the command executor and the event listeners and starts
 * the arena task, and it checks for a newer version last. Static getters give the rest of the
 * plugin the instance, one shared Random, the particle range and the outdated flag.
 */
package me.bellanex.arenabrawl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.net.URL;
import java.util.Random;

import me.bellanex.arenabrawl.arena.ArenaManager;
import me.bellanex.arenabrawl.arena.ArenaTask;
import me.bellanex.arenabrawl.config.ConfigMgr;
import me.bellanex.arenabrawl.menus.ArenasMenu;
import me.bellanex.arenabrawl.menus.ShopMenu;
import me.bellanex.arenabrawl.menus.skillselector.OffensiveSkillsMenu;
import me.bellanex.arenabrawl.menus.skillselector.SupportSkillsMenu;
import me.bellanex.arenabrawl.menus.skillselector.UltimateSkillsMenu;
import me.bellanex.arenabrawl.menus.skillselector.UtilitySkillsMenu;
import me.bellanex.arenabrawl.utils.PlayerUtils;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Assigned first in onEnable, so getInstance returns null before the plugin is enabled.
     */
    private static Main instance;
    private static Random random = new Random();
    private static boolean pluginOutdated;

    /**
     * Configs come first, since the arenas, the players' data and the tasks all read them.
     */
    @Override
    public void onEnable() {
        instance = this;

        ConfigMgr.registerConfigs();
        ArenaManager.setupArenas();
        PlayerUtils.setupPlayers();

        // getCommand returns null when "arenabrawl" is not declared in plugin.yml, so that
        // declaration is a precondition of enabling.
        getCommand("arenabrawl").setExecutor(new Commands());

        PluginManager pluginManager = getServer().getPluginManager();
        pluginManager.registerEvents(new Events(), this);
        pluginManager.registerEvents(new ArenasMenu(), this);
        pluginManager.registerEvents(new ShopMenu(), this);
        pluginManager.registerEvents(new OffensiveSkillsMenu(), this);
        pluginManager.registerEvents(new UtilitySkillsMenu(), this);
        pluginManager.registerEvents(new SupportSkillsMenu(), this);
        pluginManager.registerEvents(new UltimateSkillsMenu(), this);

        ArenaTask.start();

        // Runs synchronously while the plugin enables. With a 3000 ms connect timeout and a 3000
        // ms read timeout, it can hold up startup by about six seconds at most.
        pluginOutdated = checkForUpdate();
    }

    /**
     * Reads the latest version from the URL in config.yml. Any failure counts as up to date.
     */
    private boolean checkForUpdate() {
        try {
            URLConnection connection = new URL(ConfigMgr.config.getString("update-checker.url")).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String latest = reader.readLine();
                // Only the first line counts. Any difference from the plugin.yml version marks the
                // plugin outdated, whether the remote version is older or newer. For example, a
                // remote "1.0.0" with a local "1.1.0" gives true. An empty response makes readLine
                // return null, which gives false.
                return latest != null && !latest.trim().equals(getDescription().getVersion());
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static Main getInstance() {
        return instance;
    }

    public static Random getRandom() {
        return random;
    }

    /**
     * Read from config on every call, so a config reload changes the range without a restart.
     */
    public static double getParticlesDisplayRange() {
        return ConfigMgr.config.getDouble("particles.display-range");
    }

    public static boolean isPluginOutdated() {
        return pluginOutdated;
    }
}
