// Stand-in for the Bukkit API: the base of a plug-in, set up from its plugin.yml by the stand-in server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin
{
	private static final Map<Class<?>, JavaPlugin> plugins = new HashMap<>();

	private final Map<String, Command> commands = new HashMap<>();
	private Map<String, Object> description;
	private File dataFolder;
	private FileConfiguration config;

	// Called by the server before onEnable: registers the commands that plugin.yml declares.
	@SuppressWarnings("unchecked")
	public void init(Map<String, Object> description, File dataFolder)
	{
		this.description = description;
		this.dataFolder = dataFolder;
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		// A command declared without a usage gets null here, whereas Bukkit falls back to "/" and
		// the command's name.
		declared.forEach((name, command) -> commands.put(name, new Command((String) command.get("usage"))));
		plugins.put(getClass(), this);
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public static <T extends JavaPlugin> T getPlugin(Class<T> clazz)
	{
		return clazz.cast(plugins.get(clazz));
	}

	public Logger getLogger()
	{
		// Messages go out unchanged, whereas Bukkit's plug-in logger puts the plug-in's name in
		// brackets before each one.
		return Logger.getLogger(String.valueOf(description.get("name")));
	}

	public Description getDescription()
	{
		return new Description();
	}

	public Command getCommand(String name)
	{
		return commands.get(name);
	}

	public FileConfiguration getConfig()
	{
		if (config == null)
		{
			reloadConfig();
		}
		return config;
	}

	// The bundled config.yml is copied only when the data folder holds none.
	public void saveDefaultConfig()
	{
		File file = new File(dataFolder, "config.yml");
		if (!file.exists())
		{
			try (InputStream in = getClass().getResourceAsStream("/config.yml"))
			{
				dataFolder.mkdirs();
				Files.copy(in, file.toPath());
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
		}
	}

	public void reloadConfig()
	{
		try
		{
			config = new FileConfiguration(new File(dataFolder, "config.yml"), getClass().getResourceAsStream("/config.yml"));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public class Description
	{
		public String getVersion()
		{
			return String.valueOf(description.get("version"));
		}
	}
}
