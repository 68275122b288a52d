// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.inventory.meta;

import java.util.*;

import org.bukkit.FireworkEffect;

public class FireworkMeta extends ItemMeta {
  private List<FireworkEffect> effects = new ArrayList<>();

  public void addEffect(FireworkEffect effect) { effects.add(effect); }

  public List<FireworkEffect> getEffects() { return new ArrayList<>(effects); }

  @Override
  public FireworkMeta clone() {
    FireworkMeta m = (FireworkMeta) super.clone();
    m.effects = getEffects();
    return m;
  }
}
