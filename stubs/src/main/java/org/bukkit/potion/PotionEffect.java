// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.potion;

public class PotionEffect {
  private final PotionEffectType type;
  private final int duration, amplifier;

  public PotionEffect(PotionEffectType type, int duration, int amplifier) {
    this.type = type; this.duration = duration; this.amplifier = amplifier;
  }

  public PotionEffectType getType() { return type; }

  public int getDuration() { return duration; }

  public int getAmplifier() { return amplifier; }

  @Override
  public String toString() { return type + " " + amplifier + " for " + duration; }
}
