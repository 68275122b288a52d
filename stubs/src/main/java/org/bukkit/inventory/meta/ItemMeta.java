// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.inventory.meta;

import java.util.*;

public class ItemMeta implements Cloneable {
  private String displayName;
  private List<String> lore;

  public String getDisplayName() { return displayName; }

  public void setDisplayName(String name) { displayName = name; }

  /** A copy, or null when there is no lore. */
  public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }

  public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

  @Override
  public ItemMeta clone() {
    try {
      ItemMeta m = (ItemMeta) super.clone();
      m.lore = getLore();
      return m;
    } catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }
}
