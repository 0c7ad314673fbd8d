/*
 * Handles the plugin's chat-room commands for players by normalising the command name, switching
 * on it and, under the main command, on the first argument, then calling the static ChatRooms
 * helpers and relaying what they return. Room state lives in ChatRooms' shared static maps:
 * chatUsers maps a player UUID to a room name, and chatRooms maps a room name to a property map
 * with keys such as msg, format and passwd. Several branches edit those property maps directly.
 * ChatRooms calls answer with a map whose true key holds the success text and whose false key the
 * failure text, and each branch sends whichever is present. All other feedback comes from config
 * strings under local., with & colour codes translated before sending.
 */
package wa.was.wechat.events;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import wa.was.wechat.WeChat;
import wa.was.wechat.db.ChatRooms;

/**
 * Executes the wc command family. The plugin reference is kept in a static field, so every
 * instance shares the plugin passed to the most recent constructor call.
 */
public class Commands implements CommandExecutor {

	/**
	 * Must be set by the constructor before onCommand runs, because every feedback message is
	 * looked up through this plugin's config.
	 */
	private static JavaPlugin plugin = null;
	
	/**
	 * Class constructor
	 * @param plug Plugin instance
	 */
	public Commands(JavaPlugin plug) {plugin = plug;}
	
	/**
	 * Returns false only when a required argument is missing, which in Bukkit makes the server
	 * also show the command's usage text. Every other path returns true, including an unknown
	 * subcommand.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String tag, String[] args) {
		// This is the registered command name, not the label the player typed, so the switch below
		// compares against registered names.
		String command = cmd.getName();
		// Every branch below keys room state by this player's UUID, so only a player can run
		// these commands.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
					plugin.getConfig().getString("local.players-only")));
			return true;
		}
		Player player = (Player) sender;
		
		// Folds the long name into "wc" so that both names run the same subcommand branch.
		if (command.equalsIgnoreCase("wechat")) {
			command = "wc";
		}
		
		switch(command) {
			case "wc":
				String subCommand;
				
				// The subcommand is lower-cased so that "/wc JOIN lobby" reaches the join case.
				// Room names, passwords and player names in later arguments keep their case.
				if (args.length > 0 && args[0] != null) {
					subCommand = args[0].toLowerCase();
				} else {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
							plugin.getConfig().getString("local.not-enough-args")));
					return false;
				}
					
				// There is no default case, so an unrecognised subcommand sends nothing and the
				// method still returns true.
				switch(subCommand) {
					case "create":
						if (args.length > 1 && args[1] != null) {
							// The password is optional. A null value creates the room without one,
							// and the same value is passed to the join below so that the creator's
							// own join passes the password check.
							String passwd = null;
								
							if (args.length > 2 && args[2] != null) {
								passwd = args[2];
							}
							
							HashMap<Boolean, String> createResponse = ChatRooms.addRoom(
									args[1], player.getUniqueId(), passwd);
							
							// The creator is auto-joined only when addRoom reports success. On
							// failure, only its failure text is sent.
							if (createResponse.get(true) != null) {
								player.sendMessage(ChatColor.translateAlternateColorCodes(
										'&', createResponse.get(true)));
								
								HashMap<Boolean, String> joinResponse = ChatRooms.addPlayer(
										player.getUniqueId(), args[1], passwd, false);
								
								if (joinResponse.get(true) != null) {
									player.sendMessage(ChatColor.translateAlternateColorCodes(
											'&', joinResponse.get(true)));
									// The welcome text is read from chatRooms under args[1] after
									// the join, so it depends on addRoom having stored the room
									// under exactly that name with a msg entry.
									player.sendMessage(ChatColor.translateAlternateColorCodes(
											'&', (String) ChatRooms.chatRooms.get(args[1]).get("msg")));
								} else {
									player.sendMessage(ChatColor.translateAlternateColorCodes(
											'&', joinResponse.get(false)));
								}
							} else {
								player.sendMessage(ChatColor.translateAlternateColorCodes(
										'&', createResponse.get(false)));
							}
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("local.not-enough-args")));
							return false;
						}
						break;
					case "join":
						if (args.length > 1) {
							if (args[1] != null) {
								// The room is looked up before anything else, so naming a room
								// that does not exist leaves the player in their current room.
								HashMap<String, Object> room = ChatRooms.chatRooms.get(args[1]);
								
								if (room != null) {
									// The player leaves their current room first, using the same
									// flags as the leave branch. The leave is not undone if the
									// addPlayer call below reports failure.
									if (ChatRooms.playerInRoom(player.getUniqueId())) {
										HashMap<Boolean, String> response = ChatRooms.removePlayer(
												player.getUniqueId(), false, false);
										
										if (response.get(true) != null) {
											sender.sendMessage(ChatColor.translateAlternateColorCodes(
													'&', response.get(true)));
										} else {
											sender.sendMessage(ChatColor.translateAlternateColorCodes(
													'&', response.get(false)));
										}
									}
										
									HashMap<Boolean, String> response;
										
									// args[2] is the password to try. Without it, null is passed
									// and addPlayer decides whether the room admits the player.
									if (args.length > 2 && args[2] != null) {
										response = ChatRooms.addPlayer(
												player.getUniqueId(), args[1], args[2], false);
									} else {
										response = ChatRooms.addPlayer(
												player.getUniqueId(), args[1], null, false);
									}
										
									if (response.get(true) != null) {
										sender.sendMessage(ChatColor.translateAlternateColorCodes(
												'&', response.get(true)));
										// Uses the room map fetched before the join, so this shows
										// the room's welcome message as it stood when the command
										// began.
										sender.sendMessage(ChatColor.translateAlternateColorCodes(
												'&', (String) room.get("msg")));
									} else {
										sender.sendMessage(ChatColor.translateAlternateColorCodes(
												'&', response.get(false)));
									}
								} else {
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
											plugin.getConfig().getString("local.room-does-not-exist")
													.replace("{ROOM}", args[1])));
								}
							} else {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
										plugin.getConfig().getString("local.not-enough-args")));
								return false;
							}
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("local.not-enough-args")));
							return false;
						}
						break;
					case "invite":
						if (args.length > 1 && args[1] != null) {
							if (ChatRooms.playerInRoom(player.getUniqueId())) {
								// A null result means no player matched the name, which is
								// reported as user-does-not-exist. An offline match gets
								// user-not-online instead.
								Player target = Bukkit.getServer().getPlayer(args[1]);
								// The invitation always targets the inviter's current room, taken
								// from their chatUsers entry, never a room named in the arguments.
								String roomName = ChatRooms.chatUsers.get(player.getUniqueId());
								
								if (target != null) {
									if (target.isOnline()) {
										HashMap<Boolean, String> response = ChatRooms.invitePlayer(
												roomName, target.getUniqueId(), player.getUniqueId());
										
										if (response.get(true) != null) {
											sender.sendMessage(ChatColor.translateAlternateColorCodes(
													'&', response.get(true)));
										} else {
											sender.sendMessage(ChatColor.translateAlternateColorCodes(
													'&', response.get(false)));
										}
									} else {
										sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
												plugin.getConfig().getString("local.user-not-online")));
									}
								} else {
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
											plugin.getConfig().getString("local.user-does-not-exist")));
								}
							} else {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
										plugin.getConfig().getString("local.not-in-room")));
							}
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("local.not-enough-args")));
							return false;
						}
						break;
					case "accept":
						// Needs no arguments. acceptInvite works out from its own pending-invite
						// state which room the player joins.
						HashMap<Boolean, String> response = ChatRooms.acceptInvite(player.getUniqueId());
						if (response.get(true) != null) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', response.get(true)));
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', response.get(false)));
						}
						break;
					case "leave":
						// The membership check means removePlayer is only called for a player who
						// is in a room. Anyone else gets not-in-room.
						if (ChatRooms.playerInRoom(player.getUniqueId())) {
							HashMap<Boolean, String> result = ChatRooms.removePlayer(
									player.getUniqueId(), false, false);
							if (result.get(true) != null) {
								sender.sendMessage(ChatColor.translateAlternateColorCodes(
										'&', result.get(true)));
							} else {
								sender.sendMessage(ChatColor.translateAlternateColorCodes(
										'&', result.get(false)));
							}
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes(
									'&', plugin.getConfig().getString("local.not-in-room")));
						}
						break;
					case "welcomemsg":
						if (args.length > 1 && args[1] != null) {
							if (ChatRooms.playerInRoom(player.getUniqueId())) {
								String roomName = ChatRooms.chatUsers.get(player.getUniqueId());
								// Only the room owner may change the welcome text. Others get
								// not-owner with the room name filled in.
								if (ChatRooms.isOwner(roomName, player.getUniqueId())) {
									StringBuilder message = new StringBuilder();
									int maxArgs = args.length;
									
									// Joins args[1] onward with single spaces. For example, args
									// ["welcomemsg", "Hi", "&aall"] gives "Hi &aall". The & codes
									// are stored raw and are translated when the message is shown
									// after a join.
									for(int i = 1; i < maxArgs; i++) {
										message.append(args[i]);
										
										if (i < maxArgs - 1) {
											message.append(" ");
										}
									}
									
									// Writes straight into the shared room map, so the new text
									// applies to every later join of this room.
									ChatRooms.chatRooms.get(roomName).put("msg", message.toString());
									// The StringBuilder is passed as a CharSequence, so the {MSG}
									// placeholder receives the same text that was stored.
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
											plugin.getConfig().getString("local.room-msg-changed")
													.replace("{MSG}", message)));
								} else {
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
											plugin.getConfig().getString("local.not-owner")
													.replace("{ROOM}", roomName)));
								}
							} else {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
										plugin.getConfig().getString("local.not-in-room")));
							}
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("local.not-enough-args")));
							return false;
						}
						break;
					case "format":
						if (args.length > 1 && args[1] != null) {
							if (ChatRooms.playerInRoom(player.getUniqueId())) {
								String roomName = ChatRooms.chatUsers.get(player.getUniqueId());
								
								if (ChatRooms.isOwner(roomName, player.getUniqueId())) {
									// The whole argument must be exactly two characters: &
									// followed by a digit, a to f, k to o, or r. So "&a" is
									// accepted, while "&ab", "a" and "&A" are rejected, because
									// matches() checks the full string and args[1] is not
									// lower-cased.
									Pattern pattern = Pattern.compile("&[0-9abcdefklmnor]");
									Matcher matcher = pattern.matcher(args[1]);
									
									if (matcher.matches()) {
										// The format is stored in its raw & form, and the room map
										// keeps it under the format key.
										ChatRooms.chatRooms.get(roomName).put("format", args[1]);
										
										// Reads the value back from the room map and compares it
										// with the argument before reporting the change.
										if (ChatRooms.chatRooms.get(roomName).get("format").equals(args[1])) {
											sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
													plugin.getConfig().getString("local.format-changed").replace("{FORMAT}", args[1])));
										} else {
											sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
													plugin.getConfig().getString("local.format-change-failed")));
										}
									} else {
										sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
												plugin.getConfig().getString("local.format-invalid")));
									}
								} else {
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
											plugin.getConfig().getString("local.not-owner")
													.replace("{ROOM}", roomName)));
								}
							} else {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
										plugin.getConfig().getString("local.not-in-room")));
							}
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("local.not-enough-args")));
							return false;
						}
						break;
					case "passwd":
						if (args.length > 1 && args[1] != null) {
							if (ChatRooms.playerInRoom(player.getUniqueId())) {
								String roomName = ChatRooms.chatUsers.get(player.getUniqueId());
								// Holds the same room as roomName, fetched through chatUsers, and
								// is used to read the current password.
								HashMap<String, Object> room = ChatRooms.chatRooms.get(
										ChatRooms.chatUsers.get(player.getUniqueId()));
								
								if (ChatRooms.isOwner(ChatRooms.chatUsers.get(player.getUniqueId()),
										player.getUniqueId())) {
									// When the room already has a password, changing it requires
									// the current one. For example, "/wc passwd new old" stores
									// "new" only if "old" equals the stored value. A room without
									// a password takes args[1] directly.
									if (room.get("passwd") != null) {
										// args[1] is the new password, args[2] the current one
										if (args.length > 2 && args[2] != null) {
											if (room.get("passwd").equals(args[2])) {
												ChatRooms.chatRooms.get(ChatRooms.chatUsers
														.get(player.getUniqueId())).put("passwd", args[1]);
												
												// Reads the stored value back so the reply reports
												// whether the map now holds the requested password.
												String newPass = (String) ChatRooms.chatRooms.get(ChatRooms.chatUsers
														.get(player.getUniqueId())).get("passwd");
												
												if (newPass.equals(args[1])) {
													sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
															plugin.getConfig().getString("local.passwd-changed")));
												} else {
													sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
															plugin.getConfig().getString("local.passwd-change-error")));
												}
											} else {
												sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
														plugin.getConfig().getString("local.passwd-wrong-current")));
											}
										} else {
											sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
													plugin.getConfig().getString("local.not-enough-args")));
											return false;
										}
									} else {
										// A first password needs no current one, so any owner of a
										// room without a password can set one with a single
										// argument.
										ChatRooms.chatRooms.get(ChatRooms.chatUsers
												.get(player.getUniqueId())).put("passwd", args[1]);
										
										String newPass = (String) ChatRooms.chatRooms.get(ChatRooms.chatUsers
												.get(player.getUniqueId())).get("passwd");
										
										if (newPass.equals(args[1])) {
											sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
													plugin.getConfig().getString("local.passwd-changed")));
										} else {
											sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
													plugin.getConfig().getString("local.passwd-change-error")));
										}
									}
								} else {
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
											plugin.getConfig().getString("local.not-owner")
													.replace("{ROOM}", roomName)));
								}
							} else {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
										plugin.getConfig().getString("local.not-in-room")));
							}
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("local.not-enough-args")));
							return false;
						}
						break;
					case "list":
						// Listing is allowed for operators and for holders of wechat.admin or
						// wechat.list. The caller's UUID is handed to listRooms.
						if (player.isOp() || player.hasPermission("wechat.admin") ||
								player.hasPermission("wechat.list")) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
									ChatRooms.listRooms(player.getUniqueId())));
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("local.no-permission")));
						}
						break;
					case "remove":
						// Passes the room name, the caller's UUID and an optional password to
						// removeRoom, which decides whether removal is allowed. This branch checks
						// only that a room name was given.
						if (args.length > 1 && args[1] != null) {
							String passwd = null;
							
							if (args.length > 2 && args[2] != null) {
								passwd = args[2];
							}
							
							HashMap<Boolean, String> result = ChatRooms.removeRoom(args[1], player.getUniqueId(), passwd);
							
							if (result.get(true) != null) {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', result.get(true)));
							} else {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', result.get(false)));
							}
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("local.not-enough-args")));
							return false;
						}
						break;
					case "kick":
						if (args.length > 1 && args[1] != null) {
							// The target is resolved by name and must be found by the server.
							// Their room, not the caller's, decides which room they are kicked
							// from.
							Player target = Bukkit.getServer().getPlayer(args[1]);
							
							if (target != null) {
								// The target's room. It is null when the target is in no room.
								String roomName = ChatRooms.chatUsers.get(target.getUniqueId());
								
								// Self-kicks are refused before any permission check.
								if (!target.getUniqueId().equals(player.getUniqueId())) {
									// && binds tighter than ||, so operators and wechat.admin
									// holders always pass. Anyone else passes only if the target
									// is in a room and the caller owns or moderates that room. The
									// caller need not be in it.
									if (player.isOp() || player.hasPermission("wechat.admin") || roomName != null &&
											(ChatRooms.isOwner(roomName,
													player.getUniqueId()) || ChatRooms.isMod(
															roomName,
																	player.getUniqueId()))) {
										
										// The flag pair true, false marks a kick, unlike the
										// false, false pair used for a voluntary leave.
										HashMap<Boolean, String> result = ChatRooms.removePlayer(
												target.getUniqueId(), true, false);
										
										if (result.get(true) != null) {
											sender.sendMessage(ChatColor.translateAlternateColorCodes('&', result.get(true)));
											// The target is told only when removePlayer reports
											// success, and the message names the room they were
											// in.
											target.sendMessage(ChatColor.translateAlternateColorCodes('&',
													plugin.getConfig().getString("local.kicked-from-room-self")
															.replace("{ROOM}", roomName)));
										} else {
											sender.sendMessage(ChatColor.translateAlternateColorCodes('&', result.get(false)));
										}
									} else {
										sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
												plugin.getConfig().getString("local.no-permission")));
									}
								} else {
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
											plugin.getConfig().getString("local.kick-self").replace("{ROOM}", String.valueOf(roomName))));
								}
							} else {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
										plugin.getConfig().getString("local.user-does-not-exist")));
							}
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("local.not-enough-args")));
							return false;
						}
						break;
					case "ban":
						if (args.length > 1 && args[1] != null) {
							Player target = Bukkit.getServer().getPlayer(args[1]);
							if (target != null) {
								String roomName = ChatRooms.chatUsers.get(target.getUniqueId());
								if (!target.getUniqueId().equals(player.getUniqueId())) {
									// Ban is stricter than kick. Apart from operators and
									// wechat.admin holders, only the owner of the target's room
									// passes, and moderators do not.
									if (player.isOp() || player.hasPermission("wechat.admin") || roomName != null &&
											ChatRooms.isOwner(roomName,
													player.getUniqueId())) {
										
										// The flag pair false, true marks a ban, unlike the kick's
										// true, false.
										HashMap<Boolean, String> result = ChatRooms.removePlayer(
												target.getUniqueId(), false, true);
										
										if (result.get(true) != null) {
											sender.sendMessage(ChatColor.translateAlternateColorCodes('&', result.get(true)));
											target.sendMessage(ChatColor.translateAlternateColorCodes('&',
													plugin.getConfig().getString("local.banned-from-room-self")
															.replace("{ROOM}", roomName)));
										} else {
											sender.sendMessage(ChatColor.translateAlternateColorCodes('&', result.get(false)));
										}
									} else {
										sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
												plugin.getConfig().getString("local.no-permission")));
									}
								} else {
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
											plugin.getConfig().getString("local.ban-self")));
								}
							} else {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
										plugin.getConfig().getString("local.user-does-not-exist")));
							}
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("local.not-enough-args")));
							return false;
						}
						break;
					case "users":
						// Admins get users across all rooms, via listUsers(null, true). Holders of
						// wechat.users see only their own room, and only while they are in one.
						if (player.isOp() || player.hasPermission("wechat.admin")) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
									ChatRooms.listUsers(null, true)));
						} else {
							if (player.hasPermission("wechat.users")) {
								if (ChatRooms.playerInRoom(player.getUniqueId())) {
									String roomName = ChatRooms.chatUsers.get(player.getUniqueId());
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
											ChatRooms.listUsers(roomName, false)));
								} else {
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
											plugin.getConfig().getString("local.not-in-room")));
								}
							} else {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
										plugin.getConfig().getString("local.no-permission")));
							}
						}
						break;
					case "version":
						// The name and version come from WeChat's static getters and are coloured
						// with fixed codes, not config text.
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
								"&6" + WeChat.getPluginName() + "&r version " + "&9" + WeChat.getPluginVersion()));
						break;
				}
				break;
			// Mirrors the join subcommand with arguments shifted by one: args[0] is the room and
			// args[1] the optional password. It also leaves the current room before joining.
			case "wcjoin":
				if (args.length > 0 && args[0] != null) {
					HashMap<String, Object> room = ChatRooms.chatRooms.get(args[0]);
					
					if (room != null) {
						if (ChatRooms.playerInRoom(player.getUniqueId())) {
							HashMap<Boolean, String> response = ChatRooms.removePlayer(
									player.getUniqueId(), false, false);
							
							if (response.get(true) != null) {
								sender.sendMessage(ChatColor.translateAlternateColorCodes(
										'&', response.get(true)));
							} else {
								sender.sendMessage(ChatColor.translateAlternateColorCodes(
										'&', response.get(false)));
							}
						}
						
						HashMap<Boolean, String> response;
						
						if (args.length > 1 && args[1] != null) {
							response = ChatRooms.addPlayer(
									player.getUniqueId(), args[0], args[1], false);
						} else {
							response = ChatRooms.addPlayer(
									player.getUniqueId(), args[0], null, false);
						}
						
						if (response.get(true) != null) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes(
									'&', response.get(true)));
							sender.sendMessage(ChatColor.translateAlternateColorCodes(
									'&', (String) room.get("msg")));
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes(
									'&', response.get(false)));
						}
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
								plugin.getConfig().getString("local.room-does-not-exist")
										.replace("{ROOM}", args[0])));
					}
				} else {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
							plugin.getConfig().getString("local.not-enough-args")));
					return false;
				}
				break;
			// Mirrors the list subcommand with the same permission set.
			case "wclist":
				if (player.isOp() || player.hasPermission("wechat.admin") ||
						player.hasPermission("wechat.list")) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
							ChatRooms.listRooms(player.getUniqueId())));
				} else {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
							plugin.getConfig().getString("local.no-permission")));
				}
				break;
			// Mirrors the invite subcommand, with the target name in args[0]. The invite still
			// goes to the inviter's current room.
			case "wcinvite":
				if (args.length > 0 && args[0] != null) {
					if (ChatRooms.playerInRoom(player.getUniqueId())) {
						Player target = Bukkit.getServer().getPlayer(args[0]);
						String roomName = ChatRooms.chatUsers.get(player.getUniqueId());
						
						if (target != null) {
							if (target.isOnline()) {
								HashMap<Boolean, String> response = ChatRooms.invitePlayer(
										roomName, target.getUniqueId(), player.getUniqueId());
								
								if (response.get(true) != null) {
									sender.sendMessage(ChatColor.translateAlternateColorCodes(
											'&', response.get(true)));
								} else {
									sender.sendMessage(ChatColor.translateAlternateColorCodes(
											'&', response.get(false)));
								}
							} else {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
										plugin.getConfig().getString("local.user-not-online")));
							}
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("local.user-does-not-exist")));
						}
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
								plugin.getConfig().getString("local.not-in-room")));
					}
				} else {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
							plugin.getConfig().getString("local.not-enough-args")));
					return false;
				}
				break;
			// Mirrors the accept subcommand and needs no arguments.
			case "wcaccept":
				HashMap<Boolean, String> response = ChatRooms.acceptInvite(player.getUniqueId());
				if (response.get(true) != null) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', response.get(true)));
				} else {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', response.get(false)));
				}
				break;
			// Mirrors the leave subcommand, including the not-in-room guard.
			case "wcleave":
				if (ChatRooms.playerInRoom(player.getUniqueId())) {
					HashMap<Boolean, String> result = ChatRooms.removePlayer(
							player.getUniqueId(), false, false);
					if (result.get(true) != null) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes(
								'&', result.get(true)));
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes(
								'&', result.get(false)));
					}
				} else {
					sender.sendMessage(ChatColor.translateAlternateColorCodes(
							'&', plugin.getConfig().getString("local.not-in-room")));
				}
				break;
			// Mirrors the users subcommand: an admin-wide listing, or the caller's own room for
			// wechat.users holders.
			case "wcusers":
				if (player.isOp() || player.hasPermission("wechat.admin")) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
							ChatRooms.listUsers(null, true)));
				} else {
					if (player.hasPermission("wechat.users")) {
						if (ChatRooms.playerInRoom(player.getUniqueId())) {
							String roomName = ChatRooms.chatUsers.get(player.getUniqueId());
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
									ChatRooms.listUsers(roomName, false)));
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("local.not-in-room")));
						}
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
								plugin.getConfig().getString("local.no-permission")));
					}
				}
				break;
			// Mirrors the version subcommand.
			case "wcversion":
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
							"&6" + WeChat.getPluginName() + "&r version " + "&9" + WeChat.getPluginVersion()));
				break;
		}
		
		// Any branch that did not return early counts as handled, so Bukkit shows no usage text.
		return true;
	}
}
