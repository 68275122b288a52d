// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue extends MetadataValue {
  public FixedMetadataValue(Plugin owner, Object value) { super(owner, value); }
}
