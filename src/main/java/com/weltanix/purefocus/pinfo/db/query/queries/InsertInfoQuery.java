/*
 * Builds the INSERT for a new pinfo row. The id is left NULL for the database to fill in, and the
 * registration time comes from the database clock in milliseconds (Unix seconds times 1000). The
 * escaped name, the current logged time and the escaped UUID fill the other columns.
 */
package com.weltanix.purefocus.pinfo.db.query.queries;

import com.weltanix.purefocus.pinfo.db.query.Query;
import com.weltanix.purefocus.pinfo.player.PlayerInfo;

/**
 * This query creates a new Player since they don't exist yet
 *
 */
public class InsertInfoQuery implements Query {

	private PlayerInfo info;
	
	public InsertInfoQuery(PlayerInfo info) {
		this.info = info;
	}
	
	@Override
	public String getQuery() {
		return String.format(
				"INSERT INTO `pinfo` (`id`, `name`, `registered`, `loggedtime`, `uuid`) "
				+ "VALUES (NULL, '%s', UNIX_TIMESTAMP(CURRENT_TIMESTAMP) * 1000, '%d', '%s');", 
				escape(info.getUsername()), info.getLoggedTime(), escape(info.getUUID()));
	}
	
	/**
	 * Doubles backslashes and single quotes so the values stay inside their quoted SQL strings.
	 */
	private static String escape(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
}
