/*
 * Shows a configurable header and footer in the player tab list. It builds ProtocolLib
 * header/footer packets from the config keys Header and Footer, translating '&' color codes, and
 * sends them to each player on join. The /tab command edits, clears or reloads those keys, then
 * resends the packet to every online player. On enable it also stores the plugin in static fields
 * and looks up a Vault permission provider.
 */
package me.eltero.basictab;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.WrappedChatComponent;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	/**
	 * Filled by setupPermissions during enable, and left null when no Permission service is
	 * registered.
	 */
	public static Permission perms = null;
	public static Chat chat = null;

	private static Plugin plugin;
	/**
	 * Null until onEnable runs, so static callers must not use it earlier.
	 */
	private static Main instance;
	
	public static Main getInstance() {
		return instance;
	}
	
	Server server = Bukkit.getServer();
	ConsoleCommandSender console = server.getConsoleSender();

	private ProtocolManager protocolManager;

	public void onEnable() {
		if (Bukkit.getPluginManager().isPluginEnabled("Vault")) {
			System.out.println("[BasicTab] Vault was found! Hooking into it...");
		}
		if (Bukkit.getPluginManager().isPluginEnabled("ProtocolLib")) {
			System.out.println("[BasicTab] ProtocolLib was found! Hooking into it...");
		}
		// Must be assigned before the listener is registered, because onPlayerJoin and
		// updateTablist use protocolManager without a null check.
		this.protocolManager = ProtocolLibrary.getProtocolManager();
		Bukkit.getPluginManager().registerEvents(this, this);
		// Writes the bundled config.yml only when no config file exists yet, so admin edits are
		// kept.
		saveDefaultConfig();
		setPlugin(this);
		instance = this;
		// The boolean result is ignored; on failure perms simply stays null.
		setupPermissions();
	}

	public void onDisable() {
		
	}

	/**
	 * Returns true only when a registration exists and its provider is non-null.
	 */
	public boolean setupPermissions() {
		RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager()
				.getRegistration(Permission.class);
		if (rsp == null)
			return false;
		perms = rsp.getProvider();
		if (perms != null)
			return true;
		return false;
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		// In this packet, chat component 0 is the header and 1 is the footer. A missing key falls
		// back to an empty string, so fixColors never receives null here.
		PacketContainer pc = protocolManager.createPacket(PacketType.Play.Server.PLAYER_LIST_HEADER_FOOTER);
		pc.getChatComponents()
				.write(0, WrappedChatComponent.fromText(fixColors(getConfig().getString("Header", ""))))
				.write(1, WrappedChatComponent.fromText(
						fixColors(getConfig().getString("Footer", ""))));
		// A send failure is only logged, so one player's error does not abort the join event.
		try {
			protocolManager.sendServerPacket(e.getPlayer(), pc);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the same packet as onPlayerJoin from the current config. The command branches call it
	 * after each config change.
	 */
	public void updateTablist(Player p) {
		PacketContainer pc = protocolManager.createPacket(PacketType.Play.Server.PLAYER_LIST_HEADER_FOOTER);
		pc.getChatComponents().write(0, WrappedChatComponent.fromText(fixColors(getConfig().getString("Header", "")))).write(1,
				WrappedChatComponent.fromText(fixColors(getConfig().getString("Footer", ""))));
		try {
			protocolManager.sendServerPacket(p.getPlayer(), pc);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("tab")) {
			if (sender.hasPermission("btab.admin")) {
				// A bare /tab prints version and help information and changes nothing.
				if (args.length == 0) {
					sender.sendMessage("§f§m-----§8[§7BasicTab§8]§f§m-----");
					sender.sendMessage(ChatColor.WHITE + "Version" + ChatColor.GRAY + ": " + ChatColor.AQUA + this.getDescription().getVersion());
					sender.sendMessage("§fCoded By§7: §bExampleDev");
					sender.sendMessage("");
					sender.sendMessage("§7/tab help §f- Display Help for BasicTab");
				} else if (args[0].equalsIgnoreCase("header")) {
					// The header needs at least one word after the subcommand, so a bare "/tab
					// header" goes to errorMsg.
					if (args.length != 1) {
						// Rejoins the arguments with single spaces, e.g.
						// ["header","&aHello","world"] gives "&aHello world".
						StringBuilder message = new StringBuilder(args[1]);
						for (int i = 2; i < args.length; i++) {
							message.append(' ').append(args[i]);
						}				
						getConfig().set("Header", message.toString());
						// The value is saved and then reloaded from disk before it is resent, so
						// players see what was actually stored.
						saveConfig();
						reloadConfig();
						for (Player p : Bukkit.getOnlinePlayers())
							updateTablist(p);
						sender.sendMessage(fixColors(getConfig().getString("Prefix") + fixColors(getConfig().getString("setHeader"))));
						return true;
					} else {
						sender.sendMessage(fixColors(getConfig().getString("Prefix") + fixColors(getConfig().getString("errorMsg"))));
					}
				} else if (args[0].equalsIgnoreCase("footer")) {
					if (args.length != 1) {
						StringBuilder message = new StringBuilder(args[1]);
						for (int i = 2; i < args.length; i++) {
							message.append(' ').append(args[i]);
						}				
						getConfig().set("Footer", message.toString());
						saveConfig();
						reloadConfig();
						for (Player p : Bukkit.getOnlinePlayers())
							updateTablist(p);
						sender.sendMessage(fixColors(getConfig().getString("Prefix") + fixColors(getConfig().getString("setFooter"))));
						return true;
					} else {
						sender.sendMessage(fixColors(getConfig().getString("Prefix") + fixColors(getConfig().getString("errorMsg"))));
					}
				} else if (args[0].equalsIgnoreCase("reload")) {
					// Reading the file first makes hand edits take effect; the save afterwards
					// writes the reloaded values back.
					reloadConfig();
					saveConfig();
					for (Player p : Bukkit.getOnlinePlayers())
						updateTablist(p);
					sender.sendMessage(fixColors(getConfig().getString("Prefix") + fixColors(
							getConfig().getString("reloadMsg"))));			
				} else if (args[0].equalsIgnoreCase("fdisable")) {
					// An empty footer string sends a blank footer rather than removing the key.
					getConfig().set("Footer", "");
					saveConfig();
					reloadConfig();
					for (Player p : Bukkit.getOnlinePlayers())
						updateTablist(p);
					sender.sendMessage(fixColors(getConfig().getString("Prefix")
							+ fixColors(getConfig().getString("disabledFooter"))));
				} else if (args[0].equalsIgnoreCase("hdisable")) {
					getConfig().set("Header", "");
					saveConfig();
					reloadConfig();
					for (Player p : Bukkit.getOnlinePlayers())
						updateTablist(p);
					sender.sendMessage(fixColors(getConfig().getString("Prefix")
							+ fixColors(getConfig().getString("disabledHeader"))));
				} else if (args[0].equalsIgnoreCase("help")) {
					sender.sendMessage("§f§m-----§8[§7BasicTab§8]§f§m-----");
					sender.sendMessage("§7/tab header <message> §f- Set the Tab-List Header");
					sender.sendMessage("§7/tab footer <message> §f- Set the Tab-List Footer");
					sender.sendMessage("§7/tab hdisable §f- Disable the Tab-List Header");
					sender.sendMessage("§7/tab fdisable §f- Disable the Tab-List Footer");
					sender.sendMessage("§7/tab reload §f- Reload BasicTab");
				} else {
					sender.sendMessage(fixColors(getConfig().getString("Prefix") + fixColors(getConfig().getString("errorMsg"))));
				}
			} else {
				sender.sendMessage(fixColors(getConfig().getString("Prefix") + fixColors(getConfig().getString("noPermission"))));
			}
			// Any /tab use returns true, including denied and unknown subcommands, so Bukkit
			// prints no usage text.
			return true;
		}
		return false;
	}

	/**
	 * Replaces '&' with the section sign wherever it precedes a valid color or format code, e.g.
	 * "&bTab" becomes "§bTab".
	 */
	private String fixColors(String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}

	/**
	 * After enable, this holds the same object as instance.
	 */
	public static Plugin getPlugin() {
		return plugin;
	}

	public static void setPlugin(Plugin plugin) {
		Main.plugin = plugin;
	}
	
}
