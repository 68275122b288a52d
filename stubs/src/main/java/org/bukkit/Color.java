// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit;

public final class Color {
  public static final Color AQUA = new Color(0x00FFFF), BLUE = new Color(0x0000FF), GREEN = new Color(0x008000),
      LIME = new Color(0x00FF00), ORANGE = new Color(0xFFA500), RED = new Color(0xFF0000), WHITE = new Color(0xFFFFFF);

  private final int rgb;

  private Color(int rgb) { this.rgb = rgb; }

  @Override
  public boolean equals(Object o) { return o instanceof Color && ((Color) o).rgb == rgb; }

  @Override
  public int hashCode() { return rgb; }

  @Override
  public String toString() { return String.format("#%06X", rgb); }
}
