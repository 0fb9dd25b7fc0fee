package com.weltanix.purefocus.pinfo.db.query;

import java.sql.ResultSet;

/**
 * Designed to automatically execute a job once it finishes a method
 */
public interface ExecuteQuery extends Query {

	/**
	 * Execute this after the query has finished performing
	 * 
	 * @param data the data that was created from the query
	 */
	public void execute(ResultSet data);
	
}
