// Stand-in for Bukkit's Player: a player of the stand-in server, with an offline-mode UUID; what it is sent is printed.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

import standin.Server;

public class Player implements CommandSender, OfflinePlayer {
	private final String name;
	private final UUID uuid;
	private Location location;
	private boolean sneaking;
	
	public Player(String name, Location location) {
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.location = location;
	}
	
	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + ChatColor.stripColor(message));
	}
	
	@Override
	public boolean isOp() {
		return Server.OPS.contains(name.toLowerCase());
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	/**
	 * Always the name; in Bukkit, setDisplayName can change it.
	 */
	public String getDisplayName() {
		return name;
	}
	
	public UUID getUniqueId() {
		return uuid;
	}
	
	@Override
	public Player getPlayer() {
		return Server.PLAYERS.get(name.toLowerCase());
	}
	
	public Location getLocation() {
		return location;
	}
	
	public void setLocation(Location location) {
		this.location = location;
	}
	
	public boolean isSneaking() {
		return sneaking;
	}
	
	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}
	
	/**
	 * Always null, as if never riding; Bukkit gives the vehicle entity.
	 */
	public Object getVehicle() {
		return null;
	}
}
