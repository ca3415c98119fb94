// Stand-in for the Bukkit API: an online player, whose messages print as "[NAME] text".
package org.bukkit.entity;

import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender
{
	private final List<Player> online;
	private final String name;
	private final Set<String> permissions;

	public Player(List<Player> online, String name, Set<String> permissions)
	{
		this.online = online;
		this.name = name;
		this.permissions = permissions;
	}

	@Override
	public void sendMessage(String message)
	{
		System.out.println("[" + name + "] " + message);
	}

	@Override
	public boolean hasPermission(String permission)
	{
		return permissions.contains(permission);
	}

	@Override
	public String getName()
	{
		return name;
	}

	public String getDisplayName()
	{
		return name;
	}

	// The player goes offline; one who is already offline is not kicked again.
	public void kickPlayer(String message)
	{
		if (online.remove(this))
		{
			System.out.println("[" + name + "] kicked: " + message);
		}
	}
}
