/*
 * Joins every argument after the server name with single spaces and hands the result to the
 * plugin's Connect as one pcmd message addressed to that server's username.
 */
package com.weltanix.purefocus.pinfo.cmd;

import com.weltanix.purefocus.pinfo.PInfo;

import java.util.Arrays;

import lilypad.client.connect.api.request.impl.MessageRequest;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * /csc <server> <command...>: the named server's console runs the command (see ConnectListener, channel pcmd)
 */
public class CSCommand implements CommandExecutor {
	
	private final PInfo plugin;
	
	public CSCommand(PInfo plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Non-operators get no reply, as with /gp.
		if (sender.isOp()) {
			// False makes Bukkit print the usage line.
			if (args.length < 2) {
				return false;
			}
			// "/csc hub pinfo Alice" sends "pinfo Alice" to hub.
			String message = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
			try {
				plugin.getConnect().request(new MessageRequest(args[0], "pcmd", message));
			} catch (Exception e) {
				// A failed send is only printed, and the true below still keeps the usage line
				// from showing.
				e.printStackTrace();
			}
		}
		return true;
	}
}
