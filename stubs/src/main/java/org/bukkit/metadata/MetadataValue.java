// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class MetadataValue {
  private final Object value;

  public MetadataValue(Plugin owner, Object value) { this.value = value; }

  public Object value() { return value; }
}
