// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.command;

public interface CommandExecutor {
  boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
