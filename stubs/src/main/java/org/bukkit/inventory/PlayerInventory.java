// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.inventory;

import org.bukkit.Material;

/** 36 slots (0-8 the hotbar), four armour slots and the held hotbar slot. */
public class PlayerInventory extends Inventory {
  private ItemStack helmet, chestplate, leggings, boots;
  private int held;

  public PlayerInventory() { super(36, "container.inventory"); }

  public ItemStack getHelmet() { return helmet; }

  public ItemStack getChestplate() { return chestplate; }

  public ItemStack getLeggings() { return leggings; }

  public ItemStack getBoots() { return boots; }

  public void setHelmet(ItemStack item) { helmet = copy(item); }

  public void setChestplate(ItemStack item) { chestplate = copy(item); }

  public void setLeggings(ItemStack item) { leggings = copy(item); }

  public void setBoots(ItemStack item) { boots = copy(item); }

  public int getHeldItemSlot() { return held; }

  public void setHeldItemSlot(int slot) {
    if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
    held = slot;
  }

  /** The held stack, or an AIR stack of amount 0 when the slot is empty. */
  public ItemStack getItemInMainHand() {
    ItemStack s = getItem(held);
    return s != null ? s : new ItemStack(Material.AIR, 0);
  }

  @Override
  public void clear() {
    super.clear();
    helmet = chestplate = leggings = boots = null;
  }

  private static ItemStack copy(ItemStack item) { return item == null ? null : item.clone(); }
}
