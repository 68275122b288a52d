// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.*;

public class BlockBreakEvent extends Event implements Cancellable {
  private final Block block;
  private final Player player;

  public BlockBreakEvent(Block block, Player player) { this.block = block; this.player = player; }

  public Block getBlock() { return block; }

  public Player getPlayer() { return player; }

  public boolean isCancelled() { return cancelled; }

  public void setCancelled(boolean cancel) { cancelled = cancel; }
}
