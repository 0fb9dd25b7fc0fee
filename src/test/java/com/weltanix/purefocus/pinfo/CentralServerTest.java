package com.weltanix.purefocus.pinfo;

import static com.weltanix.purefocus.pinfo.Network.*;
import static org.junit.jupiter.api.Assertions.*;

import com.weltanix.purefocus.pinfo.db.Consumer;
import com.weltanix.purefocus.pinfo.db.query.queries.GetInfoQuery;
import com.weltanix.purefocus.pinfo.db.query.queries.InsertInfoQuery;
import com.weltanix.purefocus.pinfo.db.query.queries.PreventDupes;
import com.weltanix.purefocus.pinfo.player.PlayerInfo;
import com.weltanix.purefocus.pinfo.player.Players;

import java.io.DataInputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Server;

/**
 * The plugin on the central server "hub"; the test plays "lobby". Needs the MariaDB of README's setup.
 */
class CentralServerTest {
	
	@BeforeAll
	static void start() throws Exception {
		Network.start("hub", "lobby");
		// Both spellings of renamed players go too: Karol's row is renamed to Carol and OBrien's
		// is replaced by O'Brien.
		sql("DELETE FROM pinfo WHERE name IN (?, ?, ?, ?, ?, ?, ?)", "Carol", "Karol", "Dave", "Erin", "Ivy", "O'Brien", "OBrien");
	}
	
	/**
	 * Values bind to placeholders in order from index 1, and the executed statement is returned so
	 * a SELECT can be read through getResultSet.
	 */
	static PreparedStatement sql(String statement, Object... values) throws Exception {
		PreparedStatement prepared = PInfo.getInstance().getDBConnection().createPreparedStatement(statement);
		for (int i = 0; i < values.length; i++) {
			prepared.setObject(i + 1, values[i]);
		}
		prepared.execute();
		return prepared;
	}
	
	/** A column of the named player's row, or -1 without a row. */
	static long field(String column, String name) throws Exception {
		// The column is spliced into the SQL text, so an expression such as COUNT(*) works; that
		// always yields a row, so it never gives -1.
		ResultSet row = sql("SELECT " + column + " FROM pinfo WHERE name = ?", name).getResultSet();
		return row.next() ? row.getLong(1) : -1;
	}
	
	/**
	 * Waits on isLoaded, not exists, so it also returns for players who have no row.
	 */
	static PlayerInfo join(String name) throws Exception {
		Server.run("join " + name);
		PlayerInfo info = Players.getInfo(Bukkit.getPlayer(name));
		await(info::isLoaded);
		return info;
	}
	
	@Test
	void startsAsCentralServer() {
		assertTrue(Configuration.CENTRAL);
		assertTrue(PInfo.getInstance().getDBConnection().isConnected());
		assertNotNull(PInfo.getInstance().getConsumer());
	}
	
	@Test
	void loginLoadsTheRowAndLogoutStoresIt() throws Exception {
		// The row holds Carol's UUID under another name, so the plugin can only find it by UUID.
		sql("INSERT INTO pinfo (name, uuid, registered, loggedtime, points) VALUES (?, ?, 1000, 5000, 3)", "Karol", uuid("Carol"));
		PlayerInfo carol = join("Carol");
		// Loading renames the row to the player's name.
		await(() -> field("loggedtime", "Carol") == 5000);
		assertEquals(3, carol.getPoints());
		assertTrue(carol.exists());
		Server.run("quit Carol");
		
		// Dave has no row, so his profile loads empty and his row appears only once the quit's
		// insert has run.
		assertFalse(join("Dave").exists());
		Server.run("quit Dave");
		await(() -> field("id", "Dave") > 0);
		// Exactly one Carol row shows that loading renamed Karol's row rather than adding a second
		// one.
		assertEquals(1, field("COUNT(*)", "Carol"));
	}
	
	@Test
	void answersOtherServers() throws Exception {
		// Logged time starts 1000 ms below 43200000; the 2000 ms sent below brings it to 43201000,
		// past that mark, after which the player is added to group regular.
		sql("INSERT INTO pinfo (name, uuid, registered, loggedtime) VALUES (?, ?, 1000, ?)", "Erin", uuid("Erin"), 43200000L - 1000);
		PlayerInfo erin = join("Erin");
		await(erin::exists);
		
		// _pit fields: uuid, name, then milliseconds to add.
		send("hub", "_pit", uuid("Erin"), "Erin", 2000L);
		await(() -> field("loggedtime", "Erin") == 43201000L);
		awaitOutput("Erin added to group regular");
		
		send("hub", "_pig", uuid("Erin"), "Erin");
		// _pir answers with the row id, the logged time and the registration time.
		DataInputStream in = awaitMessage("_pir", "Erin");
		assertEquals(field("id", "Erin"), in.readInt());
		assertEquals(43201000L, in.readLong());
		assertEquals(1000L, in.readLong());
		
		// _gp carries an action byte and, except for 4, an int: 1 adds 5 points, 2 sets points to
		// 7, 4 adds a vote and 5 sets votes to 3, so the row ends at 7 points and 3 votes.
		send("hub", "_gp", uuid("Erin"), "Erin", (byte) 1, 5);
		send("hub", "_gp", uuid("Erin"), "Erin", (byte) 2, 7);
		send("hub", "_gp", uuid("Erin"), "Erin", (byte) 4);
		send("hub", "_gp", uuid("Erin"), "Erin", (byte) 5, 3);
		await(() -> field("points", "Erin") == 7 && field("votes", "Erin") == 3);
		
		// 7 and 8 set the cached values only.
		send("hub", "_gp", uuid("Erin"), "Erin", (byte) 7, 100);
		send("hub", "_gp", uuid("Erin"), "Erin", (byte) 8, 100);
		await(() -> erin.getPoints() == 100 && erin.getVotes() == 100);
		// The pause outlasts one Consumer run, so any write made by 7 or 8 would have reached the
		// table by now.
		Thread.sleep(1500);
		assertEquals(7, field("points", "Erin"));
		assertEquals(3, field("votes", "Erin"));
		Server.run("quit Erin");
	}
	
	@Test
	void globalPointsCommand() throws Exception {
		sql("INSERT INTO pinfo (name, uuid, registered) VALUES (?, ?, 1000)", "Ivy", uuid("Ivy"));
		join("Ivy");
		// Clearing the captured output lets the checks below see only this test's lines.
		OUT.reset();
		Server.run("gp points add Ivy 5");
		Server.run("gp votes add Ivy");
		await(() -> field("points", "Ivy") == 5 && field("votes", "Ivy") == 1);
		assertTrue(OUT.toString().contains("Added 5 points to Ivy"));
		
		// Ivy is no operator, so the command sends her no reply, and no line prefixed with her
		// name is printed.
		Server.run("as Ivy gp points set Ivy 9");
		assertFalse(OUT.toString().contains("[Ivy]"));
		// Without a value the command fails and the usage line is printed.
		Server.run("gp points set Ivy");
		assertTrue(OUT.toString().contains("/gp [points|votes] [add|set] <name> <value>"));
		Server.run("quit Ivy");
	}
	
	@Test
	void queuedQueriesRunInTheDatabase() throws Exception {
		// The apostrophe checks that the text-built queries still run with a quote in the name.
		String uuid = uuid("O'Brien");
		sql("INSERT INTO pinfo (name, uuid, registered) VALUES (?, ?, 1000)", "OBrien", uuid);
		PlayerInfo info = new PlayerInfo(uuid);
		info.setUsername("O'Brien");
		// The queue keeps this order; after both have run, only the O'Brien row remains for this
		// UUID.
		Consumer.queue(new InsertInfoQuery(info));
		Consumer.queue(new PreventDupes(uuid, "O'Brien"));
		await(() -> field("id", "OBrien") == -1 && field("id", "O'Brien") > 0);
		
		// Without a UUID the profile is looked up by its name.
		PlayerInfo byName = new PlayerInfo((String) null);
		byName.setUsername("O'Brien");
		Consumer.queue(new GetInfoQuery(byName));
		await(byName::exists);
		assertEquals(field("id", "O'Brien"), byName.getID());
	}
}
