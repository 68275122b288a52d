// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.scoreboard;

import java.util.*;

public class Objective {
  final Map<String, Integer> scores = new LinkedHashMap<>();
  private final Scoreboard board;
  private String displayName;
  private DisplaySlot slot;

  Objective(Scoreboard board, String name) {
    this.board = board;
    displayName = name;
  }

  public String getDisplayName() { return displayName; }

  public void setDisplayName(String displayName) {
    if (displayName.length() > 32) throw new IllegalArgumentException("The display name '" + displayName + "' is longer than the limit of 32 characters");
    this.displayName = displayName;
  }

  public DisplaySlot getDisplaySlot() { return slot; }

  /** Takes the slot from any other objective of the scoreboard. */
  public void setDisplaySlot(DisplaySlot slot) {
    for (Objective o : board.objectives.values()) if (slot != null && o.slot == slot) o.slot = null;
    this.slot = slot;
  }

  public Score getScore(String entry) {
    if (entry.length() > 40) throw new IllegalArgumentException("Score '" + entry + "' is longer than the limit of 40 characters");
    return new Score(this, entry);
  }
}
