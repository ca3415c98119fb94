// Stand-in for the Bukkit API: the server's console, whose messages print as they are.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender
{
	@Override
	public void sendMessage(String message)
	{
		System.out.println(message);
	}

	@Override
	public boolean hasPermission(String permission)
	{
		return true;
	}

	@Override
	public String getName()
	{
		return "CONSOLE";
	}
}
