/*
 * Lets ops add to or set a player's global points and votes. args[0] picks points or votes,
 * args[1] picks add or set, args[2] names an online player and args[3] gives the number, and
 * GlobalPoints applies the change. Non-ops get no reply. Too few arguments or a number that will
 * not parse throws, and the catch prints the stack trace and the usage line. It always returns
 * true, so Bukkit never adds its own usage text.
 */
package com.weltanix.purefocus.pinfo.cmd;

import com.weltanix.purefocus.pinfo.GlobalPoints;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PointsCommands implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String lbl, String[] args) {
		if (sender.isOp()) {
			try {
				// Missing arguments throw ArrayIndexOutOfBoundsException, which the catch below
				// handles.
				if ("points".equalsIgnoreCase(args[0])) {
					if ("add".equalsIgnoreCase(args[1])){
						Player player = Bukkit.getPlayer(args[2]);
						if (player != null) {
							GlobalPoints.addPoints(player, Integer.valueOf(args[3]));
							sender.sendMessage("Added " + args[3] + " points to " + player.getDisplayName());
						} else {
							sender.sendMessage("No player found");
						}
					} else if ("set".equalsIgnoreCase(args[1])) {
						Player player = Bukkit.getPlayer(args[2]);
						if (player != null) {
							GlobalPoints.setPoints(player, Integer.valueOf(args[3]));
							sender.sendMessage("Set " + player.getDisplayName() + " points to " + args[3]);
						} else {
							sender.sendMessage("No player found");
						}
					}
				} else if ("votes".equalsIgnoreCase(args[0])) {
					if ("add".equalsIgnoreCase(args[1])) {
						Player player = Bukkit.getPlayer(args[2]);
						if (player != null) {
							// "votes add" ignores args[3] and always adds exactly one vote.
							GlobalPoints.addVote(player);
							sender.sendMessage("added 1 vote to " + player.getDisplayName());
						} else {
							sender.sendMessage("No player found");
						}
						
					} else if ("set".equalsIgnoreCase(args[1])) {
						Player player = Bukkit.getPlayer(args[2]);
						if (player != null) {
							GlobalPoints.setVotes(player, Integer.valueOf(args[3]));
							sender.sendMessage("Set " + player.getDisplayName() + " votes to " + args[3]);
						} else {
							sender.sendMessage("No player found");
						}
					}
				}
				// An unknown first or second word does nothing and sends no message.
				return true;
			} catch (Exception ex) {
				ex.printStackTrace();
				sender.sendMessage("/gp [points|votes] [add|set] <name> <value>");
			}
		}
		return true;
	}
	
}
