/*
 * Integration tests for the plugin on a server that is not central, with this test playing hub.
 * Each test joins a player, supplies the profile hub would send, then checks the messages the
 * plugin sends back and the text it prints. Because the tracking task reports for one online
 * player per run, every test ends by quitting its players.
 */
package com.weltanix.purefocus.pinfo;

import static com.weltanix.purefocus.pinfo.Network.*;
import static org.junit.jupiter.api.Assertions.*;

import com.weltanix.purefocus.pinfo.player.PlayerInfo;
import com.weltanix.purefocus.pinfo.player.Players;

import java.io.DataInputStream;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Server;

/**
 * The plugin on the server "lobby"; the test plays the central server "hub". Each test quits its players, since the
 * tracking task handles one online player a run.
 */
class OtherServerTest {
	
	@BeforeAll
	static void start() throws Exception {
		Network.start("lobby", "hub");
	}
	
	/** A player joins and the central server answers with the stored profile. */
	static PlayerInfo join(String name, long loggedTime) throws Exception {
		Server.run("join " + name);
		awaitMessage("_pig", name);
		// _pir fields after uuid and name: id 7, logged time, registration 1000, points 12, votes
		// 2 and a boolean.
		send("lobby", "_pir", uuid(name), name, 7, loggedTime, 1000L, 12, 2, true);
		PlayerInfo info = Players.getInfo(uuid(name), name);
		await(info::isLoaded);
		return info;
	}
	
	@Test
	void startsAsOtherServer() {
		assertFalse(Configuration.CENTRAL);
		assertNull(PInfo.getInstance().getDBConnection());
		assertNull(PInfo.getInstance().getConsumer());
	}
	
	@Test
	void logoutSendsTheTimeAndDropsThePlayer() throws Exception {
		join("Alice", 0);
		// The pause lets some time pass before quit, and clearing drops messages sent earlier, so
		// the _pit read below is the logout's.
		Thread.sleep(200);
		RECEIVED.clear();
		Server.run("quit Alice");
		assertTrue(awaitMessage("_pit", "Alice").readLong() > 0);
		assertFalse(Players.getInfo(uuid("Alice"), "Alice").isLoaded());
	}
	
	@Test
	void trackingCountsMovedTimeOnly() throws Exception {
		Server.run("join Tom");
		awaitMessage("_pig", "Tom");
		// Until the answer comes, the task asks again.
		awaitMessage("_pig", "Tom");
		send("lobby", "_pir", uuid("Tom"), "Tom", 7, 0L, 1000L, 0, 0, true);
		// The first run counts and remembers the place; the runs are 10 s apart.
		awaitMessage("_pit", "Tom");
		RECEIVED.clear();
		// The sleeps each span at least one 10 s run, first with Tom close to his remembered
		// place, then with him sneaking after a long move.
		Server.run("move Tom 3 64 0");
		Thread.sleep(15000);
		Server.run("sneak Tom true");
		Server.run("move Tom 30 64 0");
		Thread.sleep(10000);
		assertTrue(RECEIVED.isEmpty(), "nothing is sent within 5 blocks or while sneaking");
		Server.run("sneak Tom false");
		long time = awaitMessage("_pit", "Tom").readLong();
		assertTrue(time > 9000 && time < 11000, "one run's time, not the time within 5 blocks or sneaking: " + time);
		Server.run("quit Tom");
	}
	
	@Test
	void messagesFromTheCentralServer() throws Exception {
		join("Gina", 5000);
		// pcmd carries a console command line; lobby's console runs pinfo Gina and prints the
		// loaded profile: id 7, 5000 ms shown as 5 Seconds, 12 points and 2 votes.
		OUT.reset();
		send("lobby", "pcmd", "pinfo Gina");
		awaitOutput("Gina (7)");
		assertTrue(OUT.toString().contains("Total Logged Time: 5 Seconds"));
		assertTrue(OUT.toString().contains("Global Points: 12      Votes: 2"));
		Server.run("quit Gina");
	}
	
	@Test
	void pinfoCommand() throws Exception {
		PlayerInfo hank = join("Hank", 5000);
		// Sneaking stops the tracking task from counting time, so Hank's logged time stays at 5000
		// ms for the admin checks.
		Server.run("sneak Hank true");
		OUT.reset();
		// as runs the command as that player; each reply to a player is printed after his name in
		// brackets.
		Server.run("as Hank pinfo");
		assertTrue(OUT.toString().contains("[Hank]     Date Registered: "));
		// The console sees the same loaded profile.
		OUT.reset();
		Server.run("pinfo Hank");
		assertTrue(OUT.toString().contains("Total Logged Time: 5 Seconds"));
		Server.run("pinfo Nobody");
		assertTrue(OUT.toString().contains("Player not Found."));
		Server.run("pinfo");
		assertTrue(OUT.toString().contains("/pinfo [player]"));
		
		Server.run("op Bob");
		Server.run("join Bob");
		RECEIVED.clear();
		// 13 hours is 46800000 ms: that amount goes to hub on _pit and is added to the cached 5000
		// ms, and reset then sets the cache to 0.
		Server.run("as Bob pinfo admin Hank 13");
		assertEquals(13 * 3600000L, awaitMessage("_pit", "Hank").readLong());
		assertEquals(13 * 3600000L + 5000, hank.getLoggedTime());
		Server.run("as Bob pinfo admin Hank reset");
		assertEquals(0, hank.getLoggedTime());
		Server.run("quit Bob");
		Server.run("quit Hank");
	}
	
	@Test
	void globalPointsForwardsToTheCentralServer() throws Exception {
		join("Jon", 0);
		Player jon = Bukkit.getPlayer("Jon");
		// Each call updates the cache and sends one _gp message: set 10, take 4 sent as add -4,
		// add a vote, set votes to 3, which leaves 6 points and 3 votes.
		GlobalPoints.setPoints(jon, 10);
		GlobalPoints.takePoints(jon, 4);
		GlobalPoints.addVote(jon);
		GlobalPoints.setVotes(jon, 3);
		assertEquals(6, GlobalPoints.getPoints(jon));
		assertEquals(3, GlobalPoints.getVotes(jon));
		
		// The four messages are checked in the order they were sent, since awaitMessage removes
		// each one it returns.
		DataInputStream in = awaitMessage("_gp", "Jon");
		assertEquals(2, in.readByte());
		assertEquals(10, in.readInt());
		in = awaitMessage("_gp", "Jon");
		assertEquals(1, in.readByte());
		assertEquals(-4, in.readInt());
		assertEquals(4, awaitMessage("_gp", "Jon").readByte());
		in = awaitMessage("_gp", "Jon");
		assertEquals(5, in.readByte());
		assertEquals(3, in.readInt());
		Server.run("quit Jon");
	}
	
	@Test
	void cscSendsTheCommandToThatServer() throws Exception {
		// Run from the console, which must count as an operator for CSCommand to send anything.
		Server.run("csc hub pinfo Alice");
		await(() -> RECEIVED.stream().anyMatch(e -> e.getChannel().equals("pcmd") && e.getMessageAsString().equals("pinfo Alice")));
		OUT.reset();
		// With only a server name CSCommand returns false, and the usage line is printed.
		Server.run("csc hub");
		assertTrue(OUT.toString().contains("/csc <server> <command...>"));
	}
}
