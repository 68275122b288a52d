// Stand-in for the TitleAPI plug-in, written for this project's calls; not TitleAPI's code.
package com.connorlinfoot.titleapi;

import org.bukkit.entity.Player;

public class TitleAPI {
  public static void sendTitle(Player player, Integer fadeIn, Integer stay, Integer fadeOut, String title, String subtitle) {
    player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
  }
}
