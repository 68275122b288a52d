// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

import standin.StandInServer;

/** Runs on the server's ticks (StandInServer.tick); delay 0 means the next tick. */
public abstract class BukkitRunnable implements Runnable {
  private BukkitTask task;

  public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
    return schedule(plugin, delay, period <= 0 ? 1 : period);
  }

  public BukkitTask runTaskLater(Plugin plugin, long delay) { return schedule(plugin, delay, -1); }

  public void cancel() {
    if (task == null) throw new IllegalStateException("Not scheduled yet");
    task.cancel();
  }

  private BukkitTask schedule(Plugin plugin, long delay, long period) {
    if (plugin == null) throw new IllegalArgumentException("Plugin cannot be null");
    if (task != null) throw new IllegalStateException("Already scheduled as " + task.getTaskId());
    task = StandInServer.get().schedule(this, delay, period);
    return task;
  }
}
