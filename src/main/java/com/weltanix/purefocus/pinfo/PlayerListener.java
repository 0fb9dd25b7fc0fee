/*
 * Tracks player logins and quits. On login the player is cached and their info is loaded, either
 * from the database on the central server or by a _pig request to it. On quit the central server
 * saves the record. Other servers instead send the session's playtime on _pit and drop the cached
 * player.
 */
package com.weltanix.purefocus.pinfo;

import com.weltanix.purefocus.pinfo.db.Consumer;
import com.weltanix.purefocus.pinfo.db.query.queries.GetInfoQuery;
import com.weltanix.purefocus.pinfo.db.query.queries.InsertInfoQuery;
import com.weltanix.purefocus.pinfo.db.query.queries.UpdateInfoQuery;
import com.weltanix.purefocus.pinfo.player.PlayerInfo;
import com.weltanix.purefocus.pinfo.player.Players;

import lilypad.client.connect.api.request.impl.MessageRequest;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {
	
	PInfo plugin;
	
	public PlayerListener(PInfo plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler(priority=EventPriority.MONITOR)
	public void onLogin(PlayerLoginEvent e) {//Load player information, locally or from the central server
		PlayerInfo info = Players.addPlayer(e.getPlayer());
		
		if(Configuration.CENTRAL) {
			Consumer.queue(new GetInfoQuery(info));
		}
		else {
			try {
				InfoStream out = Utils.newOutputStream();
				out.writeUTF(info.getUUID());
				out.writeUTF(info.getUsername());
				
				plugin.getConnect().request(new MessageRequest(Configuration.CENTRAL_SERVER, "_pig", out.getByteArray()));
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	@EventHandler(priority=EventPriority.MONITOR)
	public void onLogout(PlayerQuitEvent e) {//Login/logout time tracking
		PlayerInfo info = Players.getInfo(e.getPlayer());
		
		if(Configuration.CENTRAL) {
			// A loaded record that does not exist yet is inserted. An existing one is updated only
			// when it holds some logged time.
			if(info.isLoaded() && !info.exists()) {
				Consumer.queue(new InsertInfoQuery(info));
			}
			else if(info.isLoaded() && info.getLoggedTime() != 0) {
				Consumer.queue(new UpdateInfoQuery(info));
			}
		}
		else {
			try {
				// Playtime must be brought up to date before getDiffTime is written.
				info.updateLoggedTime(true);
				
				InfoStream out = Utils.newOutputStream();
				out.writeUTF(info.getUUID());
				out.writeUTF(info.getUsername());
				out.writeLong(info.getDiffTime());
				
				plugin.getConnect().request(new MessageRequest(Configuration.CENTRAL_SERVER, "_pit", out.getByteArray()));
			} catch(Exception ex) {
				ex.printStackTrace();
			}
			
			// The player is removed only after the payload has been built, because the payload
			// reads from this info.
			Players.removePlayer(e.getPlayer());
		}
	}
	
}
