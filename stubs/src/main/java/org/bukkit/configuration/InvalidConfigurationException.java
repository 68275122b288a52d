// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
  public InvalidConfigurationException(String message) { super(message); }

  public InvalidConfigurationException(Throwable cause) { super(cause); }
}
