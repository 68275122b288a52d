// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.*;

import standin.StandInServer;

/** Created only by StandInServer.loadPlugin, which hands over the plugin.yml it read. */
public abstract class JavaPlugin implements Plugin {
  private final PluginDescriptionFile description;
  private final File dataFolder;

  protected JavaPlugin() {
    description = StandInServer.loadingDescription;
    if (description == null) throw new IllegalStateException("Plug-ins are created by StandInServer.loadPlugin");
    dataFolder = new File(new File(StandInServer.get().getFolder(), "plugins"), description.getName());
  }

  public PluginDescriptionFile getDescription() { return description; }

  public File getDataFolder() { return dataFolder; }

  public Server getServer() { return StandInServer.get(); }

  public PluginCommand getCommand(String name) { return StandInServer.get().getCommand(name, this); }

  /** Copies a resource of the plug-in's class loader into the data folder; an existing file is kept unless replace. */
  public void saveResource(String name, boolean replace) {
    if (name == null || name.isEmpty()) throw new IllegalArgumentException("ResourcePath cannot be null or empty");
    name = name.replace('\\', '/');
    File out = new File(dataFolder, name);
    try (InputStream in = getClass().getClassLoader().getResourceAsStream(name)) {
      if (in == null) throw new IllegalArgumentException("The embedded resource '" + name + "' cannot be found");
      if (out.exists() && !replace) return;
      out.getParentFile().mkdirs();
      Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void onEnable() {
  }

  public void onDisable() {
  }
}
