// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.event;

public abstract class Event {
  /** State behind Cancellable, for the events that implement it. */
  protected boolean cancelled;

  public String getEventName() { return getClass().getSimpleName(); }
}
