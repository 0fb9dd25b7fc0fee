// Stand-in for Vault's Permission: players' groups kept in memory; an added group is printed.
package net.milkbowl.vault.permission;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public class Permission {
	private final Map<String, Set<String>> groups = new ConcurrentHashMap<>();
	
	public boolean playerInGroup(Player player, String group) {
		return groups.getOrDefault(player.getName(), Set.of()).contains(group);
	}
	
	public boolean playerAddGroup(Player player, String group) {
		System.out.println(player.getName() + " added to group " + group);
		return groups.computeIfAbsent(player.getName(), name -> ConcurrentHashMap.newKeySet()).add(group);
	}
}
