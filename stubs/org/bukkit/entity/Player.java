package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API's Player: a name, a UUID, op and online flags, permissions from
 * plugin.yml's defaults or set by a test, and every message received, which it also prints.
 */
public class Player implements CommandSender {

	private final Server server;
	private final String name;
	private final UUID uuid = UUID.randomUUID();
	private final HashMap<String, Boolean> permissions = new HashMap<String, Boolean>();
	private final List<String> messages = new ArrayList<String>();
	private boolean online;
	private boolean op;

	public Player(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public String getDisplayName() {
		return name;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean hasPermission(String permission) {
		if (permissions.containsKey(permission)) {
			return permissions.get(permission);
		}
		String value = server.getPermissionDefault(permission);
		return value.equals("true") || (!value.equals("false") && op);
	}

	public void setPermission(String permission, boolean value) {
		permissions.put(permission, value);
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	public List<String> getMessages() {
		return messages;
	}

}
