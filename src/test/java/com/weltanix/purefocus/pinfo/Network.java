package com.weltanix.purefocus.pinfo;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import lilypad.client.connect.api.Connect;
import lilypad.client.connect.api.event.EventListener;
import lilypad.client.connect.api.event.MessageEvent;
import lilypad.client.connect.api.request.impl.MessageRequest;

import standin.Relay;
import standin.Server;

/**
 * A relay, the stand-in server that loads the plugin under one name, and a Connect under another name that plays the
 * other server. What is printed and what the other server receives are kept for the tests.
 */
class Network {
	/**
	 * Collects everything printed from start onwards, so a failed await shows the server's output.
	 */
	static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
	/**
	 * Copy-on-write lets tests iterate and remove entries while the Connect reader thread appends.
	 */
	static final List<MessageEvent> RECEIVED = new CopyOnWriteArrayList<>();
	static Connect other;
	
	static void start(String server, String otherServer) throws Exception {
		System.setOut(new PrintStream(OUT, true));
		// Port 0 asks for any free port; the port chosen is read back for both connections.
		int port = Relay.start(0).getLocalPort();
		other = new Connect(otherServer, port);
		other.registerEvents(new Object() {
			@EventListener
			public void onMessage(MessageEvent e) {
				RECEIVED.add(e);
			}
		});
		Server.start(server, port, new File("classes").toURI().toURL());
	}
	
	static String uuid(String name) {
		return Utils.strip(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
	}
	
	static void await(Callable<Boolean> condition) throws Exception {
		// Polls every 100 ms up to 150 times, about 15 s; the check after the loop fails the test
		// with all captured output as its message.
		for (int i = 0; i < 150 && !condition.call(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.call(), OUT::toString);
	}
	
	static void awaitOutput(String text) throws Exception {
		await(() -> OUT.toString().contains(text));
	}
	
	/** Waits for a message on the channel about the named player, and gives the fields after uuid and name. */
	static DataInputStream awaitMessage(String channel, String name) throws Exception {
		for (int i = 0; i < 150; i++) {
			for (MessageEvent e : RECEIVED) {
				DataInputStream in = Utils.newInputStream(e.getMessage());
				// The first readUTF only moves past the uuid; the second must equal the name,
				// which leaves the stream at the next field.
				if (e.getChannel().equals(channel) && in.readUTF() != null && in.readUTF().equals(name)) {
					// Removing the match lets a later wait on the same channel and name find the
					// next message.
					RECEIVED.remove(e);
					return in;
				}
			}
			Thread.sleep(100);
		}
		// fail always throws, so nothing is returned here.
		return fail(channel + " about " + name + " not received");
	}
	
	static void send(String server, String channel, Object... fields) throws Exception {
		InfoStream out = Utils.newOutputStream();
		// Each field is written by its Java type, so callers pick the width with literals: 7 is an
		// int, 2000L a long, (byte) 1 a byte; anything else is cast to Boolean.
		for (Object field : fields) {
			if (field instanceof String) {
				out.writeUTF((String) field);
			} else if (field instanceof Long) {
				out.writeLong((Long) field);
			} else if (field instanceof Integer) {
				out.writeInt((Integer) field);
			} else if (field instanceof Byte) {
				out.writeByte((Byte) field);
			} else {
				out.writeBoolean((Boolean) field);
			}
		}
		other.request(new MessageRequest(server, channel, out.getByteArray()));
	}
}
