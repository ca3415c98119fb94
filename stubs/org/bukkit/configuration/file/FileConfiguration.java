// Stand-in for the Bukkit API: a plug-in's config.yml, read with SnakeYAML, over the bundled defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;
	private final Options options = new Options();

	public FileConfiguration(File file, InputStream defaults) throws IOException
	{
		this.values = file.exists() ? load(new FileInputStream(file)) : new HashMap<>();
		this.defaults = defaults == null ? new HashMap<>() : load(defaults);
	}

	private static Map<String, Object> load(InputStream in) throws IOException
	{
		try (in)
		{
			Map<String, Object> map = new Yaml().load(in);
			return map == null ? new HashMap<>() : map;
		}
	}

	// A key missing from the file is taken from the defaults.
	private Object get(String path)
	{
		// A dotted path is looked up as a single top-level key here, whereas Bukkit walks nested
		// sections.
		Object value = values.get(path);
		return value != null ? value : defaults.get(path);
	}

	public String getString(String path)
	{
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public List<String> getStringList(String path)
	{
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List<?> value)
		{
			for (Object line : value)
			{
				list.add(String.valueOf(line));
			}
		}
		return list;
	}

	public boolean getBoolean(String path)
	{
		return get(path) instanceof Boolean value && value;
	}

	public Options options()
	{
		return options;
	}

	public static class Options
	{
		private boolean copyDefaults;

		public boolean copyDefaults()
		{
			return copyDefaults;
		}
	}
}
