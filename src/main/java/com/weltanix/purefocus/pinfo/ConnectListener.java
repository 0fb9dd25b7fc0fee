/*
 * Routes LilyPad messages between servers by channel: logged playtime on _pit, info requests on
 * _pig and their replies on _pir, console commands on pcmd, and point or vote changes on _gp.
 * Every binary payload starts with the player's UUID and username, which find the cached
 * PlayerInfo through Players.getInfo. The remaining fields must be read in exactly the order the
 * sender wrote them. Any exception while reading is printed and the message is dropped.
 */
package com.weltanix.purefocus.pinfo;

import com.weltanix.purefocus.pinfo.db.Consumer;
import com.weltanix.purefocus.pinfo.db.query.queries.GetInfoQuery;
import com.weltanix.purefocus.pinfo.db.query.queries.UpdateInfoQuery;
import com.weltanix.purefocus.pinfo.player.PlayerInfo;
import com.weltanix.purefocus.pinfo.player.Players;

import java.io.DataInputStream;

import lilypad.client.connect.api.event.EventListener;
import lilypad.client.connect.api.event.MessageEvent;
import lilypad.client.connect.api.request.impl.MessageRequest;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

public class ConnectListener implements Listener {
	
	PInfo plugin;
	
	public ConnectListener(PInfo plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * This handler is registered on the Connect event bus in PInfo, not with Bukkit, and the
	 * annotation is what routes messages here.
	 */
	@EventListener
	public void onMessage(MessageEvent e) {
		try {
			if("_pit".equals(e.getChannel())) {
				DataInputStream in = Utils.newInputStream(e.getMessage());
				
				String uuid = in.readUTF();
				String name = in.readUTF();
				
				// This is the session playtime delta from PlayerListener, added to the running
				// total and then compared with the rank thresholds.
				long time = in.readLong();
				
				PlayerInfo info = Players.getInfo(uuid, name);
				if(info != null) {
					info.addLoggedTime(time);
					
					if(info.getLoggedTime() != 0) {
						Consumer.queue(new UpdateInfoQuery(info));
					}
					
					try {
						// Ranks are tried from the highest threshold down, and the chain stops at
						// the first one reached. For example, a total of 1,728,000,000 misses
						// 3024000000 but meets 86400000 * 15 = 1,296,000,000, so veteran is
						// granted and regular is never checked.
						if(!Utils.checkAndPromote(info, 3024000000L, "elder")) {
							if(!Utils.checkAndPromote(info, 86400000 * 15, "veteran")) {
								if(!Utils.checkAndPromote(info, 86400000l / 2, "regular")) {
								}
							}
						}
					} catch(Exception ex) {
						ex.printStackTrace();
					}
					
					if(!info.isLoaded()) {
						Consumer.queue(new GetInfoQuery(info));
					}
				}
			}
			else if("_pig".equals(e.getChannel())) {
				if(Configuration.CENTRAL) {
					
					String sender = e.getSender();
					DataInputStream in = Utils.newInputStream(e.getMessage());
					
					String uuid = in.readUTF();
					String name = in.readUTF();
					
					PlayerInfo info = Players.getInfo(uuid, name);
					
					// If the central cache is not loaded yet, only a database load is queued and
					// no reply is sent for this request.
					if(!info.isLoaded()) {
						Consumer.queue(new GetInfoQuery(info));
					}
					else {//send it back
						// The reply's field order must match the reads in the _pir branch.
						InfoStream out = Utils.newOutputStream();
						out.writeUTF(info.getUUID());
						out.writeUTF(info.getUsername());
						out.writeInt(info.getID());
						out.writeLong(info.getLoggedTime());
						out.writeLong(info.getRegistration());
						out.writeInt(info.getPoints());
						out.writeInt(info.getVotes());
						out.writeBoolean(info.isLoaded());
						
						PInfo.connect.request(new MessageRequest(sender, "_pir", out.getByteArray()));
					}
				}
			}
			else if("_pir".equals(e.getChannel())) {
				//receiving info response, update
				
				DataInputStream in = Utils.newInputStream(e.getMessage());
				
				String uuid = in.readUTF();
				String name = in.readUTF();
				
				PlayerInfo info = Players.getInfo(uuid, name);
				// Fields are read in the order the _pig branch wrote them, and the record is also
				// marked as existing.
				info.setID(in.readInt());
				info.setLoggedTime(in.readLong());
				info.setRegistered(in.readLong());
				info.setPoints(in.readInt());
				info.setVotes(in.readInt());
				info.setExists(true);
				info.setLoaded(in.readBoolean());
				
			} else if("pcmd".equals(e.getChannel())) {
				String message = e.getMessageAsString();
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), message);
			} else if("_gp".equals(e.getChannel())){ //handle global points
				DataInputStream in = Utils.newInputStream(e.getMessage());
				
				String uuid = in.readUTF();
				String name = in.readUTF();
				byte cmd = in.readByte();
				
				PlayerInfo info = Players.getInfo(uuid, name);
				
				// Codes 1, 2, 4 and 5 come from GlobalPoints and persist through updatePoints or
				// updateVotes. Codes 7 and 8 change only the cached value, and any other code is
				// ignored.
				switch(cmd) {
					case 1:
						info.addPoints(in.readInt());
						info.updatePoints();
						break;
					case 2:
						info.setPoints(in.readInt());
						info.updatePoints();
						break;
					case 4:
						info.addVote();
						info.updateVotes();
						break;
					case 5:
						info.setVotes(in.readInt());
						info.updateVotes();
						break;
					case 7:
						info.setPoints(in.readInt()); //don't update DB
						break;
					case 8:
						info.setVotes(in.readInt()); //don't update DB
						break;
				}
			}
		}
		catch(Exception e1) {
			e1.printStackTrace();
		}
	}
}
