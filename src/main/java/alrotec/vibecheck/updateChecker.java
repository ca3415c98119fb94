package alrotec.vibecheck;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Looks up the latest published version of a SpigotMC resource, off the main thread. The system
 * property vibecheck.update-url, when set, takes the place of the address before the id.
 */
public class updateChecker
{
	private final JavaPlugin plugin;
	private final int resourceId;

	public updateChecker(JavaPlugin plugin, int resourceId)
	{
		this.plugin = plugin;
		this.resourceId = resourceId;
	}

	// The consumer gets the first word of the published version; it is not called when that can't
	// be read.
	public void getVersion(final Consumer<String> consumer)
	{
		Bukkit.getScheduler().runTaskAsynchronously(this.plugin, () ->
		{
			String url = System.getProperty("vibecheck.update-url", "https://api.spigotmc.org/legacy/update.php?resource=") + this.resourceId;
			try (InputStream inputStream = new URL(url).openStream(); Scanner scanner = new Scanner(inputStream))
			{
				consumer.accept(scanner.next());
			}
			catch (IOException | NoSuchElementException exception)
			{
				this.plugin.getLogger().info("Cannot look for updates: " + exception);
			}
		});
	}
}
