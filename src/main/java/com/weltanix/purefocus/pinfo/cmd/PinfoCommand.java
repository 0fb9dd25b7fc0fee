/*
 * Handles the player info command: it works out which player to show, from the sender or the first
 * argument, and can also let an op reset or add hours to a player's logged time. onCommand fills
 * in a name and a stripped UUID on every path that does not return early. It then fetches the
 * PlayerInfo through Players.getInfo and passes it to sendInfo, which builds a framed, centered
 * block of chat lines. Adding hours also sends the UUID, name and diff time to the central server
 * over the LilyPad connection.
 */
package com.weltanix.purefocus.pinfo.cmd;

import com.weltanix.purefocus.pinfo.Chat;
import com.weltanix.purefocus.pinfo.Configuration;
import com.weltanix.purefocus.pinfo.InfoStream;
import com.weltanix.purefocus.pinfo.PInfo;
import com.weltanix.purefocus.pinfo.Utils;
import com.weltanix.purefocus.pinfo.player.PlayerInfo;
import com.weltanix.purefocus.pinfo.player.Players;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lilypad.client.connect.api.request.impl.MessageRequest;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handle the PinfoCommand
 */
public class PinfoCommand implements CommandExecutor {
	
	/**
	 * Bukkit prints the command's usage text only when this returns false, so the paths that end
	 * with an error message return true.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		String name = null;
		String uuid = null;
		
		// Console senders must name a player, and returning false makes Bukkit print the usage.
		// With a name, the console looks the player up as a player does.
		if (!(sender instanceof Player) && args.length == 0) {
			return false;
		} else {
			if (args.length > 0) {
				// valid is set only when an op uses the three-argument "admin" form, and that
				// player's info is then shown after the change. Otherwise args[0] is taken as a
				// player name, so a non-op typing "admin x y" looks up a player named "admin".
				boolean valid = false;
				if (args.length == 3) {
					if (args[0].equals("admin") && sender.isOp()) {
						valid = true;
						Player player = Bukkit.getPlayer(args[1]);
						if (player == null) {
							sender.sendMessage(Chat.format("&4Player not Found."));
							return false;
						}
						name = player.getName();
						uuid = Utils.strip(player.getUniqueId());
						PlayerInfo info = Players.getInfo(player);
						// Reset adds the negative of the current total, so a total of 5000 ms
						// becomes 0. Only the numeric branch below sends a message to the central
						// server.
						if (args[2].equals("reset")) {
							info.addLoggedTime(-info.getLoggedTime());
						} else {
							int time;
							try {
								// A negative number subtracts time, and text that is not a number
								// returns false. For example, 3 becomes 3 * 1000L * 60 * 60 =
								// 10,800,000 ms; the long literal keeps the product from
								// overflowing int.
								time = Integer.valueOf(args[2]);
							} catch (NumberFormatException e) {
								return false;
							}
							// hours to milliseconds
							info.addLoggedTime(time * 1000L * 60 * 60);
							// Writes the UUID, username and diff time, in that order, and sends
							// them on the "_pit" channel to the configured central server. Errors
							// are only printed, so the local change stays.
							try {
								InfoStream out = Utils.newOutputStream();
								out.writeUTF(info.getUUID());
								out.writeUTF(info.getUsername());
								out.writeLong(info.getDiffTime());
								PInfo.getInstance().getConnect().request(new MessageRequest(Configuration.CENTRAL_SERVER, "_pit", out.getByteArray()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}  
				if(!valid) {
					Player player = Bukkit.getPlayer(args[0]);
					if (player == null) {
						sender.sendMessage(Chat.format("&4Player not Found."));
						// Returning true here stops Bukkit from adding usage text after the
						// not-found message.
						return true;
					}
					name = player.getName();
					uuid = Utils.strip(player.getUniqueId());
				}
			} else {
				name = sender.getName();
				uuid = Utils.strip(((Player) sender).getUniqueId());
			}
		}
		// If this lookup returns null, nothing is sent, but the command still returns true.
		PlayerInfo info = Players.getInfo(uuid, name);
		System.out.println(uuid + " : " + name);
		if (info != null) {
			// isOnline is always true here, since every path got the name from an online Player.
			sendInfo(info, true, name, sender);
		}

		return true;
	}
	
	/**
	 * Builds the lines between two filled separator bars, shows the name in green when online and
	 * red otherwise, and sends them all in one call.
	 */
	public void sendInfo(PlayerInfo profile, boolean isOnline, String name, CommandSender sender) {
		List<String> lines = new ArrayList<>();
		
		lines.add(Chat.format(Chat.fill("&2-")));
		lines.add(Chat.format(Chat.center("&b<> " + (isOnline ? "&a" : "&c") + name + " (" + profile.getID() + ")&b <>")));
		lines.add("");
		// A loaded profile shows its registration time, read as epoch milliseconds, plus logged
		// time, points and votes. Otherwise one line says whether the record exists yet.
		if (profile.isLoaded()) {
			lines.add(Chat.format(Chat.center("&3Date Registered: &b" + new Date(profile.getRegistration()))));
			lines.add(Chat.format(Chat.center("&3Total Logged Time: &b" + Utils.getTimeString(profile.getLoggedTime()))));
			lines.add(Chat.format(Chat.center(String.format("&3Global Points: &b%d      &3Votes: &b%d", profile.getPoints(), profile.getVotes()))));
		} else {
			lines.add(Chat.format(Chat.center(profile.exists() ? "&bData Not Loaded Yet!" : "&bData doesn't exist yet!")));
		}
		lines.add(Chat.format(Chat.fill("&2-")));
		
		sender.sendMessage(lines.toArray(new String[0]));
	}
}
