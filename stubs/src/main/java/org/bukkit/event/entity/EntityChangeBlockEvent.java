// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityChangeBlockEvent extends EntityEvent {
  public EntityChangeBlockEvent(Entity entity) { super(entity); }
}
