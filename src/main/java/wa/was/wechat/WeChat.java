/*
 * Bootstraps the chat plugin when the server enables it. It makes sure a config file exists,
 * caches the plugin description for the static name and version lookups, and gives each chat
 * command its own Commands executor. It then registers the ChannelMessages listener and builds the
 * room registry.
 */
package wa.was.wechat;

import java.io.File;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import wa.was.wechat.db.ChatRooms;
import wa.was.wechat.events.ChannelMessages;
import wa.was.wechat.events.Commands;

public class WeChat extends JavaPlugin {

	/**
	 * Set only in onEnable, so getPluginName and getPluginVersion must not be called before the
	 * plugin has been enabled.
	 */
	private static PluginDescriptionFile desc;

	public void onEnable() {		
		this.createConfig();
		desc = this.getDescription();
		this.getCommand("wechat").setExecutor(new Commands(this));
		this.getCommand("wcjoin").setExecutor(new Commands(this));
		this.getCommand("wcleave").setExecutor(new Commands(this));
		this.getCommand("wclist").setExecutor(new Commands(this));
		this.getCommand("wcusers").setExecutor(new Commands(this));
		this.getCommand("wcinvite").setExecutor(new Commands(this));
		this.getCommand("wcaccept").setExecutor(new Commands(this));
		this.getCommand("wcversion").setExecutor(new Commands(this));
		getServer().getPluginManager().registerEvents(new ChannelMessages(), this);
		// Runs after createConfig because the ChatRooms constructor reads the default-rooms
		// section of the config.
		new ChatRooms(this);
		getLogger().info("\u001b[32m\u001b[1m" + getPluginName() + " " + "\u001b[33m" + "\u001b[1m" + getPluginVersion() + "\u001b[0m" + " has started.");
	}		
	
	public static String getPluginVersion() {
		return desc.getVersion();
	}
	
	public static String getPluginName() {
		return desc.getName();
	}
	
    private void createConfig()  
    {  
        try  
        {   
            if (!getDataFolder().exists()) {  
                getDataFolder().mkdirs();  
            }  
  
            File file = new File(getDataFolder(), "config.yml");  
  
            // saveDefaultConfig copies the bundled config.yml only when none is on disk, so an
            // existing file keeps its edits.
            if (!file.exists()) {  
                getLogger().info("\u001b[32m\u001b[1mCreating configuration...\u001b[0m");  
                saveDefaultConfig();  
            } else {  
                getLogger().info("\u001b[32m\u001b[1mLoading configuration...\u001b[0m");  
            }  
        }  
        catch (Exception e)  
        {  
            e.printStackTrace();  
        }  
    }

}
