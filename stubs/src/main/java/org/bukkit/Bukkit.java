// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scoreboard.ScoreboardManager;

import standin.StandInServer;

/** Static access to the running StandInServer. */
public final class Bukkit {
  private Bukkit() {
  }

  public static Server getServer() { return StandInServer.get(); }

  public static PluginManager getPluginManager() { return StandInServer.get().getPluginManager(); }

  public static ScoreboardManager getScoreboardManager() { return StandInServer.get().getScoreboardManager(); }

  /** Case-insensitive: the exact name first, else the shortest name starting with it. */
  public static Player getPlayer(String name) { return StandInServer.get().matchPlayer(name); }

  /** In join order. */
  public static Collection<? extends Player> getOnlinePlayers() { return StandInServer.get().getOnlinePlayers(); }

  /** To every player and the console. */
  public static int broadcastMessage(String message) { return StandInServer.get().broadcastMessage(message); }

  public static Inventory createInventory(Object holder, int size, String title) {
    if (size % 9 != 0) throw new IllegalArgumentException("Chests must have a size that is a multiple of 9!");
    return new Inventory(size, title);
  }

  public static boolean dispatchCommand(CommandSender sender, String commandLine) {
    return StandInServer.get().dispatchCommand(sender, commandLine);
  }

  public static CommandSender getConsoleSender() { return StandInServer.get().getConsoleSender(); }

  public static World getWorld(String name) { return StandInServer.get().getWorld(name); }

  public static World createWorld(WorldCreator creator) { return StandInServer.get().createWorld(creator); }
}
