/*
 * Routes /vibecheck input by sender type and first argument. A player with no argument gets an
 * invalid-command notice. reload, info and help, in any letter case, are handled as keywords, and
 * any other first argument is looked up as an online player name and passed to
 * vibecheckPlayerLogic. The console gets the same refusal line for every input, and other senders
 * get no reply.
 */
package alrotec.vibecheck;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class VibeCheckCommands implements CommandExecutor{

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		
		if(sender instanceof Player)
		{
			Player player = (Player) sender;
			
			if (args.length == 0)
			{
				// getPlugin returns the instance Bukkit loaded, so the title comes from the live
				// plugin's config.
				player.sendMessage(VibeCheck.getPlugin(VibeCheck.class).title() + ChatColor.RED + " Invalid Command");
			}
			else
			{
				if(args[0].equalsIgnoreCase("reload"))
				{
					// reloadConfig rereads config.yml from disk, so the title in the confirmation
					// below already comes from the new file.
					VibeCheck.getPlugin(VibeCheck.class).reloadConfig();
					player.sendMessage(VibeCheck.getPlugin(VibeCheck.class).title() + ChatColor.WHITE + " Reloaded Config!");
				} else if (args[0].equalsIgnoreCase("info"))
				{
					VibeCheck.getPlugin(VibeCheck.class).displayInfo(player);
				}else if (args[0].equalsIgnoreCase("help"))
				{
					VibeCheck.getPlugin(VibeCheck.class).displayHelp(player);
				}
				else
				{
					// Keywords are checked first, so a player named reload, info or help cannot be
					// vibechecked by name.
					Player target = Bukkit.getPlayerExact(args[0]);
					VibeCheck.getPlugin(VibeCheck.class).vibecheckPlayerLogic(player, target, args);
				}
			}
		}
		if(sender instanceof ConsoleCommandSender)
		{
			if (args.length == 0)
			{
				System.out.println(ChatColor.AQUA + "[" + ChatColor.WHITE + "VibeCheck" + ChatColor.AQUA + "]" + ChatColor.RED + " Consoles can not perform these commands!");

			}
			else
			{
				if(args[0].equalsIgnoreCase("reload"))
				{
					System.out.println(ChatColor.AQUA + "[" + ChatColor.WHITE + "VibeCheck" + ChatColor.AQUA + "]" + ChatColor.RED + " Consoles can not perform these commands!");
					
				} else if (args[0].equalsIgnoreCase("info"))
				{
					System.out.println(ChatColor.AQUA + "[" + ChatColor.WHITE + "VibeCheck" + ChatColor.AQUA + "]" + ChatColor.RED + " Consoles can not perform these commands!");
					
				}else if (args[0].equalsIgnoreCase("help"))
				{
					System.out.println(ChatColor.AQUA + "[" + ChatColor.WHITE + "VibeCheck" + ChatColor.AQUA + "]" + ChatColor.RED + " Consoles can not perform these commands!");
					
				}
				else
				{
					System.out.println(ChatColor.AQUA + "[" + ChatColor.WHITE + "VibeCheck" + ChatColor.AQUA + "]" + ChatColor.RED + " Consoles can not perform these commands!");
				}
			}
		}
				
		// Every input is handled here, so Bukkit sends no usage text.
		return true;
	}

}
