// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit;

public enum ChatColor {
  AQUA('b'), DARK_AQUA('3'), DARK_GRAY('8'), DARK_GREEN('2'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'), GREEN('a'), RED('c'), YELLOW('e');

  private final char code;

  ChatColor(char code) { this.code = code; }

  @Override
  public String toString() { return "\u00a7" + code; }

  /** Replaces altChar followed by a colour or format code with the section sign. */
  public static String translateAlternateColorCodes(char altChar, String text) {
    char[] c = text.toCharArray();
    for (int i = 0; i + 1 < c.length; i++) {
      if (c[i] == altChar && "0123456789abcdefklmnorABCDEFKLMNOR".indexOf(c[i + 1]) >= 0) {
        c[i] = '\u00a7';
        c[i + 1] = Character.toLowerCase(c[i + 1]);
      }
    }
    return new String(c);
  }
}
