// Stand-in for LilyPad Connect's MessageRequest: a message for the server with that username.
package lilypad.client.connect.api.request.impl;

import java.nio.charset.StandardCharsets;

public class MessageRequest {
	private final String username;
	private final String channel;
	private final byte[] message;
	
	public MessageRequest(String username, String channel, byte[] message) {
		this.username = username;
		this.channel = channel;
		this.message = message;
	}
	
	public MessageRequest(String username, String channel, String message) {
		this(username, channel, message.getBytes(StandardCharsets.UTF_8));
	}
	
	public String getUsername() {
		return username;
	}
	
	public String getChannel() {
		return channel;
	}
	
	public byte[] getMessage() {
		return message;
	}
}
