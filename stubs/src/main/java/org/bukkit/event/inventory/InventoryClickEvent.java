// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
  private final Player whoClicked;
  private final ItemStack currentItem;

  public InventoryClickEvent(Player whoClicked, ItemStack currentItem) {
    this.whoClicked = whoClicked;
    this.currentItem = currentItem;
  }

  public Player getWhoClicked() { return whoClicked; }

  /**
   * Fixed at construction; Bukkit reads the clicked slot of the view.
   */
  public ItemStack getCurrentItem() { return currentItem; }

  public boolean isCancelled() { return cancelled; }

  public void setCancelled(boolean cancel) { cancelled = cancel; }
}
