/*
 * Copies config.yml's values into static fields. loadConfiguration first writes the bundled
 * default file when none exists, so it must run before any field is read, and it leaves CENTRAL to
 * its caller.
 */
package com.weltanix.purefocus.pinfo;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Settings read from the plugin's config.yml; CENTRAL is decided at start from the LilyPad username.
 */
public class Configuration {
	public static boolean CENTRAL;
	public static String CENTRAL_SERVER;
	public static String SQL_USERNAME;
	public static String SQL_PASSWORD;
	public static String SQL_DATABASE;
	public static String SQL_HOST;
	public static int SQL_PORT;
	
	public static void loadConfiguration() {
		PInfo.getInstance().saveDefaultConfig();
		FileConfiguration config = PInfo.getInstance().getConfig();
		
		CENTRAL_SERVER = config.getString("central-server");
		SQL_USERNAME = config.getString("sql-username");
		SQL_PASSWORD = config.getString("sql-password");
		SQL_DATABASE = config.getString("sql-database");
		SQL_HOST = config.getString("sql-host");
		// A missing or non-numeric sql-port reads as 0.
		SQL_PORT = config.getInt("sql-port");
	}
}
