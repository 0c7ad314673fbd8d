package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * Stand-in for a Minecraft server and the Bukkit API's Server: loads the plug-in from plugin.yml,
 * lets players join, quit, chat and type commands, and runs scheduled tasks on ticks.
 */
public class Server {

	private static final Logger logger = Logger.getLogger("Server");

	private final File pluginsFolder;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Map<String, String> permissionDefaults = new HashMap<String, String>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final List<BukkitTask> tasks = new ArrayList<BukkitTask>();
	private final CommandSender console = message -> System.out.println("[console] " + message);
	private long currentTick = 0;

	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		Bukkit.server = this;
	}

	/**
	 * Reads plugin.yml, registers its commands, aliases and permission defaults, creates the
	 * main class and enables it.
	 */
	public JavaPlugin loadPlugin() throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(
				getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
			PluginCommand command = new PluginCommand(entry.getKey(), (String) entry.getValue().get("usage"));
			commands.put(entry.getKey(), command);
			for (Object alias : (List<?>) entry.getValue().getOrDefault("aliases", List.of())) {
				commands.put(alias.toString(), command);
			}
		}
		for (Map.Entry<String, Map<String, Object>> entry : description.getPermissions().entrySet()) {
			permissionDefaults.put(entry.getKey(), String.valueOf(entry.getValue().get("default")));
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(pluginsFolder, description.getName()));
		logger.info("Enabling " + description.getName() + " v" + description.getVersion());
		plugin.onEnable();
		return plugin;
	}

	/**
	 * "true" and "false" as plugin.yml gives them; "op" or anything else means ops only.
	 */
	public String getPermissionDefault(String permission) {
		// Any value but "true" or "false", "not op" included, means ops only here, while Bukkit
		// grants a "not op" permission to non-ops.
		return permissionDefaults.getOrDefault(permission, "op");
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Player getPlayer(UUID uuid) {
		for (Player player : players.values()) {
			if (player.isOnline() && player.getUniqueId().equals(uuid)) {
				return player;
			}
		}
		return null;
	}

	public Player getPlayer(String name) {
		// An exact name only, while Bukkit's getPlayer(String) also accepts a name prefix.
		Player player = players.get(name.toLowerCase());
		return player != null && player.isOnline() ? player : null;
	}

	public Player join(String name) {
		Player player = players.computeIfAbsent(name.toLowerCase(), key -> new Player(this, name));
		player.setOnline(true);
		return player;
	}

	public void quit(String name) {
		Player player = getPlayer(name);
		if (player != null) {
			pluginManager.callEvent(new PlayerQuitEvent(player));
			player.setOnline(false);
		}
	}

	public void chat(Player player, String message) {
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			for (Player other : players.values()) {
				if (other.isOnline()) {
					other.sendMessage("<" + player.getDisplayName() + "> " + message);
				}
			}
		}
	}

	/**
	 * Runs "label args..." as the sender typed it after the slash.
	 */
	public void dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public BukkitTask schedule(Runnable runnable, long delay, long period) {
		BukkitTask task = new BukkitTask(runnable, currentTick + delay, period);
		tasks.add(task);
		return task;
	}

	public void tick(long count) {
		for (long i = 0; i < count; i++) {
			for (BukkitTask task : new ArrayList<BukkitTask>(tasks)) {
				task.tick(currentTick);
			}
			currentTick++;
		}
	}

	/**
	 * One action a line: "NAME /command args", "console /command args", "NAME text", "op NAME" or
	 * "quit NAME".
	 */
	public void handle(String line) {
		String[] words = line.trim().split(" ", 2);
		if (words.length < 2) {
			return;
		}
		if (words[0].equals("op")) {
			join(words[1]).setOp(true);
		} else if (words[0].equals("quit")) {
			quit(words[1]);
		} else if (words[1].startsWith("/")) {
			dispatchCommand(words[0].equals("console") ? console : join(words[0]), words[1].substring(1));
		} else {
			chat(join(words[0]), words[1]);
		}
	}

	/**
	 * Loads the plug-in from plugins/, then runs standard input, one action a line, on the
	 * server's one thread at 20 ticks a second, and stops at the end of the input.
	 */
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%1$tT %4$s]: [%3$s] %5$s%n");
		Server server = new Server(new File("plugins"));
		ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
		thread.submit(() -> server.loadPlugin()).get();
		thread.scheduleAtFixedRate(() -> server.tick(1), 50, 50, TimeUnit.MILLISECONDS);
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = reader.readLine()) != null) {
			String action = line;
			try {
				thread.submit(() -> server.handle(action)).get();
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Could not run: " + action, e.getCause());
			}
		}
		thread.shutdownNow();
		thread.awaitTermination(1, TimeUnit.SECONDS);
	}

}
