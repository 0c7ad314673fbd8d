/*
 * Runs the plug-in end to end through the test Server, which loads it from plugin.yml, so
 * commands, chat, quits and ticks reach it as they would on a live server. Each test starts from
 * emptied static room tables, a fresh data folder and three online players, then types commands or
 * chats and compares each player's inbox with texts built from the loaded config. Expected texts
 * go through the same & colour translation as the plug-in's replies. Invite expiry is driven by
 * counting server ticks, not by waiting in real time.
 */
package wa.was.wechat;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wa.was.wechat.db.ChatRooms;
import wa.was.wechat.db.Invites;

/**
 * Drives the plug-in as a server does: the stand-in server loads it from plugin.yml, players type
 * commands and chat, and the test runs the server's ticks.
 */
class WeChatTest {

	/**
	 * JUnit gives each test a new empty folder, so config.yml is copied fresh every time; the
	 * server puts the plug-in's data folder under it, named after the plug-in.
	 */
	@TempDir
	File folder;
	Server server;
	JavaPlugin plugin;
	Player alice;
	Player bob;
	Player carol;

	@BeforeEach
	void start() throws Exception {
		// ChatRooms keeps rooms and members in static maps that outlive a test, so they are
		// emptied before loading; otherwise rooms and memberships from an earlier test would leak
		// into this one.
		ChatRooms.chatRooms.clear();
		ChatRooms.chatUsers.clear();
		// Constructing a Server also makes it the one Bukkit.getServer hands out.
		server = new Server(folder);
		plugin = server.loadPlugin();
		// join gives one Player per lower-cased name for this server, each with a random UUID, so
		// UUIDs differ from test to test.
		alice = server.join("alice");
		bob = server.join("bob");
		carol = server.join("carol");
	}

	/**
	 * Clears what every player has received, then has the player type the command.
	 */
	List<String> type(Player player, String command) {
		// All three inboxes are emptied first, so a list holds only what this one action caused,
		// including notices to the other players.
		clear();
		server.dispatchCommand(player, command);
		// This is the player's live inbox, not a copy, so the next type, say or clear empties it;
		// compare before the next action.
		return player.getMessages();
	}

	void say(Player player, String text) {
		clear();
		// Chat output lands in the recipients' inboxes, so the caller reads those after this
		// returns.
		server.chat(player, text);
	}

	void clear() {
		for (Player each : List.of(alice, bob, carol)) {
			each.getMessages().clear();
		}
	}

	static String last(List<String> messages) {
		// Throws on an empty list, so it is used only where a reply is expected.
		return messages.get(messages.size() - 1);
	}

	String local(String key) {
		// Reads a reply text under local., e.g. local("not-in-room") reads local.not-in-room; a
		// missing key gives null, and color then throws.
		return color(plugin.getConfig().getString("local." + key));
	}

	static String color(String text) {
		// An & followed by 0-9, a-f, k-o or r becomes §, e.g. "Hi &aall" becomes "Hi §aall"; any
		// other & is left as it is.
		return ChatColor.translateAlternateColorCodes('&', text);
	}

	String roomLine(String room, String name, String format, String text) {
		// Builds a room chat line: chat-tag with {ROOM} filled in, then name, ": ", format and
		// text, coloured once; roomLine("red", "alice", "&c", "hi") colours tag + "alice: &chi".
		return color(plugin.getConfig().getString("chat-tag").replace("{ROOM}", room) + name + ": " + format + text);
	}

	@Test
	void startWritesConfigMakesDefaultRoomsAndKeepsAnEditedConfig() throws Exception {
		File file = new File(folder, "WeChat/config.yml");
		try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			// Byte for byte, so the bundled config must be copied verbatim, not parsed and
			// rewritten.
			assertArrayEquals(bundled.readAllBytes(), Files.readAllBytes(file.toPath()));
		}
		assertEquals(plugin.getConfig().getString("default-rooms.global.msg"), ChatRooms.chatRooms.get("global").get("msg"));
		assertEquals(plugin.getConfig().getString("default-rooms.global.format"), ChatRooms.chatRooms.get("global").get("format"));
		// A default room without a password has no passwd value at all.
		assertNull(ChatRooms.chatRooms.get("global").get("passwd"));

		// Inserts a private vault room by text replacement; this needs the file to contain
		// "default-rooms:\n" exactly, or nothing is inserted and the later assertions fail.
		String edited = Files.readString(file.toPath()).replace("default-rooms:\n",
				"default-rooms:\n  vault:\n    owner: 00000000-0000-0000-0000-000000000001\n    password: key\n");
		Files.writeString(file.toPath(), edited);
		List<String> logged = new ArrayList<String>();
		// Collects every message logged to the plug-in's logger, which has the same name and so
		// the same Logger instance.
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		};
		Logger.getLogger("WeChat").addHandler(handler);
		try {
			// Rooms are emptied so vault and global can come only from the second load.
			ChatRooms.chatRooms.clear();
			// Same folder, so the edited config.yml already exists and must not be overwritten.
			new Server(folder).loadPlugin();
		} finally {
			// Removed in finally so a failed load does not leave the handler on a logger later
			// tests use.
			Logger.getLogger("WeChat").removeHandler(handler);
		}
		assertEquals(edited, Files.readString(file.toPath()));
		assertEquals("key", ChatRooms.chatRooms.get("vault").get("passwd"));
		assertTrue(ChatRooms.roomExists("global"));
		// The last message logged while loading must be the start notice.
		assertTrue(logged.get(logged.size() - 1).endsWith(" has started."));
	}

	@Test
	void createMakesTheRoomAndJoinsItsCreator() {
		// Create sends three lines: created, joined, and the default welcome with public and the
		// room name, followed by the channel suffix.
		assertEquals(List.of(local("room-created"), local("join-room-self").replace("{ROOM}", "red"),
				color(local("default-welcome-message").replace("{VISIBLITY}", "public").replace("{ROOM}", "red") + " &7&oWeChat Channel")),
				type(alice, "wc create red"));
		assertEquals("red", ChatRooms.getUsersRoom(alice.getUniqueId()));
		assertEquals(List.of(local("room-exists")), type(bob, "wc create red"));
		// An explicit permission overrides the plugin.yml default.
		carol.setPermission("wechat.create", false);
		assertEquals(List.of(local("no-permission")), type(carol, "wechat create blue"));
		// With no room name the executor returns false, so after not-enough-args PluginCommand
		// adds the plugin.yml usage, with <command> replaced by the typed label.
		List<String> answer = type(carol, "wc create");
		assertEquals(local("not-enough-args"), answer.get(0));
		assertTrue(answer.get(1).startsWith("/wc create"));
	}

	@Test
	void joinWelcomesTellsMembersAndLeavesTheOldRoom() {
		type(alice, "wc create red");
		// Joining sends the join notice and then the room's own welcome text, coloured.
		assertEquals(List.of(local("join-room-self").replace("{ROOM}", "red"), color((String) ChatRooms.chatRooms.get("red").get("msg"))),
				type(bob, "wc join red"));
		// Only the join notice for bob, since type emptied alice's inbox before bob typed.
		assertEquals(List.of(local("join-room").replace("{PLAYER}", "bob")), alice.getMessages());
		// Joining another room leaves the old one first, so the first reply is the leave notice
		// for red, and red's members are told.
		assertEquals(local("left-room-self").replace("{ROOM}", "red"), type(bob, "wcjoin global").get(0));
		assertEquals(List.of(local("left-room").replace("{PLAYER}", "bob")), alice.getMessages());
		assertEquals("global", ChatRooms.getUsersRoom(bob.getUniqueId()));
		assertEquals(List.of(local("room-does-not-exist").replace("{ROOM}", "nowhere")), type(bob, "wcjoin nowhere"));
		assertEquals("/wcjoin ROOM [PASSWORD]", type(bob, "wcjoin").get(1));
	}

	@Test
	void privateRoomNeedsItsPassword() {
		type(alice, "wc create vault key");
		// Without a password the reply names the room; with a wrong one it is a separate message.
		assertEquals(List.of(local("passwd-null-or-wrong").replace("{ROOM}", "vault")), type(bob, "wcjoin vault"));
		assertEquals(List.of(local("passwd-wrong")), type(bob, "wc join vault nope"));
		assertEquals(local("join-room-self").replace("{ROOM}", "vault"), type(bob, "wcjoin vault key").get(0));
	}

	@Test
	void leaveTellsTheMembers() {
		type(alice, "wc create red");
		type(bob, "wcjoin red");
		assertEquals(List.of(local("left-room-self").replace("{ROOM}", "red")), type(bob, "wc leave"));
		assertEquals(List.of(local("left-room").replace("{PLAYER}", "bob")), alice.getMessages());
		// A second leave, now outside any room, is refused.
		assertEquals(List.of(local("not-in-room")), type(bob, "wcleave"));
	}

	@Test
	void roomChatReachesOnlyTheRoomAndGoesOnWhenAMemberQuits() {
		type(alice, "wc create red");
		type(bob, "wcjoin red");
		say(alice, "hello");
		String line = roomLine("red", "alice", plugin.getConfig().getString("chat-format"), "hello");
		assertEquals(List.of(line), alice.getMessages());
		assertEquals(List.of(line), bob.getMessages());
		// Room chat is cancelled for the general chat, so a player outside the room sees nothing.
		assertEquals(List.of(), carol.getMessages());
		say(carol, "hi all");
		// Carol is in no room, so her chat is not cancelled and the server broadcasts it to
		// everyone online, room members included.
		assertEquals(List.of("<carol> hi all"), alice.getMessages());
		assertEquals(List.of("<carol> hi all"), bob.getMessages());

		// quit does not go through type or say, so inboxes are emptied here by hand.
		clear();
		// The quit event fires while bob is still online, then he goes offline; he must be out of
		// the room and alice told.
		server.quit("bob");
		assertFalse(ChatRooms.playerInRoom(bob.getUniqueId()));
		assertEquals(List.of(local("left-room").replace("{PLAYER}", "bob")), alice.getMessages());
		say(alice, "still here");
		assertEquals(List.of(roomLine("red", "alice", plugin.getConfig().getString("chat-format"), "still here")), alice.getMessages());
		// The member list now counts alice alone, so the quit removed bob from the room's members
		// as well.
		assertEquals(List.of(local("user-list-prefix").replace("{COUNT}", "1") + "alice"), type(alice, "wc users"));
	}

	@Test
	void inviteAndAccept() {
		type(alice, "wc create red");
		assertEquals(List.of(local("invite-user-sent").replace("{PLAYER}", "bob")), type(alice, "wc invite bob"));
		// The 5 here must match invites-expiration in the bundled config.
		assertEquals(List.of(local("invite-user").replace("{ROOM}", "red").replace("{PLAYER}", "alice").replace("{MIN}", "5")), bob.getMessages());
		// Inviting the same player again before it expires gives the pending notice, not a second
		// invite.
		assertEquals(List.of(local("invite-user-pending").replace("{MIN}", "5")), type(alice, "wcinvite bob"));
		assertEquals(local("join-room-self").replace("{ROOM}", "red"), type(bob, "wcaccept").get(0));
		assertEquals(List.of(local("user-does-not-exist")), type(alice, "wc invite nobody"));
		assertEquals(List.of(local("invite-does-not-exist")), type(carol, "wc accept"));
		// Carol is in no room, so she has nothing to invite anyone to.
		assertEquals(List.of(local("not-in-room")), type(carol, "wcinvite bob"));
	}

	@Test
	void privateRoomInviteNeedsAnAdminAndSkipsThePassword() {
		type(alice, "wc create vault key");
		// For a private room even the owner needs to be op to invite.
		assertEquals(List.of(local("no-permission")), type(alice, "wcinvite bob"));
		alice.setOp(true);
		type(alice, "wcinvite bob");
		// Accepting an invite to a private room joins without the password.
		assertEquals(local("join-room-self").replace("{ROOM}", "vault"), type(bob, "wc accept").get(0));
		assertEquals("vault", ChatRooms.getUsersRoom(bob.getUniqueId()));
	}

	@Test
	void inviteExpiresAfterOneRunMoreThanTheConfiguredMinutes() {
		type(alice, "wc create red");
		type(alice, "wcinvite bob");
		int minutes = plugin.getConfig().getInt("invites-expiration");
		// 1200 ticks is one minute at 20 ticks a second; after exactly the configured minutes,
		// e.g. 5 runs or 6000 ticks, the invite must still exist.
		for (int run = 0; run < minutes; run++) {
			server.tick(1200);
		}
		assertTrue(Invites.containsUser(bob.getUniqueId()));
		// One more run, 7200 ticks in all for 5 minutes, must remove it, so accept then finds no
		// invite.
		server.tick(1200);
		assertFalse(Invites.containsUser(bob.getUniqueId()));
		assertEquals(List.of(local("invite-does-not-exist")), type(bob, "wcaccept"));
	}

	@Test
	void listShowsPrivateRoomsToOpsAlone() {
		type(alice, "wc create vault key");
		String seen = type(bob, "wc list").get(0);
		// The count is 2, global and vault, even though a non-op does not see vault's name in the
		// list.
		assertTrue(seen.startsWith(local("room-list-prefix").replace("{COUNT}", "2")));
		assertTrue(seen.contains("global") && !seen.contains("vault"));
		bob.setOp(true);
		// Ops see private rooms marked in red.
		assertTrue(type(bob, "wclist").get(0).contains(color("&cvault&r")));
	}

	@Test
	void usersShowsEveryoneToOpsAndTheOwnRoomToOthers() {
		type(alice, "wc create red");
		type(bob, "wcjoin global");
		assertEquals(List.of(local("not-in-room")), type(carol, "wcusers"));
		String own = type(bob, "wcusers").get(0);
		// A non-op sees only the members of their own room.
		assertTrue(own.contains("bob") && !own.contains("alice"));
		carol.setOp(true);
		String all = type(carol, "wc users").get(0);
		// An op sees every player in any room, each with the room name after it.
		assertTrue(all.contains(color("alice &7&o(red)&r")) && all.contains(color("bob &7&o(global)&r")));
	}

	@Test
	void ownerSetsTheWelcomeMessage() {
		type(alice, "wc create red");
		// All words after welcomemsg become the message, coloured on reply.
		assertEquals(List.of(local("room-msg-changed").replace("{MSG}", color("Hi &aall"))), type(alice, "wc welcomemsg Hi &aall"));
		// The new welcome is the second line a joining player gets.
		assertEquals(color("Hi &aall"), type(bob, "wcjoin red").get(1));
		assertEquals(List.of(local("not-owner").replace("{ROOM}", "red")), type(bob, "wc welcomemsg mine"));
	}

	@Test
	void ownerSetsTheChatFormat() {
		type(alice, "wc create red");
		assertEquals(List.of(local("format-changed").replace("{FORMAT}", color("&c"))), type(alice, "wc format &c"));
		say(alice, "hi");
		assertEquals(List.of(roomLine("red", "alice", "&c", "hi")), alice.getMessages());
		// Two codes together are refused as a format.
		assertEquals(List.of(local("format-invalid")), type(alice, "wc format &a&l"));
	}

	@Test
	void ownerSetsAndChangesThePassword() {
		type(alice, "wc create red");
		// With no password set, one argument sets it.
		assertEquals(List.of(local("passwd-changed")), type(alice, "wc passwd key"));
		assertEquals("key", ChatRooms.chatRooms.get("red").get("passwd"));
		// Once set, the new password comes first and the current one second; a wrong current one
		// changes nothing.
		assertEquals(List.of(local("passwd-wrong-current")), type(alice, "wc passwd new wrong"));
		assertEquals(List.of(local("passwd-changed")), type(alice, "wc passwd new key"));
		assertEquals("new", ChatRooms.chatRooms.get("red").get("passwd"));
	}

	@Test
	void ownerRemovesTheRoomAndItsMembersAreOut() {
		type(alice, "wc create red");
		type(bob, "wcjoin red");
		assertEquals(List.of(local("not-owner").replace("{ROOM}", "red")), type(bob, "wc remove red"));
		assertEquals(local("room-removed").replace("{ROOM}", "red"), last(type(alice, "wc remove red")));
		// A member of a removed room gets the kick notice prefixed with the room's chat tag.
		assertEquals(List.of(color(plugin.getConfig().getString("chat-tag").replace("{ROOM}", "red")) + local("kicked-from-room-self").replace("{ROOM}", "red")),
				bob.getMessages());
		assertFalse(ChatRooms.roomExists("red"));
		assertFalse(ChatRooms.playerInRoom(bob.getUniqueId()));
		type(alice, "wc create vault key");
		// Removing a private room needs its password, even for the owner.
		assertEquals(List.of(local("passwd-null-or-wrong").replace("{ROOM}", "vault")), type(alice, "wc remove vault"));
		assertEquals(local("room-removed").replace("{ROOM}", "vault"), last(type(alice, "wc remove vault key")));
	}

	@Test
	void ownerOrOpKicks() {
		type(alice, "wc create red");
		type(bob, "wcjoin red");
		type(carol, "wcjoin red");
		assertEquals(List.of(local("no-permission")), type(carol, "wc kick bob"));
		// The owner cannot kick themself.
		assertEquals(List.of(local("kick-self").replace("{ROOM}", "red")), type(alice, "wc kick alice"));
		assertEquals(local("kicked-from-room-success"), last(type(alice, "wc kick bob")));
		assertEquals(List.of(local("kicked-from-room-self").replace("{ROOM}", "red")), bob.getMessages());
		// The other members are told of the kick.
		assertEquals(List.of(local("kicked-from-room").replace("{PLAYER}", "bob")), carol.getMessages());
		type(bob, "wcjoin red");
		bob.setOp(true);
		// An op who is not the owner may kick, and loses that right when op is taken away.
		assertEquals(local("kicked-from-room-success"), last(type(bob, "wc kick carol")));
		assertFalse(ChatRooms.playerInRoom(carol.getUniqueId()));
		bob.setOp(false);
		assertEquals(List.of(local("no-permission")), type(bob, "wc kick carol"));
	}

	@Test
	void ownerBansAndTheBannedCannotJoinAgain() {
		type(alice, "wc create red");
		type(bob, "wcjoin red");
		assertEquals(List.of(local("ban-self")), type(alice, "wc ban alice"));
		// The owner gets the notice that bob is banned, then the success line.
		assertEquals(List.of(local("banned-from-room").replace("{PLAYER}", "bob"), local("banned-from-room-success")), type(alice, "wc ban bob"));
		assertEquals(List.of(local("banned-from-room-self").replace("{ROOM}", "red")), bob.getMessages());
		// A banned player's join is refused and leaves them outside any room.
		assertEquals(List.of(local("room-null-or-banned")), type(bob, "wcjoin red"));
		assertFalse(ChatRooms.playerInRoom(bob.getUniqueId()));
		assertEquals(List.of(local("no-permission")), type(bob, "wc ban carol"));
	}

	@Test
	void versionNamesThePlugInAndItsVersion() {
		String version = color("&6WeChat&r version &9" + plugin.getDescription().getVersion());
		assertEquals(List.of(version), type(alice, "wc version"));
		assertEquals(List.of(version), type(alice, "wcversion"));
		List<String> console = new ArrayList<String>();
		// A lambda as the sender stands for the console, which the plug-in refuses as not a
		// player.
		server.dispatchCommand(console::add, "wc version");
		assertEquals(List.of(local("players-only")), console);
	}

}
