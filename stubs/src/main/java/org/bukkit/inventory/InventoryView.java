// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.inventory;

/** Raw slots: the top inventory's slots first, then the player's inventory slots 0-35. */
public class InventoryView {
  private final Inventory top;
  private final PlayerInventory bottom;

  public InventoryView(Inventory top, PlayerInventory bottom) {
    this.top = top;
    this.bottom = bottom;
  }

  public String getTitle() { return top.getTitle(); }

  public Inventory getTopInventory() { return top; }

  public ItemStack getItem(int rawSlot) {
    return rawSlot < top.getSize() ? top.getItem(rawSlot) : bottom.getItem(rawSlot - top.getSize());
  }
}
