// Stand-in for Bukkit's Player: an online player, maybe an operator, who prints what they get and their tab list.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;
	private boolean op;

	public Player(String name) {
		this.name = name;
	}

	public Player getPlayer() {
		return this;
	}

	public void setOp(boolean value) {
		op = value;
	}

	// No permission is declared, so each defaults to op
	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	public void setPlayerListHeaderFooter(String header, String footer) {
		System.out.println("[" + name + "'s tab list] header: " + header + " | footer: " + footer);
	}
}
