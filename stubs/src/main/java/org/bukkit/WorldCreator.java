// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit;

public class WorldCreator {
  private final String name;

  public WorldCreator(String name) { this.name = name; }

  public String name() { return name; }
}
