// Stand-in for Bukkit's Command and PluginCommand: a command of plugin.yml with its usage line and executor.
package org.bukkit.command;

public class Command {
	private final String usage;
	private CommandExecutor executor;
	
	public Command(String usage) {
		this.usage = usage;
	}
	
	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
	
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (!executor.onCommand(sender, this, label, args)) {
			sender.sendMessage(usage.replace("<command>", label));
		}
		// Always true; Bukkit's PluginCommand returns the executor's result.
		return true;
	}
}
