// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit;

import java.util.*;

public final class FireworkEffect {
  /**
   * Only BALL and BURST exist here; Bukkit's Type also has BALL_LARGE, STAR and CREEPER.
   */
  public enum Type { BALL, BURST }

  private final Type type;
  private final boolean flicker, trail;
  private final List<Color> colors, fades;

  private FireworkEffect(Builder b) {
    type = b.type;
    flicker = b.flicker;
    trail = b.trail;
    colors = new ArrayList<>(b.colors);
    fades = new ArrayList<>(b.fades);
  }

  public static Builder builder() { return new Builder(); }

  public Type getType() { return type; }

  @Override
  public String toString() { return type + (flicker ? " flicker" : "") + (trail ? " trail" : "") + " " + colors + " fade " + fades; }

  public static final class Builder {
    private Type type = Type.BALL;
    private boolean flicker, trail;
    private final List<Color> colors = new ArrayList<>(), fades = new ArrayList<>();

    public Builder with(Type type) { this.type = type; return this; }

    public Builder flicker(boolean flicker) { this.flicker = flicker; return this; }

    public Builder trail(boolean trail) { this.trail = trail; return this; }

    public Builder withColor(Iterable<?> cs) { for (Object c : cs) colors.add((Color) c); return this; }

    public Builder withFade(Iterable<?> cs) { for (Object c : cs) fades.add((Color) c); return this; }

    public FireworkEffect build() {
      if (colors.isEmpty()) throw new IllegalStateException("Firework effect must have at least one color");
      return new FireworkEffect(this);
    }
  }
}
