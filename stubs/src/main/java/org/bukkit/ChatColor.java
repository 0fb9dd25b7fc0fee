// Stand-in for Bukkit's ChatColor: colour codes are the section sign followed by one code character.
package org.bukkit;

public final class ChatColor {
	
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll(altColorChar + "([0-9a-fk-orA-FK-OR])", "\u00a7$1");
	}
	
	/**
	 * Null input throws; Bukkit returns null.
	 */
	public static String stripColor(String text) {
		return text.replaceAll("\u00a7[0-9a-fk-orA-FK-OR]", "");
	}
}
