/*
 * Changes a player's points and votes, always updating the cached PlayerInfo first. On a
 * non-central server the change is then sent to the central server on channel _gp as UUID,
 * username, a command byte and, except for an added vote, an int. ConnectListener on the central
 * server applies it and persists it. On the central server itself the change is written straight
 * through with updatePoints or updateVotes. Players with no cached info are ignored.
 */
package com.weltanix.purefocus.pinfo;

import com.weltanix.purefocus.pinfo.player.PlayerInfo;
import com.weltanix.purefocus.pinfo.player.Players;

import lilypad.client.connect.api.request.impl.MessageRequest;

import org.bukkit.entity.Player;

public class GlobalPoints {
	
	public static void takePoints(Player player, int amount) {
		// The amount is negated and the add path is reused, so taking 5 is sent as command 1 with
		// -5.
		addPoints(player, -amount);
	}
	
	public static void addPoints(Player player, int amount) {
		PlayerInfo info = Players.getInfo(player);
		if(info != null) {
			info.addPoints(amount);
			if(!Configuration.CENTRAL) {
				try {
					InfoStream out = Utils.newOutputStream();
					out.writeUTF(info.getUUID());
					out.writeUTF(info.getUsername());
					// Command 1 makes the central server add the amount rather than overwrite, so
					// changes from several servers accumulate instead of replacing each other.
					out.writeByte(1);
					out.writeInt(amount);
					
					PInfo.connect.request(new MessageRequest(Configuration.CENTRAL_SERVER, "_gp", out.getByteArray()));
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			else {
				info.updatePoints();
			}
		}
	}
	
	public static void setPoints(Player player, int amount) {
		PlayerInfo info = Players.getInfo(player);
		if(info != null) {
			info.setPoints(amount);
			if(!Configuration.CENTRAL) {
				try {
					InfoStream out = Utils.newOutputStream();
					out.writeUTF(info.getUUID());
					out.writeUTF(info.getUsername());
					out.writeByte(2);
					out.writeInt(amount);
					
					PInfo.connect.request(new MessageRequest(Configuration.CENTRAL_SERVER, "_gp", out.getByteArray()));
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			else {
				info.updatePoints();
			}
		}
	}
	
	public static void addVote(Player player) {
		PlayerInfo info = Players.getInfo(player);
		if(info != null) {
			info.addVote();
			if(!Configuration.CENTRAL) {
				try {
					InfoStream out = Utils.newOutputStream();
					out.writeUTF(info.getUUID());
					out.writeUTF(info.getUsername());
					// Command 4 carries no amount, and the central server adds exactly one vote.
					out.writeByte(4);
					
					PInfo.connect.request(new MessageRequest(Configuration.CENTRAL_SERVER, "_gp", out.getByteArray()));
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			else { //central server updates instantly
				info.updateVotes();
			}
		}
	}
	
	public static void setVotes(Player player, int votes) {
		PlayerInfo info = Players.getInfo(player);
		if(info != null) {
			info.setVotes(votes);
			if(!Configuration.CENTRAL) {
				try {
					InfoStream out = Utils.newOutputStream();
					out.writeUTF(info.getUUID());
					out.writeUTF(info.getUsername());
					out.writeByte(5);
					out.writeInt(votes);
					
					PInfo.connect.request(new MessageRequest(Configuration.CENTRAL_SERVER, "_gp", out.getByteArray()));
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			else {
				info.updateVotes();
			}
		}
	}
	
	public static int getPoints(Player player) {
		PlayerInfo info = Players.getInfo(player);
		if(info != null) {
			return info.getPoints();
		}
		// An unknown player yields 0, the same as a real score of zero.
		return 0;
	}
	
	public static int getVotes(Player player) {
		PlayerInfo info = Players.getInfo(player);
		if(info != null) {
			return info.getVotes();
		}
		return 0;
	}
	
}

/**
 * 
 * _gp - GlobalPoints
 * 
 * For global points commands, uuid, username are passed through.
 * byte: function: 1 add points, 2 set points
 *                 4 add vote, 5 set votes
 * 
 * Non-central servers send changes to the central server,
 * the central server updates SQL.
 * 
 **/
