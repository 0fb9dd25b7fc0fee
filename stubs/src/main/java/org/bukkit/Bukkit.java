// Stand-in for the Bukkit API's static facade: hands each call on to the stand-in server (standin.Server).
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.Server;

public final class Bukkit {
	
	/**
	 * Only an exact name, in any case, finds a player here; Bukkit also matches a name prefix.
	 */
	public static Player getPlayer(String name) {
		return Server.PLAYERS.get(name.toLowerCase());
	}
	
	public static OfflinePlayer getOfflinePlayer(String name) {
		return () -> getPlayer(name);
	}
	
	public static Collection<? extends Player> getOnlinePlayers() {
		return Server.PLAYERS.values();
	}
	
	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		return Server.dispatch(sender, commandLine);
	}
	
	public static CommandSender getConsoleSender() {
		return Server.CONSOLE;
	}
	
	public static BukkitScheduler getScheduler() {
		return Server.SCHEDULER;
	}
	
	public static PluginManager getPluginManager() {
		return Server.PLUGIN_MANAGER;
	}
	
	public static ServicesManager getServicesManager() {
		return Server.SERVICES;
	}
}
