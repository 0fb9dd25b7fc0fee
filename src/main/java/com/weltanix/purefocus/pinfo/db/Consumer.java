/*
 * Each constructed Consumer schedules itself to drain the shared queue once a second. A run takes
 * queries until the queue is empty, opening a fresh Statement from the Database for each one, so
 * queries added during a run are taken in that same run.
 */
package com.weltanix.purefocus.pinfo.db;

import com.weltanix.purefocus.pinfo.PInfo;
import com.weltanix.purefocus.pinfo.db.query.ExecuteQuery;
import com.weltanix.purefocus.pinfo.db.query.Query;

import java.sql.Statement;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bukkit.Bukkit;

/**
 * Runs queued queries in order, off the main thread; an ExecuteQuery is handed its ResultSet.
 */
public class Consumer implements Runnable {
	
	/**
	 * Static, so every Consumer and every queue call share it; queries added before any Consumer
	 * exists wait for its first run.
	 */
	private static final Queue<Query> queue = new ConcurrentLinkedQueue<>();
	
	private final Database database;
	
	public Consumer(PInfo plugin, Database database) {
		this.database = database;
		
		// Every 20 ticks (1 s), starting after 1 tick.
		Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this, 1, 20);
	}
	
	public static void queue(Query query) {
		queue.add(query);
	}
	
	@Override
	public void run() {
		Query query;
		while ((query = queue.poll()) != null) {
			// Closing the statement also closes its ResultSet, so an ExecuteQuery must read its
			// rows within execute.
			try (Statement statement = database.createStatement()) {
				if (query instanceof ExecuteQuery) {
					((ExecuteQuery) query).execute(statement.executeQuery(query.getQuery()));
				} else {
					statement.executeUpdate(query.getQuery());
				}
			} catch (Exception e) {
				// A failing query is printed and dropped; later ones still run.
				e.printStackTrace();
			}
		}
	}
}
