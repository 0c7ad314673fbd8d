/*
 * Schedules this runnable on the server; unlike Bukkit, scheduling it twice does not throw
 * IllegalStateException.
 */
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit API's BukkitRunnable.
 */
public abstract class BukkitRunnable implements Runnable {

	public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
		return plugin.getServer().schedule(this, delay, period);
	}

}
