// Stand-in for the ActionBarAPI plug-in, written for this project's calls; not ActionBarAPI's code.
package com.connorlinfoot.actionbarapi;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;
import org.bukkit.entity.Player;

public class ActionBarAPI {
  public static void sendActionBar(Player player, String text) {
    player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(text));
  }
}
