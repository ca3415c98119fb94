// Stand-in for a Minecraft server: loads the plug-in that plugin.yml names, brings players online
// and runs the commands typed at its console.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	final List<Player> players = new ArrayList<>();
	public final ConsoleCommandSender console = new ConsoleCommandSender();
	private final File folder;
	private JavaPlugin plugin;

	public Server(File folder)
	{
		this.folder = folder;
		// Each new server replaces the one Bukkit returns, whereas Bukkit lets its server be set
		// only once.
		Bukkit.server = this;
	}

	public void enable() throws ReflectiveOperationException
	{
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	public Player join(String name, String... permissions)
	{
		Player player = new Player(players, name, Set.of(permissions));
		players.add(player);
		return player;
	}

	// A typed line such as "/vibecheck help".
	public void dispatch(CommandSender sender, String line)
	{
		String[] words = line.trim().replaceFirst("^/", "").split(" +");
		// The lookup uses the exact name, while Bukkit's command map ignores case and also accepts
		// aliases.
		Command command = plugin.getCommand(words[0]);
		if (command == null)
		{
			sender.sendMessage("Unknown command.");
		}
		else
		{
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public void disable()
	{
		plugin.onDisable();
	}

	// Reads "join NAME [PERMISSION ...]", "NAME /vibecheck ARGS", "/vibecheck ARGS" and "stop".
	public static void main(String[] args) throws ReflectiveOperationException
	{
		Server server = new Server(new File("target/server"));
		server.enable();
		Scanner in = new Scanner(System.in);
		String line;
		while (in.hasNextLine() && !(line = in.nextLine().trim()).equals("stop"))
		{
			String[] words = line.split(" +");
			Player player = Bukkit.getPlayerExact(words[0]);
			if (words[0].equals("join") && words.length > 1)
			{
				server.join(words[1], Arrays.copyOfRange(words, 2, words.length));
			}
			else if (line.startsWith("/"))
			{
				server.dispatch(server.console, line);
			}
			else if (player != null && words.length > 1)
			{
				server.dispatch(player, line.substring(words[0].length()));
			}
			else if (!line.isEmpty())
			{
				System.out.println("Unknown line.");
			}
		}
		server.disable();
	}
}
