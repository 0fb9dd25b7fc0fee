// Stand-in for Bukkit's PluginManager: keeps listeners and calls their @EventHandler methods.
package org.bukkit.plugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

import standin.Server;

/**
 * Ignores the plugin argument and handler priority, which Bukkit both honours.
 */
public class PluginManager {
	private final List<Listener> listeners = new CopyOnWriteArrayList<>();
	
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}
	
	public void callEvent(Object event) {
		Server.fire(listeners, EventHandler.class, event);
	}
}
