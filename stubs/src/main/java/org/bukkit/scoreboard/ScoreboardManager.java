// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.scoreboard;

public class ScoreboardManager {
  private final Scoreboard main = new Scoreboard();

  public Scoreboard getMainScoreboard() { return main; }

  public Scoreboard getNewScoreboard() { return new Scoreboard(); }
}
