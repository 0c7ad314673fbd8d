package org.bukkit.scheduler;

/**
 * Stand-in for the Bukkit API's BukkitTask: a task that the server runs from a given tick on,
 * then every period ticks.
 */
public class BukkitTask {

	private final Runnable task;
	private final long period;
	private long nextRun;

	public BukkitTask(Runnable task, long firstRun, long period) {
		this.task = task;
		this.nextRun = firstRun;
		this.period = period;
	}

	public void tick(long currentTick) {
		if (currentTick >= nextRun) {
			nextRun = currentTick + period;
			task.run();
		}
	}

}
