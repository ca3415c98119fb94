// Stand-in for the Bukkit API: static access to the running stand-in server.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit
{
	static Server server;

	// The online player of that name, ignoring case, else null.
	public static Player getPlayerExact(String name)
	{
		for (Player player : server.players)
		{
			if (player.getName().equalsIgnoreCase(name))
			{
				return player;
			}
		}
		return null;
	}

	public static void broadcastMessage(String message)
	{
		for (Player player : server.players)
		{
			player.sendMessage(message);
		}
	}

	public static BukkitScheduler getScheduler()
	{
		return new BukkitScheduler();
	}
}
