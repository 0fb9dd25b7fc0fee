/*
 * Helpers for building and reading binary message payloads, copying SQL result rows, granting
 * time-based ranks, and converting between duration strings such as 1h30m and milliseconds.
 * getTime parses durations. getTimeString and getTString format them back, one with chat color
 * codes and one in compact form.
 */
package com.weltanix.purefocus.pinfo;

import com.weltanix.purefocus.pinfo.player.PlayerInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class Utils {
	
	private static final Pattern DASH_PATTERN = Pattern.compile("-", Pattern.LITERAL);
	
	public static InfoStream newOutputStream() {
		return new InfoStream(new ByteArrayOutputStream());
	}
	
	public static DataInputStream newInputStream(byte[] data) {
		return new DataInputStream(new ByteArrayInputStream(data));
	}
	
	public static void main(String[] args) {
		System.out.println(getTString(128060230l));
	}
	
	/**
	 * Returns the column values of the first row only. An empty set gives an empty list, and an
	 * error part way through gives a partial one. Calling first() needs a scrollable result set.
	 */
	public static List<Object> getDataList(ResultSet set) {
		List<Object> data = new ArrayList<Object>();
		try {
			if(!set.first()) {
				//no data in set
			}
			else {int columns = set.getMetaData().getColumnCount();
				
				for(int i = 1; i <= columns; i++) {
					data.add(set.getObject(i));
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	
	public static char[] allowed_chars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
	
	public static String strip(UUID uuid) { //strip dashes from UUID
		return DASH_PATTERN.matcher(uuid.toString()).replaceAll("");
	}
	
	/**
	 * Returns true whenever the threshold is reached, even if the player is offline and no group
	 * is added. The group is added only to an online player who lacks it.
	 */
	public static boolean checkAndPromote(PlayerInfo data, long time, String rank) {
		if(data.getLoggedTime() >= time) {
			OfflinePlayer offP = Bukkit.getOfflinePlayer(data.getUsername());
			Player p;
			if((p = offP.getPlayer()) != null) {
				if(!PInfo.getInstance().getPermission().playerInGroup(p, rank)) {
					PInfo.getInstance().getPermission().playerAddGroup(p, rank);
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Every row is copied into one map keyed by column name, so later rows overwrite earlier ones
	 * and the map ends up holding the last row. No rows gives an empty map.
	 */
	public static HashMap<String, Object> getData(ResultSet rs) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
	    int columns = md.getColumnCount();
	    HashMap<String,Object> row = new HashMap<String, Object>();
	    while(rs.next()){
	        for(int i = 1; i <= columns; i++){
	            row.put(md.getColumnName(i), rs.getObject(i));
	        }
	    }
		return row;
	}
	
	/**
	 * Digits accumulate until a unit letter ends a number. For 1h30m, 1 with h gives 3600000 and
	 * 30 with m gives 1800000, for a total of 5400000. Trailing digits, a unit with no digits, or
	 * an unknown letter all return -1.
	 */
	public static long getTime(String in) {
		long tot = 0;
		
		StringBuilder stored = new StringBuilder();
		
		char[] chars = in.toCharArray();
		
		for(char c : chars) {
			boolean flag = false;
			for(char ch : allowed_chars) {
				if(ch == c) {
					flag = true;
					stored.append(ch);
					break;
				}
			}
			if(!flag) {
				long t = 0;
				if((t = getTime(stored.toString(), c)) == -1) {
					return -1;
				}
				tot += t;
				stored.setLength(0);
			}
		}
		if(stored.length() > 0) {
			return -1; //digits without a unit
		}
		
		return tot;
	}
	
	private static long getTime(String in, char timescale) {
		long tot = 0;
		if(in.isEmpty()) {
			return -1; //a unit without digits
		}
		int num = Integer.parseInt(in);
		switch(timescale) {
			case 's':
				// The long literal makes the multiplication run in long, so large counts such as
				// weeks do not overflow int.
				tot += num * 1000L;
				break;
			case 'm':
				tot += num * 1000L * 60;
				break;
			case 'h':
				tot += num * 1000L * 60 * 60;
				break;
			case 'd':
				tot += num * 1000L * 60 * 60 * 24;
				break;
			case 'w':
				tot += num * 1000L * 60 * 60 * 24 * 7 ;
				break;
			default:
				return -1; //error
		}
		
		return tot;
	}
	
	/**
	 * Splits the milliseconds into days, hours, minutes and seconds, skipping zero parts and
	 * dropping leftover milliseconds. For example, 90061000 gives one of each unit with color
	 * codes and a trailing space, and 0 gives an empty string.
	 */
	public static String getTimeString(long time) {
		StringBuilder str = new StringBuilder();
		
		long days = time / (86400000);
		time -= days * 1000 * 60 * 60 * 24;
		long hours = time / (3600000);
		time -= hours * 1000 * 60 * 60;
		long minutes = time / (60000);
		time -= minutes * 1000 * 60;
		long seconds = (time) / 1000;
		time -= seconds * 1000;
		
		if(days > 0) {
			str.append(days).append(" &3Days&b ");
		}
		if(hours > 0) {
			str.append(hours).append(" &3Hours&b ");
		}
		if(minutes > 0) {
			str.append(minutes).append(" &3Minutes&b ");
		}
		if(seconds > 0) {
			str.append(seconds).append(" &3Seconds&b ");
		}
		
		return str.toString();
	}
	
	/**
	 * Uses the same breakdown as getTimeString with short suffixes, so 90061000 becomes "1d 1h 1m
	 * 1s ".
	 */
	public static String getTString(long time) {
		StringBuilder str = new StringBuilder();
		
		long days = time / (86400000);
		time -= days * 1000 * 60 * 60 * 24;
		long hours = time / (3600000);
		time -= hours * 1000 * 60 * 60;
		long minutes = time / (60000);
		time -= minutes * 1000 * 60;
		long seconds = (time) / 1000;
		time -= seconds * 1000;
		
		if(days > 0) {
			str.append(days).append("d ");
		}
		if(hours > 0) {
			str.append(hours).append("h ");
		}
		if(minutes > 0) {
			str.append(minutes).append("m ");
		}
		if(seconds > 0) {
			str.append(seconds).append("s ");
		}
		
		return str.toString();
	}
}
