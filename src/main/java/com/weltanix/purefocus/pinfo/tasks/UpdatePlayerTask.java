/*
 * Each run samples one online player in turn and reports to the central server over the LilyPad
 * connection. While the player's info is unloaded it sends a data request; once the player has
 * moved it sends the newly counted play time. Riding, sneaking or staying near the last recorded
 * spot counts as idle, and that interval is dropped.
 */
package com.weltanix.purefocus.pinfo.tasks;

import com.weltanix.purefocus.pinfo.Configuration;
import com.weltanix.purefocus.pinfo.InfoStream;
import com.weltanix.purefocus.pinfo.PInfo;
import com.weltanix.purefocus.pinfo.Utils;
import com.weltanix.purefocus.pinfo.player.PlayerInfo;
import com.weltanix.purefocus.pinfo.player.Players;

import java.util.Collection;

import lilypad.client.connect.api.request.impl.MessageRequest;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class UpdatePlayerTask implements Runnable {
	PInfo plugin;
    /**
     * Position in the online-player array of the next player to sample.
     */
    int index = 0;

	public UpdatePlayerTask(PInfo plugin) {
		this.plugin = plugin;
		
		// Schedules itself on construction, off the main thread: the first run comes after 1 tick,
		// then one every 200 ticks.
		Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this, 1, 200);
	}
	
	@Override
	public void run() {
		if (!plugin.getConnect().isConnected())
			return;
		
		Collection<? extends Player> players = Bukkit.getOnlinePlayers();
		
		if (players.isEmpty())
			return;

		// Wraps to the start when the end is reached or the player count has shrunk.
		if (index >= players.size()) {
            index = 0;
        }

        Player player = players.toArray(new Player[players.size()])[index++];
		
		try {
			PlayerInfo info = Players.getInfo(player);
			
			// Until loadData has run, it only asks for the data and skips time tracking.
			if (!info.isLoaded()) {
				InfoStream out = Utils.newOutputStream();
				out.writeUTF(info.getUUID());
				out.writeUTF(info.getUsername());
				plugin.getConnect().request(new MessageRequest(Configuration.CENTRAL_SERVER, "_pig", out.getByteArray()));
				return;
			}
			
			if (player.getVehicle() != null || player.isSneaking()) {
				if (info != null)
					info.updateLoggedTime(false);

				return;
			}
			
			Location loc = info.getLastLoc();
			if (loc != null && loc.getWorld().equals(player.getLocation().getWorld())) {
				// Squared distance, so under 25 means fewer than 5 blocks from the last recorded
				// position.
				if (loc.distanceSquared(player.getLocation()) < 25) {
					info.updateLoggedTime(false);
					return;
				}
			}
			
			// Stores the new position as the reference for the next check of this player.
			info.setLastLocation(player.getLocation());

			info.updateLoggedTime(true);
			
			try {
				InfoStream out = Utils.newOutputStream();
				out.writeUTF(info.getUUID());
				out.writeUTF(info.getUsername());
				// Sends the time counted since the previous report; getDiffTime clears it.
				out.writeLong(info.getDiffTime());
				plugin.getConnect().request(new MessageRequest(Configuration.CENTRAL_SERVER, "_pit", out.getByteArray()));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		catch (Exception e) {
			System.out.println(player.getName() + ' ' + e.getMessage());
		}

		
	}

}
