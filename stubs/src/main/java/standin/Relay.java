// Stand-in for the LilyPad Connect server: a relay on loopback, started as `<port>`, that delivers each message request
// to the connected server with that username (the sender included), as a message from the sender.
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Relay {
	private static final Map<String, DataOutputStream> SERVERS = new ConcurrentHashMap<>();
	
	public static void main(String[] args) throws IOException {
		System.out.println("Relay on port " + start(Integer.parseInt(args[0])).getLocalPort());
	}
	
	public static ServerSocket start(int port) throws IOException {
		ServerSocket listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try {
				while (true) {
					Socket socket = listener.accept();
					new Thread(() -> serve(socket)).start();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}).start();
		return listener;
	}
	
	private static void serve(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			String name = in.readUTF();
			SERVERS.put(name, new DataOutputStream(socket.getOutputStream()));
			while (true) {
				String target = in.readUTF();
				String channel = in.readUTF();
				byte[] message = new byte[in.readInt()];
				in.readFully(message);
				DataOutputStream out = SERVERS.get(target);
				if (out != null) {
					synchronized (out) {
						out.writeUTF(name);
						out.writeUTF(channel);
						out.writeInt(message.length);
						out.write(message);
						out.flush();
					}
				}
			}
		} catch (IOException e) {
			System.out.println("Relay: a server left (" + e.getMessage() + ")");
		}
	}
}
