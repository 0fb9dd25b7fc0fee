/*
 * Builds an UPDATE that writes the PlayerInfo's points into the row with its UUID. Both values are
 * read when getQuery runs, not when the object is built, so changes made in between are included.
 */
package com.weltanix.purefocus.pinfo.db.query.queries;

import com.weltanix.purefocus.pinfo.db.query.Query;
import com.weltanix.purefocus.pinfo.player.PlayerInfo;

public class SetPointsQuery implements Query {

	private final PlayerInfo playerInfo;
	
	public SetPointsQuery(PlayerInfo playerInfo) {
		this.playerInfo = playerInfo;
	}
	
	@Override
	public String getQuery() {
		return String.format("UPDATE `pinfo` SET `points`='%d' WHERE `uuid`='%s';", playerInfo.getPoints(), escape(playerInfo.getUUID()));
	}
	
	private static String escape(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
}
