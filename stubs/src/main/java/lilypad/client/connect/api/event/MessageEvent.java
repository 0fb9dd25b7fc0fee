// Stand-in for LilyPad Connect's MessageEvent: a message from another server on a channel.
package lilypad.client.connect.api.event;

import java.nio.charset.StandardCharsets;

public class MessageEvent {
	private final String sender;
	private final String channel;
	private final byte[] message;
	
	public MessageEvent(String sender, String channel, byte[] message) {
		this.sender = sender;
		this.channel = channel;
		this.message = message;
	}
	
	public String getSender() {
		return sender;
	}
	
	public String getChannel() {
		return channel;
	}
	
	public byte[] getMessage() {
		return message;
	}
	
	public String getMessageAsString() {
		return new String(message, StandardCharsets.UTF_8);
	}
}
