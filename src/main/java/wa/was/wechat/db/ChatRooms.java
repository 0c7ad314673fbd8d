/*
 * Keeps every chat room, and the room each player is in, in static maps, and carries out the room
 * actions: creating and removing rooms, joining, leaving, kicking, banning, inviting, listing and
 * relaying chat. Most actions return a one-entry map keyed true on success or false on failure,
 * whose value is a config message for the caller to show. The constructor has to run before the
 * static methods that read the config through the stored plugin; it also loads the configured
 * default rooms and starts the Invites countdown. Room notices reach members by scanning chatUsers
 * for entries whose room name matches.
 */
package wa.was.wechat.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class ChatRooms {	
	
	private static JavaPlugin plugin;
	private static Invites invites;
	private static BukkitTask invitesTask;
	/**
	 * Appended to each room's generated welcome message in addRoom; a default room's configured
	 * msg replaces the whole message, watermark included.
	 */
	private final static String watermark = "&7&oWeChat Channel";
	/**
	 * While true, addRoom skips its permission check; createDefaultRooms raises it for the
	 * config-defined rooms and lowers it again at the end.
	 */
	private static boolean systemEvents = false;
	
	/**
	 * Stores the plugin first because createDefaultRooms reads the config through it. The Invites
	 * countdown then starts with no delay and a period of 1200 server ticks, one minute at the
	 * nominal 20 ticks per second, which is why invite expiry is shown as minutes.
	 */
	public ChatRooms(JavaPlugin plug) {
		plugin = plug;
		createDefaultRooms();
		invites = new Invites(plugin);
		invitesTask = invites.runTaskTimer(plugin, 0, 1200);
	}
	
	//  Variables
	/*
	 * Rooms by name, each a map of:
	 * 		passwd (String, null when public)
	 * 		format (String)
	 * 		msg (String)
	 * 		owners, mods, bans (List<UUID>)
	 * Users: player UUID to the name of the room the player is in
	 */
	public static HashMap<String, HashMap<String, Object>> chatRooms = new HashMap<String, HashMap<String, Object>>();
	public static HashMap<UUID, String> chatUsers = new HashMap<UUID, String>();
	
	// Public static methods
	public static HashMap<Boolean, String> sendMessage(final String name, final UUID uuid, final String msg) {
		// The sender must be an online player; their display name loses its colour codes when
		// strip-displayname-format is true.
		Player player = Bukkit.getServer().getPlayer(uuid);
		String userName = player.getDisplayName();
		if (plugin.getConfig().getBoolean("strip-displayname-format")) {
			userName = ChatColor.stripColor(userName);
		}
		Player chatPlayer;
		if (chatUsers.size() > 0) {
			for (UUID chatUuid : chatUsers.keySet()) {
				chatPlayer = Bukkit.getServer().getPlayer(chatUuid);
				// Each line is built as chat-tag with {ROOM} filled in, then the sender's name, a
				// colon, the room's format codes and the text, and & codes are translated last;
				// with chat-tag "&8[{ROOM}] " and room lobby, Steve sending hi yields "&8[lobby]
				// Steve: " followed by the format and hi.
				if (chatPlayer.isOnline() && chatUsers.get(chatPlayer.getUniqueId()).equals(name)) {
					chatPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', 
							plugin.getConfig().getString("chat-tag").replace("{ROOM}", name) + userName + ": " + chatRooms.get(name).get("format") + msg
							));
				}
			}
		}	
		// Always reports success, whether or not any member received the line.
		return new HashMap<Boolean, String>() {
			private static final long serialVersionUID = -737788321456305919L;
			{
				put(true, "Success");
			}
		};
	}
	
	public static HashMap<Boolean, String> addRoom(String name, UUID uuid, String passwd) {
		HashMap<String, Object> room = new HashMap<String, Object>();
		HashMap<Boolean, String> response = new HashMap<Boolean, String>();
		String visibility = "";
		Player owner = Bukkit.getServer().getPlayer(uuid);
		// systemEvents is tested first, so while default rooms load the owner need not be online
		// and isOp is never reached.
		if (systemEvents || owner.isOp() || owner.hasPermission("wechat.admin") || owner.hasPermission("wechat.create")) {
			if (!roomExists(name)) {
				// A null password makes the room public; any non-null string makes it private.
				if (passwd != null) {
					room.put("passwd", passwd);
					visibility = "private";
				} else {
					room.put("passwd", null);
					visibility = "public";
				}
				room.put("format", plugin.getConfig().getString("chat-format"));
				// The welcome text fills {VISIBLITY} with public or private and {ROOM} with the
				// name, then appends the watermark.
				room.put("msg", plugin.getConfig().getString("local.default-welcome-message")
						.replace("{VISIBLITY}", visibility)
						.replace("{ROOM}", name) + " " + watermark);
				// The creator is the only owner, and mods and bans start empty; isOwner, isMod and
				// isBanned rely on these three lists being present.
				List<UUID> owners = new ArrayList<UUID>();
				owners.add(uuid);
				room.put("owners", owners);
				room.put("mods", new ArrayList<UUID>());
				room.put("bans", new ArrayList<UUID>());
				chatRooms.put(name, room);
				// Re-reads the map after the put to choose between the created message and
				// unknown-error.
				if (roomExists(name)) {
					response.put(true, plugin.getConfig().getString("local.room-created"));
				} else {
					response = new HashMap<Boolean, String>() {
						private static final long serialVersionUID = 7277954133132075627L;
						{
							put(false, plugin.getConfig().getString("local.unknown-error"));
						}
					};
				}
			} else {
				response.put(false, plugin.getConfig().getString("local.room-exists"));
			}
		} else {
			response.put(false, plugin.getConfig().getString("local.no-permission"));
		}
		return response;
	}
	
	/**
	 * Only an owner may remove a room. A private room also needs its password to match, while a
	 * public room ignores passwd. Members are kicked before the room is deleted because
	 * kickAllPlayers does nothing once roomExists is false.
	 */
	public static HashMap<Boolean, String> removeRoom(String name, UUID uuid, String passwd) {
		HashMap<Boolean, String> response = new HashMap<Boolean, String>();
		HashMap<String, Object> room;
		if (roomExists(name)) {
			room = chatRooms.get(name);
			if (isOwner(name, uuid)) {
				if (room.get("passwd") != null) {
					if (passwd != null && passwd.equals(room.get("passwd"))) {
						kickAllPlayers(name);
						chatRooms.remove(name);
						response.put(true, plugin.getConfig().getString("local.room-removed").replace("{ROOM}", name));
					} else {
						response.put(false, plugin.getConfig().getString("local.passwd-null-or-wrong").replace("{ROOM}", name));
					}	
				} else {
					kickAllPlayers(name);
					chatRooms.remove(name);
					response.put(true, plugin.getConfig().getString("local.room-removed").replace("{ROOM}", name));
				}
			} else {
				response.put(false, plugin.getConfig().getString("local.not-owner").replace("{ROOM}", name));
			}
		} else {
			response.put(false, plugin.getConfig().getString("local.room-does-not-exist").replace("{ROOM}", name));
		}
		return response;
	}
	
	/**
	 * Takes the player out of their current room and tells the remaining members why. kicked wins
	 * over banned when both are set; otherwise the plain left notice is used. A banned player is
	 * added to the room's bans list, so isBanned refuses them on their next addPlayer. Returns
	 * unknown-error when the player is in no room.
	 */
	public static HashMap<Boolean, String> removePlayer(UUID uuid, boolean kicked, boolean banned) {
		HashMap<Boolean, String> response = new HashMap<Boolean, String>();
		String room = chatUsers.get(uuid);
		List<UUID> bans = null;
		// The bans list is fetched while the player's room can still be read from chatUsers,
		// before the entry is removed.
		if (room != null && chatRooms.get(room).get("bans") != null) {
			bans = (List<UUID>) chatRooms.get(room).get("bans");
		}
		Player player = Bukkit.getServer().getPlayer(uuid);
		if (playerInRoom(uuid)) {
			String roomName = chatUsers.get(uuid);
			// Removing the entry before the broadcast keeps the departing player out of the notice
			// loop.
			chatUsers.remove(uuid);
			Player chatPlayer;
			if (chatUsers.size() > 0) {
				for (UUID chatUuid : chatUsers.keySet()) {
					chatPlayer = Bukkit.getServer().getPlayer(chatUuid);
					if (chatPlayer.isOnline() && chatUsers.get(chatPlayer.getUniqueId()).equals(room)) {
						if (kicked) {
							chatPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', 
									plugin.getConfig().getString("local.kicked-from-room").replace("{PLAYER}", player.getDisplayName())
							));
						} else if (banned) {
							chatPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', 
									plugin.getConfig().getString("local.banned-from-room").replace("{PLAYER}", player.getDisplayName())
							));
						} else {
							chatPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', 
									plugin.getConfig().getString("local.left-room").replace("{PLAYER}", player.getDisplayName())
							));
						}
					}
				}
			}
			if (kicked) {
				response.put(true, plugin.getConfig().getString("local.kicked-from-room-success"));
			} else if (banned) {
				if (bans != null) {
					bans.add(uuid);
				} else {
					bans = new ArrayList<UUID>();
					bans.add(uuid);
				}
				// Stores the list back, so a room whose bans entry was missing gets the newly
				// created one.
				chatRooms.get(room).put("bans", bans);
				response.put(true, plugin.getConfig().getString("local.banned-from-room-success"));
			} else {
				response.put(true, plugin.getConfig().getString("local.left-room-self").replace("{ROOM}", roomName));
			}
		} else {
			response = new HashMap<Boolean, String>() {
				private static final long serialVersionUID = -2668533328144402307L;
				{
					put(false, plugin.getConfig().getString("local.unknown-error"));
				}
			};
		}
		return response;
	}
	
	/**
	 * Moves an online player into a room. Any current membership is left first, with the leave
	 * result sent to the player, so a failed join leaves them in no room and joining their own
	 * room leaves and rejoins it. A private room needs a matching password unless systemEvent is
	 * true, as acceptInvite passes. Unknown rooms and banned players get room-null-or-banned.
	 */
	public static HashMap<Boolean, String> addPlayer(UUID uuid, String name, String passwd, Boolean systemEvent) {
		HashMap<Boolean, String> response = new HashMap<Boolean, String>();
		Player player = Bukkit.getServer().getPlayer(uuid);
		if (player != null && player.isOnline()) {
			if (playerInRoom(uuid)) {
				HashMap<Boolean, String> leaveResponse = removePlayer(uuid, false, false);
				if (leaveResponse.get(true) != null) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', leaveResponse.get(true)));
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', leaveResponse.get(false)));
				}
			}
			if (roomExists(name) && !isBanned(name, uuid)) {
				HashMap<String, Object> chatRoom = chatRooms.get(name);
				if (chatRoom.get("passwd") != null) {
					// passwd.equals is reached only when systemEvent is false, and the test here
					// has then already shown passwd to be non-null.
					if (passwd != null || systemEvent) {
						if (systemEvent || passwd.equals(chatRoom.get("passwd"))) {
							chatUsers.put(player.getUniqueId(), name);
							Player chatPlayer;
							if (chatUsers.size() > 0) {
								for (UUID chatUuid : chatUsers.keySet()) {
									chatPlayer = Bukkit.getServer().getPlayer(chatUuid);
									if (chatPlayer.isOnline() && chatUsers.get(chatPlayer.getUniqueId()).equals(name) && chatPlayer.getUniqueId() != player.getUniqueId()) {
										chatPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', 
											plugin.getConfig().getString("local.join-room").replace("{PLAYER}", player.getDisplayName())
										));
									}
								}
							}
							response.put(true, plugin.getConfig().getString("local.join-room-self").replace("{ROOM}", name));
						} else {
							response.put(false, plugin.getConfig().getString("local.passwd-wrong"));
						}
					} else {
						response.put(false, plugin.getConfig().getString("local.passwd-null-or-wrong").replace("{ROOM}", name));
					}
				} else {
					// Public rooms take the same join and broadcast steps as the password branch
					// above, without any check.
					chatUsers.put(player.getUniqueId(), name);
					Player chatPlayer;
					if (chatUsers.size() > 0) {
						for (UUID chatUuid : chatUsers.keySet()) {
							chatPlayer = Bukkit.getServer().getPlayer(chatUuid);
							if (chatPlayer.isOnline() && chatUsers.get(chatPlayer.getUniqueId()).equals(name)  && chatPlayer.getUniqueId() != player.getUniqueId()) {
								chatPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', 
									plugin.getConfig().getString("local.join-room").replace("{PLAYER}", player.getDisplayName())
								));
							}
						}
					}
					response.put(true, plugin.getConfig().getString("local.join-room-self").replace("{ROOM}", name));
				}
			} else {
				response.put(false, plugin.getConfig().getString("local.room-null-or-banned"));
			}
		} else {
			response = new HashMap<Boolean, String>() {
				private static final long serialVersionUID = -51902906465897355L;
				{
					put(false, plugin.getConfig().getString("local.unknown-error"));
				}
			};
		}
		return response;
	}
	
	/**
	 * Records a pending invite for an online target and messages them with the room, the inviter's
	 * uncoloured name and the expiry from invites-expiration. Only one invite per target can be
	 * pending; a second attempt reports how many timer runs the first one has left. Inviting to a
	 * private room requires the inviter to be op, hold wechat.admin or be a room mod; any inviter
	 * may invite to a public room.
	 */
	public static HashMap<Boolean, String> invitePlayer(String name, UUID targetUuid, UUID uuid) {
		HashMap<Boolean, String> response = new HashMap<Boolean, String>();
		Player target = Bukkit.getServer().getPlayer(targetUuid);
		Player player = Bukkit.getServer().getPlayer(uuid);
		HashMap<String, Object> room = chatRooms.get(name);
		if (target != null) {
			if (target.isOnline()) {
				if (!Invites.containsUser(targetUuid)) {
					if (room.get("passwd") != null) {
						if (player.isOp() || player.hasPermission("wechat.admin") || isMod(name, uuid)) {
							Invites.addUser(target.getUniqueId(), name);
							target.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("local.invite-user")
									.replace("{ROOM}", name)
									.replace("{PLAYER}", ChatColor.stripColor(player.getDisplayName()))
									.replace("{MIN}", plugin.getConfig().getString("invites-expiration"))
							));
							response.put(true, plugin.getConfig().getString("local.invite-user-sent").replace("{PLAYER}", ChatColor.stripColor(target.getDisplayName())));
						} else {
							response.put(false, plugin.getConfig().getString("local.no-permission"));
						}
					} else {
						Invites.addUser(target.getUniqueId(), name);
						target.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("local.invite-user")
								.replace("{ROOM}", name)
								.replace("{PLAYER}", ChatColor.stripColor(player.getDisplayName()))
								.replace("{MIN}", plugin.getConfig().getString("invites-expiration"))
						));
						response.put(true, plugin.getConfig().getString("local.invite-user-sent").replace("{PLAYER}", ChatColor.stripColor(target.getDisplayName())));
					}
				} else {
					// Appending "" turns the Integer count from Invites.getTime into text for the
					// {MIN} placeholder.
					response.put(false, plugin.getConfig().getString("local.invite-user-pending").replace("{MIN}", Invites.getTime(targetUuid) + ""));
				}
			} else {
				response.put(false, plugin.getConfig().getString("local.user-not-online"));
			}
		} else {
			response.put(false, plugin.getConfig().getString("local.user-does-not-exist"));
		}
		return response;
	}
	
	/**
	 * Consumes the player's pending invite and joins them through addPlayer with systemEvent true.
	 * A private room's password is therefore skipped, and addPlayer's response is returned as is.
	 * When the invited room no longer exists, the invite is not removed here and stays until the
	 * Invites countdown drops it.
	 */
	public static HashMap<Boolean, String> acceptInvite(UUID uuid) {
		HashMap<Boolean, String> response = new HashMap<Boolean, String>();
		Player target = Bukkit.getServer().getPlayer(uuid);
		if (target != null) {
			if (target.isOnline()) {
				if (!Invites.containsUser(uuid) || Invites.getRoom(uuid) == null) {
					response.put(false, plugin.getConfig().getString("local.invite-does-not-exist"));
				} else {
					String roomName = Invites.getRoom(uuid);
					if (roomExists(roomName)) {
						Invites.removeUser(uuid);
						return addPlayer(uuid, roomName, null, true);
					} else {
						response.put(false, plugin.getConfig().getString("local.room-does-not-exist").replace("{ROOM}", roomName));
					}
				}
			} else {
				response.put(false, plugin.getConfig().getString("local.user-not-online"));
			}
		} else {
			response.put(false, plugin.getConfig().getString("local.user-does-not-exist"));
		}
		return response;
	}
	
	/**
	 * Builds a room for each key under default-rooms from an optional password and a required
	 * owner UUID. The optional msg and format settings then replace the generated ones, and each
	 * room is logged as added or as a problem depending on whether its name is now in chatRooms.
	 */
	public static void createDefaultRooms() {
		if (plugin.getConfig().getConfigurationSection("default-rooms").getKeys(false).size() > 0) {
			Set<String> defaultRooms = plugin.getConfig().getConfigurationSection("default-rooms").getKeys(false);
			for (String name : defaultRooms) {
				String passwd = null;
				if (plugin.getConfig().isSet("default-rooms." + name + ".password") && plugin.getConfig().getString("default-rooms." + name + ".password") != null) {
					passwd = plugin.getConfig().getString("default-rooms." + name + ".password");
				}
				// An owner string that is not a valid UUID makes UUID.fromString throw
				// IllegalArgumentException, ending the loop before systemEvents is reset.
				UUID uuid = UUID.fromString(plugin.getConfig().getString("default-rooms." + name + ".owner"));
				// Raised before each addRoom so the permission check is skipped for config-defined
				// rooms; it is lowered once after the loop.
				systemEvents = true;
				addRoom(name, uuid, passwd);
				if (roomExists(name)) {
					if (plugin.getConfig().isSet("default-rooms." + name + ".msg") && plugin.getConfig().getString("default-rooms." + name + ".msg") != null) {
						chatRooms.get(name).put("msg", plugin.getConfig().getString("default-rooms." + name + ".msg"));
					}
					if (plugin.getConfig().isSet("default-rooms." + name + ".format") && plugin.getConfig().getString("default-rooms." + name + ".format") != null) {
						chatRooms.get(name).put("format", plugin.getConfig().getString("default-rooms." + name + ".format"));
					}
					plugin.getLogger().info("\u001b[32m\u001b[1mAdded default room: \u001b[0m" + name);
				} else {
					plugin.getLogger().warning("\u001b[31m\u001b[1mThere was a problem adding the room: \u001b[0m" + name);					
				}
			}
		}
		systemEvents = false;
	}
	
	/**
	 * The count in the prefix covers every room, but private rooms are named only to ops and
	 * wechat.admin holders. Public names use list-public-color and private ones
	 * list-private-color, each followed by &r to reset the colour.
	 */
	public static String listRooms(UUID uuid) {
		StringBuilder string = new StringBuilder();
		Player player = Bukkit.getServer().getPlayer(uuid);
		string.append(plugin.getConfig().getString("local.room-list-prefix").replace("{COUNT}", chatRooms.size() + ""));
		int cur = 1;
		if (chatRooms.size() > 0) {        	
			for (String roomName : chatRooms.keySet()) {
				HashMap<String, Object> room = chatRooms.get(roomName);
				if (room.get("passwd") != null) {
					if (player.isOp() || player.hasPermission("wechat.admin")) {
						string.append(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("list-private-color") + roomName + "&r"));
					}
				} else {
					string.append(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("list-public-color") + roomName + "&r"));
				}
				if (cur != chatRooms.size()) {
					string.append(", ");
				}
				cur++;
			}
		} else {
			string.append(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("local.no-rooms")));
		}
		return string.toString();
	}
	
	/**
	 * Lists the members of room name, or the members of every room when all is true, with each
	 * member's room shown in grey italics. The count in the prefix is always the total across all
	 * rooms.
	 */
	public static String listUsers(String name, Boolean all) {
		StringBuilder string = new StringBuilder();
		string.append(plugin.getConfig().getString("local.user-list-prefix").replace("{COUNT}", chatUsers.size() + ""));
		int cur = 1;
		int shown = all ? chatUsers.size() : usersInRoom(name);
		if (chatUsers.size() > 0) {        	
			for (UUID uuid : chatUsers.keySet()) {
				String roomName = chatUsers.get(uuid);
				Player user = Bukkit.getServer().getPlayer(uuid);
				String userName = user.getDisplayName();
				// Uses strip-username-format, a different setting from the
				// strip-displayname-format read by sendMessage.
				if (plugin.getConfig().getBoolean("strip-username-format")) {
					userName = ChatColor.stripColor(userName);
				}
				if (!all && roomName.equals(name)) {
					string.append(ChatColor.translateAlternateColorCodes('&', userName));
				} else if (all) {
					string.append(ChatColor.translateAlternateColorCodes('&', userName + " &7&o(" + roomName + ")&r"));
				} else {
					continue;
				}
				// shown is the number of names that will be printed, so no comma follows the last
				// one. With all false and two of three users in lobby, the first lobby user gets a
				// comma at cur 1, the second gets none at cur 2, and the third user is skipped by
				// continue before cur moves.
				if (cur != shown) {
					string.append(", ");
				}
				cur++;
			}
		} else {
			string.append(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("local.no-users")));
		}
		return string.toString();
	}
	
	/**
	 * Removes every online member of the room from chatUsers and sends each one the
	 * kicked-from-room-self notice under the chat tag. Returns false without changes when the room
	 * is unknown.
	 */
	public static boolean kickAllPlayers(String name) {
		if (roomExists(name)) {
			Player chatPlayer;
			if (chatUsers.size() > 0) {
				Iterator<UUID> iterator = chatUsers.keySet().iterator();
				while (iterator.hasNext()) {
					UUID chatUuid = iterator.next();
					chatPlayer = Bukkit.getServer().getPlayer(chatUuid);
					if (chatPlayer.isOnline() && chatUsers.get(chatPlayer.getUniqueId()).equals(name)) {
						// Removal goes through the iterator because removing from chatUsers
						// directly inside the loop would throw ConcurrentModificationException.
						iterator.remove();
						chatPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', 
								plugin.getConfig().getString("chat-tag").replace("{ROOM}", name) + plugin.getConfig().getString("local.kicked-from-room-self").replace("{ROOM}", name)
						));
					}
				}
			}
			return true;
		} else {
			return false;
		}
	}	
	
	/**
	 * isOwner, isMod and isBanned require the room to exist and cast the stored Object back to the
	 * UUID list that addRoom put there.
	 */
	public static boolean isOwner(String name, UUID uuid) {
		List<UUID> list = (List<UUID>) chatRooms.get(name).get("owners");
		return list.contains(uuid);
	}

	public static boolean isMod(String name, UUID uuid) {
		List<UUID> list = (List<UUID>) chatRooms.get(name).get("mods");
		return list.contains(uuid);
	}
	
	public static boolean isBanned(String name, UUID uuid) {
		List<UUID> list = (List<UUID>) chatRooms.get(name).get("bans");
		return list.contains(uuid);
	}
	
	/**
	 * Counts chatUsers entries whose room equals name, giving zero when there are no members or
	 * the name is unknown.
	 */
	public static int usersInRoom(String name) {
		int count = 0;
		if (chatUsers.size() > 0) {
			for (UUID chatUuid : chatUsers.keySet()) {				
				if (chatUsers.get(chatUuid).equals(name)) {
					count++;
				}
			}
			return count;
		} else {
			return count;
		}
	}
	
	/**
	 * Null means the player is in no room.
	 */
	public static String getUsersRoom(UUID uuid) {
		if (playerInRoom(uuid)) {
			return chatUsers.get(uuid);
		} else {
			return null;
		}
	}
	
	public static boolean playerInRoom(UUID uuid) {
		return chatUsers.containsKey(uuid);
	}
	
	public static boolean roomExists(String name) {
		return chatRooms.containsKey(name);
	}
	
}
