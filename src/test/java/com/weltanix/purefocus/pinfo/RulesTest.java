/*
 * Unit tests that need no server or network: the chat line layout, parsing and printing of time
 * strings, and how PlayerInfo.loadData reads a database row given as a column map.
 */
package com.weltanix.purefocus.pinfo;

import static org.junit.jupiter.api.Assertions.*;

import com.weltanix.purefocus.pinfo.player.PlayerInfo;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

class RulesTest {
	
	@Test
	void chatCentersAndFillsOneLine() {
		assertEquals("\u00a7bab", Chat.format("&bab"));
		// Colour codes take no room: (53 - 2) / 2 spaces.
		assertEquals(" ".repeat(25) + "&bab", Chat.center("&bab"));
		// 60 visible characters exceed 53, so center adds no spaces.
		String longer = "x".repeat(60);
		assertEquals(longer, Chat.center(longer));
		// "&2-" has one visible character, so fill repeats it 53 times.
		assertEquals("-".repeat(53), ChatColor.stripColor(Chat.format(Chat.fill("&2-"))));
	}
	
	@Test
	void timesParseAndPrint() {
		// 1h30m is 3600000 + 1800000 = 5400000 ms; an unknown unit gives -1.
		assertEquals(5400000L, Utils.getTime("1h30m"));
		assertEquals(14L * 86400000L, Utils.getTime("2w"));
		assertEquals(-1, Utils.getTime("5x"));
		// 90061000 ms is 86400000 + 3600000 + 60000 + 1000, one of each unit; as the 40-day case
		// shows, units that are zero are left out.
		assertEquals("1 &3Days&b 1 &3Hours&b 1 &3Minutes&b 1 &3Seconds&b ", Utils.getTimeString(90061000L));
		assertEquals("40 &3Days&b 2 &3Hours&b ", Utils.getTimeString(40L * 86400000L + 7200000L));
	}
	
	@Test
	void loadDataReadsARow() {
		PlayerInfo info = new PlayerInfo("10920508d5d83eed93d292f193afe7d7");
		// An empty row still marks the profile loaded, but not as existing.
		info.loadData(new HashMap<>());
		assertTrue(info.isLoaded());
		assertFalse(info.exists());
		
		// Time counted before the row came is kept when it is larger.
		info.setLoggedTime(9000);
		info.loadData(Map.of("id", 4, "loggedtime", 5000L, "registered", 1000L, "points", 2, "votes", 3));
		assertTrue(info.exists());
		assertEquals(4, info.getID());
		assertEquals(9000, info.getLoggedTime());
		assertEquals(1000, info.getRegistration());
		assertEquals(2, info.getPoints());
		assertEquals(3, info.getVotes());
		// A stored time larger than the counted 9000 replaces it.
		info.loadData(Map.of("id", 4, "loggedtime", 20000L, "registered", 1000L, "points", 2, "votes", 3));
		assertEquals(20000, info.getLoggedTime());
	}
}
