/*
 * Builds a DELETE on the weltanix schema's pinfo table that removes the rows with this UUID whose
 * name differs from the given one. Only rows with the current name are left for that UUID.
 */
package com.weltanix.purefocus.pinfo.db.query.queries;

import com.weltanix.purefocus.pinfo.db.query.Query;

public class PreventDupes implements Query {

	final String uuid;
	final String name;
	
	public PreventDupes(String uuid, String name) {
		this.uuid = uuid;
		this.name = name;
	}
	
	@Override
	public String getQuery() {
		return "DELETE FROM weltanix.pinfo "
				+ "where `uuid` = '" + escape(uuid) + "' and `name` != '" + escape(name) + "';";
	}
	
	private static String escape(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

}
