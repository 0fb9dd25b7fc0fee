// Stand-in for Bukkit's scheduler: runs timer tasks at 20 ticks a second on its own threads.
package org.bukkit.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);
	
	/**
	 * Returns nothing, unlike Bukkit's BukkitTask, so tasks here cannot be cancelled.
	 */
	public void runTaskTimerAsynchronously(JavaPlugin plugin, Runnable task, long delay, long period) {
		executor.scheduleAtFixedRate(() -> {
			try {
				task.run();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}, delay * 50, period * 50, TimeUnit.MILLISECONDS);
	}
}
