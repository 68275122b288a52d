// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.scoreboard;

import java.util.*;

public class Scoreboard {
  final Map<String, Objective> objectives = new LinkedHashMap<>();

  public Objective registerNewObjective(String name, String criteria) {
    if (name.length() > 16) throw new IllegalArgumentException("The name '" + name + "' is longer than the limit of 16 characters");
    if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
    Objective o = new Objective(this, name);
    objectives.put(name, o);
    return o;
  }

  public Objective getObjective(DisplaySlot slot) {
    for (Objective o : objectives.values()) if (o.getDisplaySlot() == slot) return o;
    return null;
  }

  /** Every entry with a score in any objective. */
  public Set<String> getEntries() {
    Set<String> set = new LinkedHashSet<>();
    for (Objective o : objectives.values()) set.addAll(o.scores.keySet());
    return set;
  }
}
