package org.bukkit;

/**
 * Stand-in for the Bukkit API's Bukkit: hands out the stand-in server that was made last.
 */
public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

}
