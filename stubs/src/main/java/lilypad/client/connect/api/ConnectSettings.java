// Stand-in for LilyPad Connect's settings: this server's username on the network.
package lilypad.client.connect.api;

public interface ConnectSettings {
	
	String getUsername();
}
