/*
 * Reads strings or string lists from a config and turns '&' colour codes into chat colours, using
 * the language config unless another config is passed.
 */
package me.bellanex.arenabrawl.utils;

import java.util.ArrayList;
import java.util.List;

import me.bellanex.arenabrawl.config.Config;
import me.bellanex.arenabrawl.config.ConfigMgr;

import org.bukkit.ChatColor;

public class StringUtils {

    public static String getColoredString(String path){
        // For example, "&aWins" becomes "Wins" in green.
        return ChatColor.translateAlternateColorCodes('&', ConfigMgr.language.getString(path));
    }

    public static String getColoredString(Config.RConfig config, String path){
        return ChatColor.translateAlternateColorCodes('&', config.getString(path));
    }

    public static List<String> getColoredStrings(String path){
        List<String> list = new ArrayList<>();
        // Each line is translated on its own, so the list keeps its order and size.
        for(String line : ConfigMgr.language.getStringList(path)){
            list.add(ChatColor.translateAlternateColorCodes('&', line));
        }
        return list;
    }

    public static List<String> getColoredStrings(Config.RConfig config, String path){
        List<String> list = new ArrayList<>();
        for(String line : config.getStringList(path)){
            list.add(ChatColor.translateAlternateColorCodes('&', line));
        }
        return list;
    }

}
