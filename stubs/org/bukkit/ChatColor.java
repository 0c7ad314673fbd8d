package org.bukkit;

/**
 * Stand-in for the Bukkit API's ChatColor: turns colour and style codes into § codes and back.
 */
public final class ChatColor {

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return textToTranslate.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-or])", "§$1");
	}

	public static String stripColor(String input) {
		return input.replaceAll("§[0-9a-fk-or]", "");
	}

}
