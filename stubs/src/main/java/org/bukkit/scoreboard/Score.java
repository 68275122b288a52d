// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.scoreboard;

public class Score {
  private final Objective objective;
  private final String entry;

  Score(Objective objective, String entry) {
    this.objective = objective;
    this.entry = entry;
  }

  public int getScore() {
    Integer v = objective.scores.get(entry);
    return v == null ? 0 : v;
  }

  public void setScore(int score) { objective.scores.put(entry, score); }

  public boolean isScoreSet() { return objective.scores.containsKey(entry); }
}
