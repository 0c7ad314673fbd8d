package wa.was.wechat.events;

import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import wa.was.wechat.db.ChatRooms;

public class ChannelMessages implements Listener {

	/**
	 * A line from a player in a room goes to that room's members only, never to the general chat.
	 * A player in no room is left alone.
	 */
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent event) {
		UUID uuid = event.getPlayer().getUniqueId();
		String room = ChatRooms.getUsersRoom(uuid);
		if (room != null) {
			event.setCancelled(true);
			ChatRooms.sendMessage(room, uuid, event.getMessage());
		}
	}
	
	/**
	 * A player who leaves the server leaves the room too, as with leave, so the room's loops
	 * never meet a member who is gone.
	 */
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		UUID uuid = event.getPlayer().getUniqueId();
		if (ChatRooms.playerInRoom(uuid)) {
			ChatRooms.removePlayer(uuid, false, false);
		}
	}

}
