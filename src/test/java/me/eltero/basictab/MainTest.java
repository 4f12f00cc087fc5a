/*
 * Runs the BasicTab plug-in through the stub Server and compares what it prints. Each test
 * redirects System.out into a buffer and builds a new Server on a fresh temporary folder, which
 * enables the plug-in and writes its config.yml there; run then feeds console lines and returns
 * only the text they printed. Building a second Server on the same folder enables the plug-in
 * again from the file on disk, which is how saved changes are checked.
 */
package me.eltero.basictab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

	/**
	 * Every reply the plug-in sends is expected to start with this text.
	 */
	private static final String PREFIX = "§8[§7BasicTab§8] ";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Kept so restore can put the real stream back for later tests.
	 */
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private File config;

	@Before
	public void start() throws Exception {
		// Redirected before the Server is built, because its constructor enables the plug-in, and
		// the hook messages checked in enableWritesConfigAndHooksIn are printed then.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		server = new Server(folder.getRoot());
		// Server gives the plug-in folder/plugins/<name in plugin.yml>, so this path holds only
		// while that name is BasicTab.
		config = new File(folder.getRoot(), "plugins/BasicTab/config.yml");
	}

	@After
	public void restore() {
		System.setOut(stdout);
	}

	private String run(String... lines) throws Exception {
		// Cleared so the result holds only what these lines printed, not enable messages or
		// earlier calls.
		out.reset();
		for (String line : lines)
			server.run(line);
		return out.toString(StandardCharsets.UTF_8);
	}

	private static String tabList(String header, String footer) {
		return "[Steve's tab list] header: " + header + " | footer: " + footer + "\n";
	}

	@Test
	public void enableWritesConfigAndHooksIn() {
		// No run has cleared the buffer yet, so it still holds what enabling printed.
		String printed = out.toString(StandardCharsets.UTF_8);
		assertTrue(printed.contains("[BasicTab] Vault was found! Hooking into it...\n"));
		assertTrue(printed.contains("[BasicTab] ProtocolLib was found! Hooking into it...\n"));
		assertTrue(config.isFile());
		assertNotNull(Main.perms);
		assertNotNull(Main.getInstance());
		assertSame(Main.getInstance(), Main.getPlugin());
	}

	@Test
	public void joinShowsHeaderAndFooter() throws Exception {
		assertEquals(tabList("§bWelcome to the server", "§7Enjoy your stay"), run("join Steve"));
	}

	@Test
	public void tabShowsVersionAndAuthor() throws Exception {
		assertEquals("§f§m-----§8[§7BasicTab§8]§f§m-----\n§fVersion§7: §b1.0\n§fCoded By§7: §bExampleDev\n\n"
				+ "§7/tab help §f- Display Help for BasicTab\n", run("tab"));
	}

	@Test
	public void headerAndFooterAreSavedAndShown() throws Exception {
		// The stub Player's hasPermission returns its op flag, so Steve must be op to change the
		// header.
		run("join Steve", "op Steve");
		assertEquals(tabList("§bHello there", "§7Enjoy your stay") + "[Steve] " + PREFIX + "§fSuccessfully set the header\n",
				run("Steve /tab header &bHello there"));
		assertEquals(tabList("§bHello there", "§eBye") + PREFIX + "§fSuccessfully set the footer\n", run("tab footer &eBye"));
		// The new Server enables a new plug-in instance that reads config.yml from disk, so seeing
		// these values proves the edits were saved.
		server = new Server(folder.getRoot());
		assertEquals(tabList("§bHello there", "§eBye"), run("join Steve"));
	}

	@Test
	public void disableEmptiesAndSaves() throws Exception {
		run("join Steve", "op Steve");
		assertEquals(tabList("", "§7Enjoy your stay") + "[Steve] " + PREFIX + "§fHeader Disabled\n", run("Steve /tab hdisable"));
		assertEquals(tabList("", "") + "[Steve] " + PREFIX + "§fFooter Disabled\n", run("Steve /tab fdisable"));
		server = new Server(folder.getRoot());
		assertEquals(tabList("", ""), run("join Steve"));
	}

	@Test
	public void reloadShowsEditedConfig() throws Exception {
		run("join Steve");
		BasicTab basicTab = new BasicTab();
		// The config file's parent is the same plugins/BasicTab folder, so this second instance
		// reads the same file.
		basicTab.init(new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml")), config.getParentFile());
		basicTab.onEnable();
		// Written after both instances have loaded, so only a reload can show these values.
		Files.writeString(config.toPath(), "Header: '&aNew'\nFooter: '&aAlso new'\n");
		String reloaded = tabList("§aNew", "§aAlso new") + PREFIX + "§fConfig Reloaded\n";
		assertEquals(reloaded, run("tab reload"));
		// onCommand is called straight on the second instance below, not through run, so the
		// buffer is cleared by hand.
		out.reset();
		basicTab.onCommand(server.getConsoleSender(), new Command("tab"), "tab", new String[] {"reload"});
		assertEquals(reloaded, out.toString(StandardCharsets.UTF_8));
	}

	@Test
	public void helpListsCommands() throws Exception {
		String printed = run("tab help");
		assertTrue(printed.contains("§7/tab header <message> §f- Set the Tab-List Header\n"));
		assertTrue(printed.contains("§7/tab reload §f- Reload BasicTab\n"));
	}

	@Test
	public void refusalsChangeNothing() throws Exception {
		// Snapshot of the file, to show at the end that no refused command wrote to it.
		String before = Files.readString(config.toPath());
		run("join Alex");
		// Alex is not op, so the stub's hasPermission refuses him.
		assertEquals("[Alex] " + PREFIX + "§cInsufficient Permission\n", run("Alex /tab header &cMine"));
		assertEquals(PREFIX + "§cInvalid Operation\n", run("tab header"));
		assertEquals(PREFIX + "§cInvalid Operation\n", run("tab footer"));
		assertEquals(PREFIX + "§cInvalid Operation\n", run("tab banana"));
		assertEquals(before, Files.readString(config.toPath()));
	}
}
