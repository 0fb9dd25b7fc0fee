// Stand-in for a Minecraft (Bukkit) server of a LilyPad network. Started as `<name> <relay port> <plugin jar>`, it
// registers a LilyPad Connect for its own name and the Vault Permission stand-in as services, loads the plugin from its
// plugin.yml (data folder plugins/<plugin name>), calls onEnable, then runs typed lines until `stop`:
// join|quit <name>, move <name> <x> <y> <z>, sneak <name> <true|false>, op <name>, as <name> <command line>,
// and anything else as a console command.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lilypad.client.connect.api.Connect;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public static final Map<String, Player> PLAYERS = new ConcurrentHashMap<>();
	public static final Set<String> OPS = ConcurrentHashMap.newKeySet();
	public static final Map<String, Command> COMMANDS = new ConcurrentHashMap<>();
	public static final PluginManager PLUGIN_MANAGER = new PluginManager();
	public static final ServicesManager SERVICES = new ServicesManager();
	public static final BukkitScheduler SCHEDULER = new BukkitScheduler();
	public static final World WORLD = new World();
	public static final CommandSender CONSOLE = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			System.out.println(ChatColor.stripColor(message));
		}
		
		@Override
		public boolean isOp() {
			return true;
		}
		
		@Override
		public String getName() {
			return "CONSOLE";
		}
	};
	private static JavaPlugin plugin;
	
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
		start(args[0], Integer.parseInt(args[1]), new File(args[2]).toURI().toURL());
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = console.readLine()) != null && !line.equals("stop")) {
			try {
				run(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		plugin.onDisable();
		System.exit(0);
	}
	
	@SuppressWarnings("unchecked")
	public static void start(String name, int relayPort, URL pluginJar) throws Exception {
		SERVICES.register(Connect.class, new Connect(name, relayPort));
		SERVICES.register(Permission.class, new Permission());
		ClassLoader loader = new URLClassLoader(new URL[] { pluginJar }, Server.class.getClassLoader());
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		((Map<String, Map<String, Object>>) description.get("commands")).forEach((label, options) -> {
			Command command = new Command((String) options.get("usage"));
			// Commands are kept only under their label and aliases; Bukkit also registers each
			// under a plugin-name prefix.
			COMMANDS.put(label, command);
			for (Object alias : (List<Object>) options.getOrDefault("aliases", List.of())) {
				COMMANDS.put(alias.toString(), command);
			}
		});
		String pluginName = description.get("name").toString();
		plugin = (JavaPlugin) loader.loadClass(description.get("main").toString()).getConstructor().newInstance();
		plugin.init(pluginName, new File("plugins", pluginName), COMMANDS);
		plugin.onEnable();
	}
	
	public static void run(String line) {
		String[] words = line.trim().split(" +");
		String key = words.length > 1 ? words[1].toLowerCase() : "";
		Player player = PLAYERS.get(key);
		switch (words[0]) {
			case "join":
				player = new Player(words[1], new Location(WORLD, 0, 64, 0));
				// Only PlayerLoginEvent is fired and its result is never checked, so every join
				// succeeds; Bukkit refuses a disallowed login and then fires PlayerJoinEvent.
				PLUGIN_MANAGER.callEvent(new PlayerLoginEvent(player));
				PLAYERS.put(key, player);
				break;
			case "quit":
				PLUGIN_MANAGER.callEvent(new PlayerQuitEvent(player));
				PLAYERS.remove(key);
				break;
			case "move":
				// The location is set with no PlayerMoveEvent, which Bukkit fires for each move.
				player.setLocation(new Location(WORLD, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
				break;
			case "sneak":
				// No PlayerToggleSneakEvent is fired here, unlike Bukkit.
				player.setSneaking(Boolean.parseBoolean(words[2]));
				break;
			case "op":
				OPS.add(key);
				break;
			case "as":
				dispatch(player, String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
				break;
			default:
				dispatch(CONSOLE, line);
		}
	}
	
	public static boolean dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		Command command = COMMANDS.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
	
	public static void fire(Iterable<?> listeners, Class<? extends Annotation> annotation, Object event) {
		// Handlers run in listener registration order; Bukkit orders them by EventPriority and
		// skips cancelled events for ignoreCancelled handlers.
		for (Object listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(annotation) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.setAccessible(true);
						method.invoke(listener, event);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
