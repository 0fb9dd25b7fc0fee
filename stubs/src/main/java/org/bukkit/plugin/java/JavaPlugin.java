// Stand-in for Bukkit's JavaPlugin: the stand-in server gives it its name, data folder and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	private Logger logger;
	private File dataFolder;
	private Map<String, Command> commands;
	private FileConfiguration config;
	
	public final void init(String name, File dataFolder, Map<String, Command> commands) {
		this.logger = Logger.getLogger(name);
		this.dataFolder = dataFolder;
		this.commands = commands;
	}
	
	public void onEnable() {
	}
	
	public void onDisable() {
	}
	
	public Logger getLogger() {
		return logger;
	}
	
	public Command getCommand(String name) {
		return commands.get(name);
	}
	
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (!file.exists()) {
			// A missing bundled config.yml is only printed here; Bukkit throws.
			try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
				dataFolder.mkdirs();
				Files.copy(in, file.toPath());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A missing or bad config.yml gives null here; Bukkit gives an empty configuration.
	 */
	public FileConfiguration getConfig() {
		if (config == null) {
			try (InputStream in = new FileInputStream(new File(dataFolder, "config.yml"))) {
				config = new FileConfiguration(new Yaml().load(in));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return config;
	}
}
