package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API's FileConfiguration: a YAML file read once.
 */
public class FileConfiguration extends ConfigurationSection {

	public FileConfiguration(File file) {
		super(read(file));
	}

	private static Map<?, ?> read(File file) {
		// A missing or unreadable file throws here, while YamlConfiguration.loadConfiguration
		// gives an empty configuration.
		try (Reader reader = new FileReader(file, java.nio.charset.StandardCharsets.UTF_8)) {
			Map<?, ?> map = new Yaml().load(reader);
			return map == null ? Map.of() : map;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}
