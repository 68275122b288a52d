// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.command;

public interface CommandSender {
  void sendMessage(String message);

  String getName();

  boolean hasPermission(String node);
}
