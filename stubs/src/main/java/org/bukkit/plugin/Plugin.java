// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.plugin;

public interface Plugin {
  PluginDescriptionFile getDescription();
}
