/*
 * Drives every command path of the plug-in end to end. Before each test, the update address is
 * pointed at a file in a temporary folder that holds "2.0.0". A server is built over that folder
 * with the plug-in enabled and Alex online, and System.out is captured, because that is where
 * player and console messages print. typed clears the capture, dispatches one line and returns
 * what printed. A handler on the plug-in's logger collects log lines; awaitLogged polls them
 * because the update check logs from another thread.
 */
package alrotec.vibecheck;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each job, with the plug-in loaded by the stand-in server and commands typed as a player or the console.
class VibeCheckTest
{
	/**
	 * Colour codes stay in the printed text, so every expected line carries them as-is.
	 */
	static final String TITLE = "§b[§fVibeCheck§b]";
	/**
	 * The trailing newline is the one println adds after each message.
	 */
	static final String DENIED = TITLE + " §cYou do not have permission to do that!\n";

	final Logger logger = Logger.getLogger("VibeCheck");
	/**
	 * A copy-on-write list, because the update-check thread adds records while the test thread
	 * reads them.
	 */
	final List<String> logged = new CopyOnWriteArrayList<>();
	final Handler handler = new Handler()
	{
		public void publish(LogRecord record)
		{
			// Stored as level then text, for example "INFO §fVibeCheck has Started!", which is the
			// form the assertions compare against.
			logged.add(record.getLevel() + " " + record.getMessage());
		}

		public void flush()
		{
		}

		public void close()
		{
		}
	};
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final PrintStream stdout = System.out;
	@TempDir
	Path dir;
	Path config;
	Server server;
	Player alex;

	@BeforeEach
	void enable() throws Exception
	{
		logger.addHandler(handler);
		// updateChecker appends the resource id to this address, and a URI for an existing folder
		// ends in '/', so the check reads the file written on the next line.
		System.setProperty("vibecheck.update-url", dir.toUri().toString());
		// This matches the plug-in's own version (info shows 2.0.0), so the first check reports no
		// update.
		Files.writeString(dir.resolve("81355"), "2.0.0");
		config = dir.resolve("plugins/VibeCheck/config.yml");
		server = new Server(dir.toFile());
		server.enable();
		// Alex may check others, but has neither info nor help permission.
		alex = server.join("Alex", "vibecheck.others");
		System.setOut(new PrintStream(out, true, UTF_8));
	}

	@AfterEach
	void restore()
	{
		System.setOut(stdout);
		// The logger is shared across the JVM, so a handler left behind would keep collecting
		// records from later tests.
		logger.removeHandler(handler);
	}

	// What the command prints; a handled command prints no usage line.
	String typed(CommandSender sender, String line)
	{
		// Only the output of this one command is returned.
		out.reset();
		server.dispatch(sender, line);
		return out.toString(UTF_8);
	}

	void edit(String from, String to) throws Exception
	{
		// The change reaches the plug-in only after "/vibecheck reload".
		Files.writeString(config, Files.readString(config).replace(from, to));
	}

	void awaitLogged(String line) throws InterruptedException
	{
		// Waits at most 200 × 25 ms, that is 5 seconds, for the asynchronous update check.
		for (int i = 0; i < 200 && !logged.contains(line); i++)
		{
			Thread.sleep(25);
		}
		assertTrue(logged.contains(line), logged.toString());
	}

	@Test
	void enableWritesTheConfigOnlyWhenNoneIsThereAndDisableLogs() throws Exception
	{
		assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), UTF_8), Files.readString(config));
		assertTrue(logged.contains("INFO §fVibeCheck has Started!"));
		// A second enable over the same folder must leave an existing config untouched.
		Files.writeString(config, "title: edited");
		new Server(dir.toFile()).enable();
		assertEquals("title: edited", Files.readString(config));
		server.disable();
		assertTrue(logged.contains("INFO §fVibeCheck has Stopped!"));
	}

	@Test
	void updateCheckComparesThePublishedVersionWithTheOwn() throws Exception
	{
		awaitLogged("INFO " + TITLE + "§c There is not a new update available.");
		Files.writeString(dir.resolve("81355"), "2.1.0");
		// Enables a fresh plug-in so the check runs again, this time against 2.1.0.
		new Server(dir.toFile()).enable();
		awaitLogged("WARNING " + TITLE + "§c There is a new update available.");
	}

	@Test
	void noArgumentIsAnInvalidCommand()
	{
		assertEquals("[Alex] " + TITLE + "§c Invalid Command\n", typed(alex, "/vibecheck"));
	}

	@Test
	void reloadShowsEditedTextsAtOnce() throws Exception
	{
		edit("&fVibeCheck", "&fVC");
		assertEquals("[Alex] §b[§fVC§b]§f Reloaded Config!\n", typed(alex, "/vibecheck reload"));
	}

	@Test
	void infoAndHelpNeedTheirPermissions()
	{
		assertEquals("[Alex] " + DENIED, typed(alex, "/vibecheck info"));
		assertEquals("[Alex] " + DENIED, typed(alex, "/vibecheck help"));
		Player ann = server.join("Ann", "vibecheck.info", "vibecheck.help");
		assertEquals("[Ann] " + TITLE + "§b Version §f2.0.0\n[Ann] " + TITLE + "§b Author §fPlugWright\n[Ann] " + TITLE
				+ "§b Discord Support §fhttps://chat.example/invite\n", typed(ann, "/vibecheck info"));
		String help = typed(ann, "/vibecheck help");
		assertEquals(4, help.lines().count());
		assertTrue(help.startsWith("[Ann] " + TITLE + "§b /vibecheck help §fDisplays this help menu\n"), help);
	}

	@Test
	void vibecheckNeedsOthersAnOnlineTargetWithoutBypassAndOneArgument()
	{
		Player sam = server.join("Sam");
		server.join("Mod", "vibecheck.bypass");
		assertEquals("[Sam] " + DENIED, typed(sam, "/vibecheck Alex"));
		assertEquals("[Alex] " + TITLE + " §cThat player is not online!\n", typed(alex, "/vibecheck nobody"));
		// The name lookup ignores case: "mod" finds Mod, who is told before Alex.
		assertEquals("[Mod] " + TITLE + " §cYou were protected from a VibeCheck from [Alex]\n[Alex] " + TITLE
				+ " §cYou can not VibeCheck that player!\n", typed(alex, "/vibecheck mod"));
		// Two arguments give no message and no usage line at all.
		assertEquals("", typed(alex, "/vibecheck Sam now"));
	}

	// Checks Sam until both outcomes have been seen; Sam joins again after a kick.
	void roll(String passed, String failed)
	{
		Set<String> seen = new HashSet<>();
		// The outcome is random, so Sam is checked up to 200 times until both texts appear. A kick
		// takes Sam offline, so Sam rejoins first.
		for (int i = 0; i < 200 && seen.size() < 2; i++)
		{
			if (Bukkit.getPlayerExact("Sam") == null)
			{
				server.join("Sam");
			}
			String text = typed(alex, "/vibecheck sam");
			assertTrue(text.equals(passed) || text.equals(failed), text);
			seen.add(text);
		}
		assertEquals(2, seen.size());
	}

	@Test
	void vibecheckPassesOrKicksAndBroadcastsWhenSet() throws Exception
	{
		server.join("Bob");
		String passed = TITLE + " §aSam passed the VibeCheck of Alex!\n";
		// The kick text is two configured lines joined by a newline.
		String kick = "[Alex] §cSam failed the VibeCheck of Alex!\n[Alex] §fBetter vibes next time.\n[Sam] kicked: §cSam failed the VibeCheck of Alex!\n§fBetter vibes next time.\n";
		// Without broadcasting, a pass reaches only Alex and Sam.
		roll("[Alex] " + passed + "[Sam] " + passed, kick + "[Alex] " + TITLE + " §cSam failed the VibeCheck and was kicked by Alex!\n");
		edit("Broadcast-Message: false", "Broadcast-Message: true");
		typed(alex, "/vibecheck reload");
		String pass = TITLE + " §aSam passed a VibeCheck from Alex!\n", fail = TITLE + " §cSam failed a VibeCheck from Alex and was kicked!\n";
		// With broadcasting, everyone online gets the result in join order. On a failure Sam is
		// already kicked, so only Alex and Bob get it.
		roll("[Alex] " + pass + "[Bob] " + pass + "[Sam] " + pass, kick + "[Alex] " + fail + "[Bob] " + fail);
	}

	@Test
	void consoleIsRefusedWhateverItTypes()
	{
		for (String line : new String[] {"/vibecheck", "/vibecheck reload", "/vibecheck info", "/vibecheck help", "/vibecheck Alex"})
		{
			// Console messages print without a name prefix, and even the bare command is refused.
			assertEquals(TITLE + "§c Consoles can not perform these commands!\n", typed(server.console, line));
		}
	}
}
