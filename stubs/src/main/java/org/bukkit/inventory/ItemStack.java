// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
  private final Material type;
  private int amount;
  private final short durability;
  private ItemMeta meta;

  public ItemStack(Material type) { this(type, 1); }

  public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }

  public ItemStack(Material type, int amount, short durability) {
    this.type = type; this.amount = amount; this.durability = durability;
  }

  public Material getType() { return type; }

  public int getAmount() { return amount; }

  public void setAmount(int amount) { this.amount = amount; }

  public short getDurability() { return durability; }

  public boolean hasItemMeta() { return meta != null && (meta.getDisplayName() != null || meta.getLore() != null); }

  /** A copy; null for AIR. */
  public ItemMeta getItemMeta() {
    if (type == Material.AIR) return null;
    // Unset meta gives plain ItemMeta; Bukkit gives the material's type, like FireworkMeta.
    return meta == null ? new ItemMeta() : meta.clone();
  }

  public boolean setItemMeta(ItemMeta meta) {
    this.meta = meta == null ? null : meta.clone();
    // Always true; Bukkit returns false for meta unfit for the material.
    return true;
  }

  @Override
  public ItemStack clone() {
    try {
      ItemStack s = (ItemStack) super.clone();
      s.meta = meta == null ? null : meta.clone();
      return s;
    } catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }
}
