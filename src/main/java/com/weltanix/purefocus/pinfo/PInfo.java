/*
 * Plugin entry point that wires the LilyPad Connect service, Vault permissions, the MySQL
 * database, listeners and commands together. Configuration is loaded before the central server
 * name is compared. The static connect and instance fields are filled before the listeners that
 * read them are registered. The server whose LilyPad username equals the configured central name
 * owns the database, and every other server relies on messages to it.
 */
package com.weltanix.purefocus.pinfo;

import com.weltanix.purefocus.pinfo.cmd.CSCommand;
import com.weltanix.purefocus.pinfo.cmd.PinfoCommand;
import com.weltanix.purefocus.pinfo.cmd.PointsCommands;
import com.weltanix.purefocus.pinfo.db.Consumer;
import com.weltanix.purefocus.pinfo.db.Database;
import com.weltanix.purefocus.pinfo.db.MySQL;
import com.weltanix.purefocus.pinfo.tasks.UpdatePlayerTask;

import lilypad.client.connect.api.Connect;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class PInfo extends JavaPlugin {
	/**
	 * This field is static so that other classes can send messages with PInfo.connect.request.
	 */
	public static Connect connect;
	
	private Permission permission;
	
	private Database database;
	
	private Consumer consumer;
	
	private ConnectListener listener;
	
	private static PInfo instance;
	
	public static PInfo getInstance() {
		return instance;
	}
	
	@Override
	public void onEnable() {
		instance = this;
		
		Configuration.loadConfiguration();
		
		if(!setupConnect()) {
			getLogger().info("Couldn't connect to LilyPad!");
			// Without LilyPad nothing else is set up: no database, listeners or commands.
			return;
		}
		// A missing permission service is only logged, so getPermission may later return null.
		if(!setupPermissions()) {
			getLogger().info("Couldn't get a permissions instance!");
		}
		
		getLogger().info(connect.getSettings().getUsername());
		getLogger().info(Configuration.CENTRAL_SERVER);
		
		Configuration.CENTRAL = connect.getSettings().getUsername().equals(Configuration.CENTRAL_SERVER);
		
		if(Configuration.CENTRAL) { //Create the MySQL Connection instance
			getLogger().info("CENTRAL SERVER");
			database = new MySQL(Configuration.SQL_USERNAME, Configuration.SQL_PASSWORD, Configuration.SQL_DATABASE, Configuration.SQL_HOST, Configuration.SQL_PORT);
			if(!database.connect()) {
				getLogger().info("Couldn't connect to the database!");
			}
			else {
				getLogger().info("CONNECTED");
				// The Consumer is created only after a successful connect. getConsumer therefore
				// stays null on non-central servers or when the database is unreachable.
				consumer = new Consumer(this, database);
			}
		}
		else {
			getLogger().info("NOT CENTRAL SERVER");
			new UpdatePlayerTask(this);
		}
		
		getConnect().registerEvents(listener = new ConnectListener(this));
		
		//Register Commands
		
		getCommand("pinfo").setExecutor(new PinfoCommand());
		getCommand("csc").setExecutor(new CSCommand(this));
		getCommand("globalpoints").setExecutor(new PointsCommands());
		
		Bukkit.getPluginManager().registerEvents(new PlayerListener(this), this);
	}
	
	@Override
	public void onDisable() {
		if(listener != null) {
			getConnect().unregisterEvents(listener);
		}
		if(database != null && database.isConnected()) {
			try {
				database.getConnection().close();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public Consumer getConsumer() {
		return consumer;
	}
	
	private static boolean setupConnect() {
		try {
			RegisteredServiceProvider<Connect> rsp = Bukkit.getServicesManager().getRegistration(Connect.class);
			// A missing registration leaves rsp null, and the resulting exception is caught and
			// reported as false.
			connect = rsp.getProvider();
			return (connect != null);
		}
		catch(Exception e) {
			return false;
		}
	}
	
	private boolean setupPermissions() {
		try {
			RegisteredServiceProvider<Permission> rsp = Bukkit.getServicesManager().getRegistration(Permission.class);
			permission = rsp.getProvider();
	        return (permission != null);
		} catch(Exception e) {
			return false;
		}
    }
	
	public Connect getConnect() {
		return connect;
	}
	
	public Permission getPermission() {
		return permission;
	}

	public Database getDBConnection() {
		return database;
	}
}
