// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.*;

/** Base of the entity events; every one the project handles can be cancelled. */
public abstract class EntityEvent extends Event implements Cancellable {
  private final Entity entity;

  protected EntityEvent(Entity entity) { this.entity = entity; }

  public Entity getEntity() { return entity; }

  public boolean isCancelled() { return cancelled; }

  public void setCancelled(boolean cancel) { cancelled = cancel; }
}
