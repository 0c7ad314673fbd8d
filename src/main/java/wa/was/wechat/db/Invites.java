/*
 * Tracks pending room invites in two static maps keyed by the invited player's UUID, one holding
 * the room name and one a countdown. ChatRooms starts this runnable on a repeating timer, and each
 * run lowers every countdown and drops invites that have reached zero.
 */
package wa.was.wechat.db;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Invites extends BukkitRunnable {	
	
	private static JavaPlugin plugin;
	private static HashMap<UUID, String> users;
	private static HashMap<UUID, Integer> timers;
	
	public Invites(JavaPlugin plug) {
		plugin = plug;
		users = new HashMap<UUID, String>();
		timers = new HashMap<UUID, Integer>();
	}
	
	@Override
	public void run() {
		if (users.size() > 0) {
			Iterator<UUID> iterator = users.keySet().iterator();
			while (iterator.hasNext()) {
				UUID uuid = iterator.next();
				// With invites-expiration 2, the countdown goes from 2 to 1 on the first run and
				// from 1 to 0 on the second, and the invite is dropped on the third. Removal goes
				// through the iterator so the loop can delete entries while iterating.
				if (timers.get(uuid) <= 0) {
					iterator.remove();
					timers.remove(uuid);
				} else {
					timers.put(uuid, timers.get(uuid) - 1);
				}
            }
        } 
	}
	
	public static void removeUser(UUID uuid) {
		users.remove(uuid);
		timers.remove(uuid);
	}
	
	/**
	 * Overwrites any earlier invite for the same player and restarts its countdown.
	 */
	public static void addUser(UUID uuid, String name) {
		users.put(uuid, name);
		timers.put(uuid, plugin.getConfig().getInt("invites-expiration"));
	}
	
	public static boolean containsUser(UUID uuid) {
		return users.containsKey(uuid);
	}
	
	public static String getRoom(UUID uuid) {
		if (containsUser(uuid)) {
			return users.get(uuid);
		} else {
			return null;
		}
	}
	
	public static Integer getTime(UUID uuid) {
		if (containsUser(uuid)) {
			return timers.get(uuid);
		} else {
			return null;
		}
	}

}
