// Stand-in for LilyPad Connect's client: a connection under one username to the stand-in relay (standin.Relay),
// which sends message requests and hands each message that arrives to the registered @EventListener methods.
package lilypad.client.connect.api;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lilypad.client.connect.api.event.EventListener;
import lilypad.client.connect.api.event.MessageEvent;
import lilypad.client.connect.api.request.impl.MessageRequest;

import standin.Server;

public class Connect {
	private final String username;
	private final Socket socket;
	private final DataOutputStream out;
	private final List<Object> listeners = new CopyOnWriteArrayList<>();
	
	public Connect(String username, int relayPort) throws IOException {
		this.username = username;
		socket = new Socket(InetAddress.getLoopbackAddress(), relayPort);
		out = new DataOutputStream(socket.getOutputStream());
		out.writeUTF(username);
		out.flush();
		Thread reader = new Thread(this::read);
		reader.setDaemon(true);
		reader.start();
	}
	
	private void read() {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (true) {
				String sender = in.readUTF();
				String channel = in.readUTF();
				byte[] message = new byte[in.readInt()];
				in.readFully(message);
				Server.fire(listeners, EventListener.class, new MessageEvent(sender, channel, message));
			}
		} catch (IOException e) {
			try {
				socket.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	public ConnectSettings getSettings() {
		return () -> username;
	}
	
	public boolean isConnected() {
		return !socket.isClosed();
	}
	
	public void registerEvents(Object listener) {
		listeners.add(listener);
	}
	
	public void unregisterEvents(Object listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Writes to the relay at once and returns nothing; LilyPad's request returns a future result.
	 */
	public synchronized void request(MessageRequest request) throws IOException {
		out.writeUTF(request.getUsername());
		out.writeUTF(request.getChannel());
		out.writeInt(request.getMessage().length);
		out.write(request.getMessage());
		out.flush();
	}
}
