// Stand-in for Bukkit's Server, and the host that runs the plug-in: it enables the main class that plugin.yml
// names, routes the commands it declares and fires joins. Its main is a console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	/**
	 * A fixed list: only ProtocolLib and Vault ever count as enabled here.
	 */
	private final PluginManager pluginManager = new PluginManager("ProtocolLib", "Vault");
	private final ServicesManager servicesManager = new ServicesManager();
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
	private final JavaPlugin plugin;

	public Server(File folder) throws ReflectiveOperationException {
		Bukkit.setServer(this);
		servicesManager.register(Permission.class, new Permission() {});
		// Unlike Bukkit, which loads plug-ins from jars, this class builds the plugin.yml main
		// class itself and enables it at once.
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(folder, "plugins/" + description.getName()));
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	// "join <name>", "op <name>", "<name> /<command>" as that player, or else a command as the console
	public void run(String line) throws ReflectiveOperationException {
		String[] words = line.trim().split(" +", 2);
		String rest = words.length == 2 ? words[1] : "";
		if (words[0].equals("join") && !rest.isEmpty()) {
			players.put(rest, new Player(rest));
			pluginManager.callEvent(new PlayerJoinEvent(players.get(rest)));
		} else if (words[0].equals("op") && !rest.isEmpty()) {
			Player player = players.get(rest);
			if (player != null)
				player.setOp(true);
			console.sendMessage(player == null ? rest + " is not online" : "Made " + rest + " a server operator");
		} else if (players.containsKey(words[0]) && rest.startsWith("/")) {
			dispatch(players.get(words[0]), rest.substring(1));
		} else {
			dispatch(console, line.trim().replaceFirst("^/", ""));
		}
	}

	private void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" +");
		if (description.getCommands().containsKey(words[0]))
			plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		else
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");)
			server.run(line);
		server.plugin.onDisable();
	}
}
