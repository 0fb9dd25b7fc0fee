// Stand-in for Bukkit's OfflinePlayer: gives the online player of that name, or null.
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
	
	Player getPlayer();
}
