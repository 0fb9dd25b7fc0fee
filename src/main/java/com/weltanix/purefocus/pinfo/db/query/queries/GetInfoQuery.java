/*
 * Loads a player's row into the shared PlayerInfo, looking it up by UUID when one is known and by
 * name otherwise. When loading succeeds, it queues an UpdateInfoQuery for the same object, so the
 * saved time and name are refreshed right away.
 */
package com.weltanix.purefocus.pinfo.db.query.queries;

import com.weltanix.purefocus.pinfo.Utils;
import com.weltanix.purefocus.pinfo.db.Consumer;
import com.weltanix.purefocus.pinfo.db.query.ExecuteQuery;
import com.weltanix.purefocus.pinfo.player.PlayerInfo;

import java.sql.ResultSet;
import java.util.Map;

public class GetInfoQuery implements ExecuteQuery {

	private PlayerInfo info;
	
	public GetInfoQuery(PlayerInfo info) {
		this.info = info;
	}
	
	@Override
	public String getQuery() {
		if (info.getUUID() != null) {
			return String.format("SELECT * FROM `pinfo` WHERE `uuid`='%s';", escape(info.getUUID()));
		} else {
			return String.format("SELECT * FROM `pinfo` WHERE `name`='%s';", escape(info.getUsername()));
		}
	}
	
	/**
	 * Doubles each backslash and single quote, so O'Neil becomes O''Neil and a\b becomes a\\b. A
	 * null value returns null, which String.format writes as the text "null".
	 */
	private static String escape(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	@Override
	public void execute(ResultSet set) {
		try {
			Map<String, Object> data = Utils.getData(set);
			info.loadData(data);
			if (info.isLoaded()) {
				Consumer.queue(new UpdateInfoQuery(info));
			}
		} catch (Exception e) {
			e.printStackTrace();
			info.setExists(false);
		}
	}
	
}
