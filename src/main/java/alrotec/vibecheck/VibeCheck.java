/*
 * Bukkit plugin entry point that prepares config.yml, runs an update check and hands the vibecheck
 * command to VibeCheckCommands, which calls back into the public methods here. A vibecheck of
 * another player passes permission, online and bypass checks, then picks pass or kick with even
 * odds. Each message text is read from the plugin config when it is sent. It has '&' colour codes
 * translated and %player% and %target% replaced by the checker's and the target's display names,
 * so a config reload changes the output at once.
 */
package alrotec.vibecheck;

import java.util.Random;
import java.util.StringJoiner;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class VibeCheck extends JavaPlugin
{
	@Override
	public void onEnable()
	{
		getConfig().options().copyDefaults();
		// Writes the bundled config.yml to the data folder only when no file exists there, so the
		// server owner's edits are kept.
		saveDefaultConfig();

		// Check for plugin updates
		new updateChecker(this, 81355).getVersion(version ->
		{
			// "No update" is logged only when this plugin's own declared version equals the
			// published one, ignoring case.
			if (this.getDescription().getVersion().equalsIgnoreCase(version))
			{
				getLogger().log(Level.INFO, ChatColor.AQUA + "[" + ChatColor.WHITE + "VibeCheck" + ChatColor.AQUA + "]" + ChatColor.RED + " There is not a new update available.");

			} else {
				getLogger().log(Level.WARNING, ChatColor.AQUA + "[" + ChatColor.WHITE + "VibeCheck" + ChatColor.AQUA + "]" + ChatColor.RED + " There is a new update available.");
			}
		});

		// The command must be declared in plugin.yml, because getCommand returns null for an
		// unknown name.
		getCommand("vibecheck").setExecutor(new VibeCheckCommands());
		
		getLogger().log(Level.INFO, ChatColor.WHITE + "VibeCheck has Started!");
		
	}
	
	@Override
	public void onDisable()
	{
		getLogger().log(Level.INFO, ChatColor.WHITE + "VibeCheck has Stopped!");
	}
	
    /**
     * Sends four help lines, each prefixed with the config title, only to holders of
     * vibecheck.help; anyone else gets the title plus the access-denied text.
     */
    public void displayHelp(Player p)
    {
    	if(p.hasPermission("vibecheck.help"))
    	{
    		p.sendMessage(title() + ChatColor.AQUA + " /vibecheck help " + ChatColor.WHITE + "Displays this help menu");
    		p.sendMessage(title() + ChatColor.AQUA + " /vibecheck info " + ChatColor.WHITE + "Displays the VibeCheck info menu");
    		p.sendMessage(title() + ChatColor.AQUA + " /vibecheck reload " + ChatColor.WHITE + "Reloads config.yml of VibeCheck plugin");
    		p.sendMessage(title() + ChatColor.AQUA + " /vibecheck (player) " + ChatColor.WHITE + "Vibechecks the target player");
    	}
    	else
    	{
    		p.sendMessage((title() + " " + insuffientPermission()));
    	}
    }
    
    /**
     * Same permission pattern as displayHelp, gated on vibecheck.info; the version shown is a
     * fixed string, not the plugin description version used by the update check.
     */
    public void displayInfo(Player p)
    {
    	if(p.hasPermission("vibecheck.info"))
    	{
    		p.sendMessage(title() + ChatColor.AQUA + " Version " + ChatColor.WHITE + "2.0.0");
    		p.sendMessage(title() + ChatColor.AQUA + " Author " + ChatColor.WHITE + "PlugWright");
    		p.sendMessage(title() + ChatColor.AQUA + " Discord Support " + ChatColor.WHITE + "https://chat.example/invite");
    	}
    	else
    	{
    		p.sendMessage((title() + " " + insuffientPermission()));
    	}
    }
	
	/**
	 * Runs one vibecheck of target on behalf of p. The checks run in this order: p needs
	 * vibecheck.others, target must be online, and a target holding vibecheck.bypass is spared
	 * with a notice to both sides. Only exactly one argument leads to the roll; with two or more
	 * arguments nothing is sent.
	 */
	public void vibecheckPlayerLogic(Player p, Player target, String[] args)
	{
		Random random = new Random();
		int kickrandom;
		
		if(p.hasPermission("vibecheck.others"))
		{
			// Null means Bukkit.getPlayerExact found no online player for the typed name.
			if (target == null)
			{		
				p.sendMessage((title() + " " + invaldTarget()));
			}
			else if(target.hasPermission("vibecheck.bypass"))
			{
				target.sendMessage((title() + " " + ChatColor.RED + "You were protected from a VibeCheck from [" + p.getName() + "]"));
				p.sendMessage((title() + " "  + noVibecheckStaff()));
			}
			else
			{
				if(args.length == 0)
				{
					p.sendMessage(title() + " " + invaldTarget());
				}
				else if(args.length == 1)
				{
					if(target == null)
					{
						p.sendMessage(title() + " " + invaldTarget());
					}
					else
					{
						int counter;
						for (counter = 1; counter <= 1; counter++)
						{
							// nextInt(2) gives 0 or 1, so kickrandom is 1 or 2 with about equal
							// odds: a draw of 0 becomes 1, a pass, and a draw of 1 becomes 2, a
							// kick. The loop body runs once, since counter only takes the value 1.
							kickrandom = 1 + random.nextInt(2);
							
							if (kickrandom == 1)
							{
								// With broadcasting off, checker and target both receive the same
								// Passed-Message text; with it on, one BC-Passed-Message line goes
								// to every online player instead.
								if(!broadcastOption())
								{
									p.sendMessage(title() + " " + personalPassedMessage(p,target));
									target.sendMessage(title() + " " + personalPassedMessage(p,target));
								}
								else if(broadcastOption())
								{
									Bukkit.broadcastMessage(title() + " " + broadcastPassedMessage(p,target));
								}
							}
							else if (kickrandom == 2)
							{
								// The kick lines go to the checker first, then the target is
								// kicked once, with the lines joined as its reason.
								sendVibecheckMessage(p,target);
								StringJoiner kick = new StringJoiner("\n");
								for(String x : getConfig().getStringList("vibecheck-message"))
								{
									// Here placeholders are replaced before colour translation, so
									// '&' codes inside a display name are translated too, unlike
									// the single-string getters below, which translate first.
									kick.add(ChatColor.translateAlternateColorCodes('&', x.replaceAll("%target%", target.getDisplayName()).replaceAll("%player%", p.getDisplayName())));
								}
								target.kickPlayer(kick.toString());
								
								// After the kick the failure is reported to the checker, or to
								// everyone when broadcasting is on; the target is sent no denied
								// message.
								if(!broadcastOption())
								{
									p.sendMessage((title() + " " + personalDeniedMessage(p, target)));
								}
								else if(broadcastOption())
								{
									Bukkit.broadcastMessage(title() + " " + broadcastDeniedMessage(p, target));
								}
						}
					}

				}
			}
		}
	}else
		{
		p.sendMessage((title() + " " + insuffientPermission()));
		}
	}
		
	/**
	 * Sends each line of the vibecheck-message list, in order, to p alone; for example '&c%target%
	 * failed' with a target shown as Steve arrives as a red 'Steve failed'. An empty or missing
	 * list sends nothing.
	 */
	public void sendVibecheckMessage(Player p, Player target)
	{
		for(String x : getConfig().getStringList("vibecheck-message"))
		{
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', x.replaceAll("%target%", target.getDisplayName()).replaceAll("%player%", p.getDisplayName())));
		}
	}
	
	// Gets title from config.yml
	public String title()
	{
		// Each getter rereads the current config on every call, so new values apply right after
		// reloadConfig.
		String name = ChatColor.translateAlternateColorCodes('&', getConfig().getString("title"));
		
		return name;
	}
	
	// Gets access-denied from config.yml
	public String insuffientPermission()
	{
		String denied = ChatColor.translateAlternateColorCodes('&', getConfig().getString("access-denied"));
		
		return denied;
	}
	
	// Gets invalid-target from config.yml
	public String invaldTarget()
	{
		String target = ChatColor.translateAlternateColorCodes('&', getConfig().getString("invalid-target"));
		
		return target;
	}
	
	// Gets you-can-not-vibecheck-that-player from config.yml
	public String noVibecheckStaff()
	{
		String deniedStaff = ChatColor.translateAlternateColorCodes('&', getConfig().getString("you-can-not-vibecheck-that-player"));
		
		return deniedStaff;
	}
	
	// Gets Vibecheck kick message from config.yml
	public String kickMessage(Player p, Player target)
	{
		String kick = ChatColor.translateAlternateColorCodes('&', getConfig().getString("vibecheck-message"));
		String kick1 = kick.replaceAll("%player%", p.getDisplayName());
		String kick2 = kick1.replaceAll("%target%", target.getDisplayName());
		
		return kick2;
	}
	
	// Gets personal Denied Message message from the config.yml
	public String personalDeniedMessage(Player p, Player target)
	{
		String pDenied = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Failed-Message"));
		String pDenied1 = pDenied.replaceAll("%player%", p.getDisplayName());
		String pDenied2 = pDenied1.replaceAll("%target%", target.getDisplayName());
		
		return pDenied2;
	}
	
	// Gets personal Passed Message from the config.yml
	public String personalPassedMessage(Player p, Player target)
	{
		String pPassed = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Passed-Message"));
		String pPassed1 = pPassed.replaceAll("%player%", p.getDisplayName());
		String pPassed2 = pPassed1.replaceAll("%target%", target.getDisplayName());
		
		return pPassed2;
	}
	
	// Gets Broadcast Option from config.
	public Boolean broadcastOption()
	{
		// getBoolean yields false for a missing key, so broadcasting stays off unless
		// Broadcast-Message is set to true.
		Boolean bcOption = getConfig().getBoolean("Broadcast-Message");
		
		return bcOption;
	}
	
	// Gets Broadcast Denied Message from the config.
	public String broadcastDeniedMessage(Player p, Player target)
	{
		String bcDenied = ChatColor.translateAlternateColorCodes('&', getConfig().getString("BC-Failed-Message"));
		String bcDenied1 = bcDenied.replaceAll("%player%", p.getDisplayName());
		String bcDenied2 = bcDenied1.replaceAll("%target%", target.getDisplayName());
		
		return bcDenied2;
	}
	
	// Gets Broadcast Passed Message from the config.
	public String broadcastPassedMessage(Player p, Player target)
	{
		String bcPassed = ChatColor.translateAlternateColorCodes('&', getConfig().getString("BC-Passed-Message"));
		String bcPassed1 = bcPassed.replaceAll("%player%", p.getDisplayName());
		String bcPassed2 = bcPassed1.replaceAll("%target%", target.getDisplayName());
		
		return bcPassed2;
	}

}
