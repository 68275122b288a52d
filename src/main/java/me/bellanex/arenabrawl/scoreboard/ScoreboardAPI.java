package me.bellanex.arenabrawl.scoreboard;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class ScoreboardAPI {

    /**
     * Shows the map's keys as the player's sidebar, each line ranked by its value (highest on
     * top). A new scoreboard is built every call, so lines from the last call never linger.
     */
    public static void rankedSidebarDisplay(Player player, String title, Map<String, Integer> lines) {
        Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
        Objective objective = scoreboard.registerNewObjective("sidebar", "dummy");
        objective.setDisplayName(title);
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        for (Map.Entry<String, Integer> line : lines.entrySet()) {
            objective.getScore(line.getKey()).setScore(line.getValue());
        }
        player.setScoreboard(scoreboard);
    }
}
