package com.weltanix.purefocus.pinfo.db.query;

/**
 * A Query is a blank Interface that only needs to return the base Query syntax
 * to perform a specific query
 *
 */
public interface Query {

	/**
	 * Returns the plain query to run
	 */
	public String getQuery();
	
}
