/*
 * Holds one player's cached account data: database id, registration time, points, votes and
 * accumulated logged time, plus the last sampled location. loadData fills it from a row map and
 * runs the rank checks. updatePoints and updateVotes queue write queries built from this object.
 * Logged time grows through updateLoggedTime or addLoggedTime, and the part not yet reported is
 * tracked separately in diffTime until getDiffTime drains it.
 */
package com.weltanix.purefocus.pinfo.player;

import com.weltanix.purefocus.pinfo.Utils;
import com.weltanix.purefocus.pinfo.db.Consumer;
import com.weltanix.purefocus.pinfo.db.query.queries.SetPointsQuery;
import com.weltanix.purefocus.pinfo.db.query.queries.SetVotesQuery;

import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.bukkit.Location;

public class PlayerInfo {
	/**
	 * Literal dash matcher used by the UUID constructor to strip the four hyphens, turning the
	 * 36-character UUID text into a 32-character key.
	 */
	private static final Pattern DASH_PATTERN = Pattern.compile("-", Pattern.LITERAL);
	private String username;
	private String uuid;
	private int userID;
	private long loggedTime;
	private long startTime;
	private long registered;
	/**
	 * Logged time added since the last getDiffTime call; it is read and cleared there.
	 */
	private long diffTime = 0;
	private int points;
	private int votes;
    private Location last;
	private boolean loaded, exists;
		
	/**
	 * Timing starts at construction, and loaded and exists stay false until loadData or the
	 * setters change them.
	 */
	public PlayerInfo(String uuid) {
		this.uuid = uuid;
		this.startTime = System.currentTimeMillis();
		this.loggedTime = 0;
		this.loaded = false;
		this.exists = false;
	}

	public void updatePoints() {
		Consumer.queue(new SetPointsQuery(this));
	}

	public void updateVotes() {
		Consumer.queue(new SetVotesQuery(this));
	}

	public int getPoints() {
		return this.points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public void addPoints(int p) {
		this.points += p;
	}

	public int getVotes() {
		return this.votes;
	}

	public void setVotes(int v) {
		votes = v;
	}

	public void addVote() {
		this.votes++;
	}
	
	public PlayerInfo(UUID uuid) {
		this(DASH_PATTERN.matcher(uuid.toString()).replaceAll(""));
	}
	
	public void setUsername(String name) {
		this.username = name;
	}
	
	/**
	 * An empty map still marks the object loaded, but as a player with no stored row.
	 */
	public void loadData(Map<String, Object> data) {
		loaded = true;

		if (!data.isEmpty()) {
			userID = Integer.valueOf(data.get("id").toString());
			long t = Long.valueOf(data.get("loggedtime").toString());
			registered = Long.valueOf(data.get("registered").toString());
			points = Integer.valueOf(data.get("points").toString());
			votes = Integer.valueOf(data.get("votes").toString());
			exists = true;

			// Keeps the larger value so that time counted before the row arrived is not
			// overwritten by an older stored total.
			if (t > loggedTime)
				loggedTime = t;

			try {
				// Checks ranks from the highest down and stops at the first one that succeeds.
				// Thresholds are in milliseconds: 35 days is 3,024,000,000, which is past int
				// range and so needs the long literal, and half a day is 43,200,000.
				if (!Utils.checkAndPromote(this, 35L*86400000L, "elder"))
					if (!Utils.checkAndPromote(this, 15L*86400000L, "veteran"))
						Utils.checkAndPromote(this, 86400000L/2, "regular");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
			exists = false;
	}

    public void setLastLocation(Location loc) {
        this.last = loc;
    }

    public Location getLastLoc() {
        return this.last;
    }

	public void setLoggedTime(long time) {
		loggedTime = time;
	}
	
	public void setID(int id) {
		this.userID = id;
	}
	
	public void setRegistered(long time) {
		this.registered = time;
	}
	
	public void setExists(boolean value) {
		this.exists = value;
	}
	
	public void setUUID(String uuid) {
		this.uuid = uuid;
	}

	public String getUUID() {
		return uuid;
	}
	
	public boolean exists() {
		return exists;
	}

	public int getID() {
		return this.userID;
	}
	
	public String getUsername() {
		return this.username;
	}
	
	public boolean isLoaded() {
		return this.loaded;
	}
	
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	
	public long getLoggedTime() {
		return this.loggedTime;
	}
	
	public long getRegistration() {
		return this.registered;
	}
	
	public void addLoggedTime(long time) {
		loggedTime += time;
		diffTime += time;
	}

	/**
	 * Adds the time since the previous call only when flag is true, but always restarts the
	 * interval, so an idle interval is discarded rather than carried over. Example: with startTime
	 * at 1000, a call with true at 11000 adds 10000 to both totals.
	 */
	public void updateLoggedTime(boolean flag) {
		if (flag) {
			long d = System.currentTimeMillis() - startTime;
			diffTime += d;
			loggedTime += d;
		}

		startTime = System.currentTimeMillis();
	}
	
	/**
	 * Returns and zeroes the unreported total, so each amount is handed out once.
	 */
	public long getDiffTime() {
		long temp = diffTime;
		diffTime = 0;
		return temp;
	}
}
