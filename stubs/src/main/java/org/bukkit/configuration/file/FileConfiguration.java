// Stand-in for Bukkit's FileConfiguration: the top-level values of a YAML file, read with SnakeYAML.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
	private final Map<String, Object> values;
	
	public FileConfiguration(Map<String, Object> values) {
		this.values = values;
	}
	
	public String getString(String path) {
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}
	
	public int getInt(String path) {
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}
}
