import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

// Starts the game headless as MicroEmulator's Headless launcher does, and presses its keys.
class Game
{
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	// the shipped JAD with these "Name: value" lines in place of its own
	static void start(String... attributes) throws Exception
	{
		String jad = new String(Files.readAllBytes(Paths.get("NET_Lizard.jad")), StandardCharsets.UTF_8);
		for (String attribute : attributes)
		{
			jad = jad.replaceAll("(?m)^" + attribute.substring(0, attribute.indexOf(':') + 1) + ".*\n", "") + attribute
					+ "\n";
		}
		File file = File.createTempFile("game", ".jad");
		file.deleteOnExit();
		Files.write(file.toPath(), jad.getBytes(StandardCharsets.UTF_8));
		// the window's launcher sets this from its config; the headless one leaves it out
		System.setProperty("microedition.profiles", "MIDP-2.0");
		Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "360", "640", "--propertiesjad",
				file.getPath(), "NET_Lizard" });
		awaitStart();
	}

	// ends the game as Exit does and starts a new MIDlet in the same emulator (its RMS kept), the
	// screens, settings and career back at their start as in a new VM
	static void restart() throws Exception
	{
		NET_Lizard old = NET_Lizard.midlet;
		GameState.running = false;
		Thread.sleep(500);
		GameScreen.screen = 0;
		GameScreen.lastScreen = -1;
		SoundPlayer.volume = 0;
		GameState.soundOn = GameState.vibrationOn = GameState.alternateMode = false;
		GameState.graphicsLevel = GameState.highestLevel = GameState.level = 0;
		GameState.money = 0;
		NET_Lizard.canvas = null;
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		awaitStart();
		if (NET_Lizard.midlet == old)
		{
			throw new AssertionError("not restarted");
		}
	}

	static void awaitStart() throws Exception
	{
		for (int wait = 0; wait < 400 && (NET_Lizard.canvas == null || !NET_Lizard.canvas.isShown()); wait++)
		{
			Thread.sleep(50);
		}
		// the paint that showed the canvas has ended
		NET_Lizard.canvas.serviceRepaints();
		NET_Lizard.canvas.step();
	}

	// each key is handled in a frame of the game before the next is pressed
	static void press(int... keys)
	{
		for (int key : keys)
		{
			NET_Lizard.canvas.keyPressed(key);
			NET_Lizard.canvas.keyReleased(key);
			NET_Lizard.canvas.step();
		}
	}

	static void type(String keys)
	{
		for (char key : keys.toCharArray())
		{
			press(key);
		}
	}

	// moves the cursor to the entry with this text and confirms it
	static void choose(int textId)
	{
		for (int i = 0; i < GameScreen.itemCount && !GameScreen.items[GameScreen.cursor].equals(GameState.texts[textId]); i++)
		{
			press(DOWN);
		}
		if (!GameScreen.items[GameScreen.cursor].equals(GameState.texts[textId]))
		{
			throw new AssertionError("no entry " + GameState.texts[textId]);
		}
		press(FIRE);
	}

	// from the sound question (No) to the main menu
	static void toMainMenu()
	{
		press(FIRE);
	}
}
