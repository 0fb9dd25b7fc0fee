/*
 * Lays out chat text in 53-character lines, measuring text after '&' codes are translated and
 * stripped; center pads only the left.
 */
package com.weltanix.purefocus.pinfo;

import org.bukkit.ChatColor;

/**
 * Chat line helpers; a chat line is taken as LINE_WIDTH characters, colour codes not counted.
 */
public class Chat {
	
	private static final int LINE_WIDTH = 53;
	
	public static String format(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}
	
	public static String fill(String pattern) {
		// Only whole repeats fit: a pattern of two visible characters gives 26 copies, 52
		// characters, and a pattern with no visible characters divides by zero.
		return pattern.repeat(LINE_WIDTH / length(pattern));
	}
	
	public static String center(String text) {
		return " ".repeat(Math.max(0, (LINE_WIDTH - length(text)) / 2)) + text;
	}
	
	private static int length(String text) {
		return ChatColor.stripColor(format(text)).length();
	}
}
