// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public class Inventory {
  private final String title;
  private final ItemStack[] items;

  public Inventory(int size, String title) {
    this.title = title;
    items = new ItemStack[size];
  }

  public int getSize() { return items.length; }

  public String getTitle() { return title; }

  /** The stored stack itself (changing it changes the slot), or null when empty. */
  public ItemStack getItem(int slot) { return items[slot]; }

  /** Stores a copy; null or AIR empties the slot. */
  public void setItem(int slot, ItemStack item) {
    items[slot] = item == null || item.getType() == Material.AIR ? null : item.clone();
  }

  public void clear() { Arrays.fill(items, null); }
}
