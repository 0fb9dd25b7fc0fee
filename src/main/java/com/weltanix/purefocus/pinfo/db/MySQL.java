/*
 * Keeps one Connection that connect opens from the five settings. getConnection gives null before
 * a successful connect and the same object after it, and nothing reconnects.
 */
package com.weltanix.purefocus.pinfo.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * A JDBC connection to jdbc:mysql://host:port/database; the driver is on the server's class path.
 */
public class MySQL extends Database {
	
	private final String user, password, database, host;
	private final int port;
	private Connection connection;
	
	public MySQL(String user, String password, String database, String host, int port) {
		this.user = user;
		this.password = password;
		this.database = database;
		this.host = host;
		this.port = port;
	}
	
	@Override
	public boolean connect() {
		try {
			// Host, port and database are joined as given, with no escaping and no options.
			connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, user, password);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			// On failure the field keeps whatever it held before.
			return false;
		}
	}
	
	@Override
	public Connection getConnection() {
		return connection;
	}
}
