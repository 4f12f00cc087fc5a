/*
 * Shows a configurable header and footer in each player's tab list by building a player-list
 * header/footer packet through ProtocolLib and sending it to that player. The text comes from the
 * config keys Header and Footer, with '&' color codes translated. Packets go out when a player
 * joins, and to every online player after a reload. The tab command edits or clears these values
 * and saves them. onEnable must run first, since it sets the protocol manager that both send paths
 * use.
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

public class BasicTab extends JavaPlugin implements Listener {
	
	/**
	 * Filled by setupPermissions from Vault's service registry; stays null when no permission
	 * provider is registered.
	 */
	public static Permission perms = null;
	public static Chat chat = null;
    private static Plugin plugin;
    private static BasicTab instance;
     
    public static BasicTab getInstance() {
    return instance;
    }
	
    Server server = Bukkit.getServer();
    ConsoleCommandSender console = server.getConsoleSender();
 
    String prefix = ChatColor.GRAY + "[BasicTab] ";
    private ProtocolManager protocolManager;
    
	@Override
	public void onDisable() {}

	@Override
	public void onEnable() {
		// Writes the bundled config.yml to the data folder only when no file exists yet, so later
		// reads of Header and Footer find the defaults.
		saveDefaultConfig();
        // Both onPlayerJoin and updateTablist dereference this field, so it must be set before any
        // join event is handled.
        protocolManager = ProtocolLibrary.getProtocolManager(); 
        Bukkit.getPluginManager().registerEvents(this, this);
        setPlugin(this);
        // The boolean result is ignored, so enabling continues without a permission provider.
        setupPermissions();
	}
	
	/**
	 * Returns true only when Vault has a registered Permission service whose provider is non-null.
	 */
	public boolean setupPermissions() {
		RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager().getRegistration(Permission.class);
		if (rsp == null) {
		return false;
		}
		perms = rsp.getProvider();
		if(perms != null) {
		return true;
		} else {
		return false;
		}
		}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		// Chat component slot 0 is the header and slot 1 is the footer; a missing key falls back
		// to an empty string, which shows nothing.
		PacketContainer pc = protocolManager.createPacket(PacketType.Play.Server.PLAYER_LIST_HEADER_FOOTER);
		pc.getChatComponents().write(0, WrappedChatComponent.fromText(fixColors(getConfig().getString("Header", "")))).write(1, WrappedChatComponent.fromText(fixColors(getConfig().getString("Footer", ""))));
		try {
			// Send failures are printed rather than rethrown, so a failed packet does not abort
			// the join event.
			protocolManager.sendServerPacket(e.getPlayer(), pc);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the same packet as on join, fresh from the current config, so it reflects edits made
	 * since the player joined.
	 */
	public void updateTablist(Player p){
		PacketContainer pc = protocolManager.createPacket(PacketType.Play.Server.PLAYER_LIST_HEADER_FOOTER);
		pc.getChatComponents().write(0, WrappedChatComponent.fromText(fixColors(getConfig().getString("Header", "")))).write(1, WrappedChatComponent.fromText(fixColors(getConfig().getString("Footer", ""))));
		try {
			protocolManager.sendServerPacket(p.getPlayer(), pc);
		} catch (Exception ex) {
			ex.printStackTrace();
		}   
	}

	public boolean onCommand(CommandSender sender, Command cmd,String commandLabel, String[] args) {

	// Returns false only for commands other than tab, which lets Bukkit show usage; every tab path
	// returns true, even on errors.
	if (cmd.getName().equalsIgnoreCase("tab")) {

		if (sender.hasPermission("btab.admin")) {

		if (args.length == 0) {

		sender.sendMessage("§f§m-----§8[§7BasicTab§8]§f§m-----");
		sender.sendMessage(ChatColor.WHITE + "Version" + ChatColor.GRAY + ": " + ChatColor.AQUA + this.getDescription().getVersion()); 
		sender.sendMessage("§fCoded By§7: §bQuillmark");
		sender.sendMessage("");
		sender.sendMessage("§7/tab help §f- Displays BasicTab Help");

		} else if (args[0].equalsIgnoreCase("header")) {

		// Joins every argument after the subcommand with single spaces: args [header, &aWelcome,
		// home] give "&aWelcome home". The text is saved but not sent; players see it after reload
		// or rejoin.
		if (!(args.length == 1)) {
			StringBuilder str = new StringBuilder(args[1]);

			for (int i = 2; i < args.length; i++) {
				str.append(' ').append(args[i]);
			}
		
		sender.sendMessage("§8[§7BasicTab§8] §fSuccessfully set the header");
		this.getConfig().set("Header", str.toString());
		this.saveConfig();
		return true;

		} else {

		sender.sendMessage("§cInvalid Operation");

		}

		} else if (args[0].equalsIgnoreCase("footer")) {

			if (!(args.length == 1)) {
				StringBuilder str = new StringBuilder(args[1]);

				for (int i = 2; i < args.length; i++) {
					str.append(' ').append(args[i]);
				}
				sender.sendMessage("§8[§7BasicTab§8] §fSuccessfully set the footer");

				this.getConfig().set("Footer", str.toString());
				this.saveConfig();
				return true;
			}else{
				sender.sendMessage("§cInvalid Operation");}

		} else if (args[0].equalsIgnoreCase("reload")) {

			// Re-reads config.yml from disk before pushing it to online players, so manual edits
			// to the file take effect.
			this.reloadConfig();
			// Refresh every online player from the reloaded config
			for (Player p : Bukkit.getOnlinePlayers()) {
				updateTablist(p);
			}
			this.saveConfig();
			sender.sendMessage("§8[§7BasicTab§8] §fConfig Reloaded");

		} else if (args[0].equalsIgnoreCase("fdisable")) {

			// Stores an empty string, so the next packet carries an empty footer; online players
			// see the change only after reload or rejoin.
			this.getConfig().set("Footer", "");
			this.saveConfig();
			sender.sendMessage("§8[§7BasicTab§8] §fFooter Disabled");

		} else if (args[0].equalsIgnoreCase("hdisable")) {

			this.getConfig().set("Header", "");
			this.saveConfig();
			sender.sendMessage("§8[§7BasicTab§8] §fHeader Disabled");

		} else if (args[0].equalsIgnoreCase("help")) {

			sender.sendMessage("§f§m-----§8[§7BasicTab§8]§f§m-----");
			sender.sendMessage("§7/tab help §f- Displays Help for BasicTab");
			sender.sendMessage("§7/tab header <message> §f- Sets the Tab-List Header");
			sender.sendMessage("§7/tab footer <message> §f- Sets the Tab-List Footer");
			sender.sendMessage("§7/tab hdisable §f- Disables the Header");
			sender.sendMessage("§7/tab fdisable §f- Disables the Footer");
			sender.sendMessage("§7/tab reload §f- Reloads Config");

		}else{
		sender.sendMessage("§cInvalid Operation");
		}

		}else{
		sender.sendMessage("§cInsufficient Permission");
		}
		return true;
		} 
		return false;
		}

	/**
	 * Turns '&' codes into Bukkit color codes, e.g. "&aHi" becomes green "Hi".
	 */
	private String fixColors(String s) 	{
		return ChatColor.translateAlternateColorCodes('&', s);
	}

	/**
	 * Returns the instance stored by onEnable through setPlugin; null before enabling.
	 */
	public static Plugin getPlugin() {
		return plugin;
	}

	public static void setPlugin(Plugin plugin) {
		BasicTab.plugin = plugin;
	}

}
