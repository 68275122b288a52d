// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.block;

public enum BlockFace {
  UP(1), DOWN(-1);

  final int modY;

  BlockFace(int modY) { this.modY = modY; }
}
