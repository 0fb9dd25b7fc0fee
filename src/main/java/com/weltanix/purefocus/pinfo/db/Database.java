/*
 * Subclasses provide connect and the Connection, and the helpers here create statements only after
 * checking that the connection still works. Each helper returns null instead of throwing, whether
 * the connection is missing, invalid or failed, so callers must check for null.
 */
package com.weltanix.purefocus.pinfo.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public abstract class Database {
    
	public abstract boolean connect();
	
    public abstract Connection getConnection();
	
    public boolean isConnected()
    {
        Connection connection = getConnection();
        try {
            // A null connection counts as disconnected, and isValid may wait up to ten seconds for
            // the database to answer.
            return connection == null ? false : connection.isValid(10);
        }catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    public Statement createStatement()
    {
	    if (isConnected()) {
	    	Connection conn = getConnection();
	    	try {
				return conn.createStatement();
			} catch (SQLException e) {
				e.printStackTrace();
			}
	    }
	    return null;
    }
    
    public PreparedStatement createPreparedStatement(String SQL)
    {
    	if (isConnected()) {
	    	Connection conn = getConnection();
	    	try {
				return conn.prepareStatement(SQL);
			} catch (SQLException e) {
				e.printStackTrace();
			}
    	}
    	return null;
    }
    
}
