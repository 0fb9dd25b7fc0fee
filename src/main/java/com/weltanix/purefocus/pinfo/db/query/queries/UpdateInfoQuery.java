/*
 * Builds the UPDATE that saves a player's logged time. All values are read from the shared
 * PlayerInfo when getQuery runs.
 */
package com.weltanix.purefocus.pinfo.db.query.queries;

import com.weltanix.purefocus.pinfo.db.query.Query;
import com.weltanix.purefocus.pinfo.player.PlayerInfo;

/**
 * Updates the player's logged time (and name, when the UUID is known) in the Database
 *
 */
public class UpdateInfoQuery implements Query {
	
	public PlayerInfo info;
	
	public UpdateInfoQuery(PlayerInfo info) {
		this.info = info;
	}

	@Override
	public String getQuery() {
		// With a UUID, the stored time grows by the diff time, so 5000 stored plus a diff of 1200
		// gives 6200, and the name is refreshed. Without a UUID, the row with that name gets the
		// full logged time instead.
		if (info.getUUID() != null) {
			return String.format("UPDATE `pinfo` SET `loggedtime`=`loggedtime`+'%d', `name`='%s' WHERE `uuid`='%s';", 
					info.getDiffTime(), escape(info.getUsername()), escape(info.getUUID()));
		} else {
			return String.format("UPDATE `pinfo` SET `loggedtime`='%d' WHERE `name`='%s';", 
					info.getLoggedTime(), escape(info.getUsername()));
		}
	}
	
	private static String escape(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
}
