// Stand-in for Bukkit's ChatColor: the colours the plug-in uses, and the '§' codes of chat text.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	AQUA('b'), GRAY('7'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "§" + code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-or])", Pattern.CASE_INSENSITIVE)
				.matcher(textToTranslate).replaceAll(m -> "§" + m.group(1).toLowerCase());
	}
}
