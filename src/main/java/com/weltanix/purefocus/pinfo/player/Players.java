/*
 * Keeps a static in-memory map from UUID key strings to PlayerInfo objects. getInfo looks a player
 * up and creates a fresh, unloaded entry on a miss, so it never returns null. removePlayer drops
 * the entry.
 */
package com.weltanix.purefocus.pinfo.player;

import com.weltanix.purefocus.pinfo.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class Players {
	private static Map<String, PlayerInfo> info = new HashMap<>();
	
	/**
	 * The string key must be in the form Utils.strip produces, because every UUID overload
	 * converts with it before lookup.
	 */
	public static PlayerInfo getInfo(String uuid, String name) {
		PlayerInfo pinfo = info.get(uuid);

		if (pinfo == null)
			pinfo = addPlayer(uuid, name);
		
		return pinfo;
	}

	public static PlayerInfo getInfo(UUID uuid, String name) {
		return getInfo(Utils.strip(uuid), name);
	}

	public static PlayerInfo getInfo(Player player) {
		return getInfo(Utils.strip(player.getUniqueId()), player.getName());
	}

	public static PlayerInfo addPlayer(UUID uuid, String name) {
		return addPlayer(Utils.strip(uuid), name);
	}

	/**
	 * Replaces any entry already stored under the same key.
	 */
	public static PlayerInfo addPlayer(String uuid, String name) {
		PlayerInfo pinfo = new PlayerInfo(uuid);
		info.put(uuid, pinfo);
		pinfo.setUsername(name);
		return pinfo;
	}

	public static PlayerInfo addPlayer(Player player) {
		return addPlayer(player.getUniqueId(), player.getName());
	}

	public static void removePlayer(UUID uuid) {
		info.remove(Utils.strip(uuid));
	}

	public static void removePlayer(Player player) {
		removePlayer(player.getUniqueId());
	}
}
