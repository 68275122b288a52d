// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.block;

import org.bukkit.entity.Player;

import standin.StandInServer;

public class BlockState {
  private final Block block;

  BlockState(Block block) { this.block = block; }

  /** Resends the real block: drops every player's fake block change at this place. */
  public boolean update() {
    for (Player p : StandInServer.get().getOnlinePlayers()) p.getFakeBlocks().remove(block);
    return true;
  }
}
