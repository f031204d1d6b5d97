/*
 * Holds the game's shared static state, from texts and settings to career and round, and the steps
 * that move play between menus and a race. Career progress lives in ResourceLoader.options, five
 * entries a level from index 7, which saveProgress writes and prepareLevel reads back.
 * restartLevel runs loadResources(true), resetRound and beginLevel in that order, so the race
 * level is set before the menus hand over. For network play, startRequest runs a Network request
 * on its own thread, handleResponse parses its answer and startNetworkGame announces the match and
 * restarts the level.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;

class GameState
{
	static String[] texts;
	static TextRenderer font;
	static Image background;
	static boolean running;
	static boolean paused;
	static boolean active = true;
	/**
	 * Milliseconds GameCanvas.run sleeps after each frame.
	 */
	static int transitionDelay = 77;
	static int keyRepeat;
	static long timeStamp;

	// settings
	static boolean soundOn;
	static boolean vibrationOn;
	static boolean alternateMode;
	static boolean optionFlag;
	static byte graphicsLevel;
	static byte maxGraphicsLevel = 2;
	static int roundLimit = 10;
	static int selectedLevel = 1;

	// codes typed on the about screen
	static boolean cheatInputEnabled = true;
	static String typedCode = "";
	static boolean allLevelsCheat;
	static boolean moneyCheat;
	static boolean cheat7775Enabled;
	static boolean cheat1115Enabled;
	static boolean helpClosable = true;

	// JAD settings
	static String link;
	static Network network;
	static boolean demoMode;
	static boolean extraAvailable;

	// career
	static final int levelCount = 14;
	static byte level;
	static byte highestLevel;
	static int money;
	static int shownMoney;
	static int startMoney = 1300;
	static int levelBonus;
	static int stage;
	static final int[] prices = { 300, 600, 1000, 400, 550, 700, 850, 1200, 2500 };
	/**
	 * Slot 0 starts at 0 and the others at -1; prepareLevel sets slots 1 to 3 to their
	 * levelEquipment value minus one.
	 */
	static byte[] equipment = { 0, -1, -1, -1 };
	static byte[] levelEquipment = { 0, 0, 0, 0 };
	static byte raceMode;
	static int customLevelId;
	static byte equipmentSlot;
	static int activeItem;
	static int selectedItem;
	static boolean autoStart;
	static boolean customMode;
	static boolean singleRaceMode;

	// round
	static int gameState;
	static String[] messageLines;
	static boolean networkGame;
	static int score;
	static int opponentScore;

	// read only by the screens that no path opens
	static String[][] textPages;
	static int textScrollX;
	static int textScrollY;
	static int[] ranking;
	static int[] rankingScores;
	static int[] playerColors;
	static int[] currentSetup;
	static int[] defaultSetup;

	static String levelName(int level)
	{
		// levels 1..10 are texts 31..40, 11 is text 60, 12 and 13 are texts 27 and 28
		return texts[level == 12 ? 27 : level == 13 ? 28 : level <= 10 ? 30 + level : 49 + level];
	}

	static void vibrate()
	{
		Display.getDisplay(NET_Lizard.midlet).vibrate(300);
	}

	static void startMusic()
	{
		// Returning while a player exists keeps repeated calls from starting a second copy of the
		// music.
		if (!soundOn || SoundPlayer.player != null)
		{
			return;
		}
		try
		{
			InputStream in = GameState.class.getResourceAsStream("/menu.mid");
			SoundPlayer.player = Manager.createPlayer(in, "audio/midi");
			SoundPlayer.player.setLoopCount(-1);
			SoundPlayer.player.start();
			SoundPlayer.applyVolume();
		}
		catch (Exception e)
		{
			// a phone without a working player plays no music
			SoundPlayer.player = null;
		}
	}

	static void stopMusic()
	{
		try
		{
			// With no player open this throws and the empty catch swallows it, so stopMusic may be
			// called at any time.
			SoundPlayer.player.close();
		}
		catch (Exception e)
		{}
		SoundPlayer.player = null;
	}

	static void saveProgress(byte level)
	{
		int[] options = ResourceLoader.options;
		// Keeps the highest level reached, so replaying level 2 after reaching 3 still stores 3.
		options[4] = Math.max(highestLevel, level);
		options[5] = 1;
		// after the last level the game goes on with level 0
		options[6] = level < levelCount ? level : 0;
		// each level keeps its money and the equipment fitted for it
		int at = 7 + level * 5;
		// For level 1, at is 12: money goes to options[12] and slots 0 to 3 to options[13] through
		// options[16].
		options[at] = money;
		for (int slot = 0; slot < 4; slot++)
		{
			options[at + 1 + slot] = levelEquipment[slot];
		}
		ResourceLoader.saveOptions();
	}

	static void prepareLevel(byte level)
	{
		int at = 7 + level * 5;
		money = shownMoney = ResourceLoader.options[at];
		// Slot 0 is not read back; a stored slot value of 1 gives equipment 0, and a stored 0
		// gives -1.
		for (int slot = 1; slot < 4; slot++)
		{
			levelEquipment[slot] = (byte) ResourceLoader.options[at + 1 + slot];
			equipment[slot] = (byte) (levelEquipment[slot] - 1);
		}
	}

	static void loadResources(boolean forLevel)
	{
		if (!forLevel)
		{
			GameScreen.loadImages();
			GameScreen.loadDescriptions();
			// A background that fails to load leaves the previous one in place.
			try
			{
				background = ResourceLoader.loadBackground("or");
			}
			catch (Exception e)
			{}
			return;
		}
		// While drawingOverlay is set, GameCanvas.paint draws the screen over the race for each
		// progress frame.
		GameScreen.drawingOverlay = true;
		// Twenty-one frames from 0 to 100: twenty of 40 ms and one of 1000 ms, about 1.8 seconds
		// plus painting.
		for (GameScreen.progress = 0; GameScreen.progress <= 100; GameScreen.progress += 5)
		{
			NET_Lizard.canvas.repaint();
			NET_Lizard.canvas.serviceRepaints();
			// the hint, shown at 15, stays a second to be read
			GameCanvas.pause(GameScreen.progress == 15 ? 1000 : 40);
		}
		Race.level = customMode || singleRaceMode ? customLevelId : level;
		GameScreen.drawingOverlay = false;
	}

	static void unloadLevel()
	{
		// the stand-in race holds nothing to free
		Race.level = 0;
	}

	static void resetRound()
	{
		gameState = 0;
		score = 0;
		opponentScore = 0;
	}

	/**
	 * Clearing menuActive makes GameCanvas send keys to Race instead of the menu.
	 */
	static void beginLevel()
	{
		stopMusic();
		GameScreen.menuActive = false;
		paused = false;
	}

	static void restartLevel()
	{
		loadResources(true);
		resetRound();
		beginLevel();
	}

	static void changeState(int state)
	{
		gameState = state;
		// state 14 is finishing last; the others read as a win
		messageLines = ResourceLoader.instance.wrapText(texts[state == 14 ? 53 : 54], font, 330, true);
		GameScreen.screen = 13;
		GameScreen.menuActive = true;
		paused = true;
	}

	static void showDemoInfo()
	{
		GameScreen.screen = 40;
	}

	static void startRequest()
	{
		network.connecting = true;
		network.thread = new Thread(network);
		network.thread.start();
	}

	/**
	 * Needs a response holding a space; "4 15" gives level 4 and 15 rounds.
	 */
	static void handleResponse()
	{
		// the answer is "level rounds"
		int space = network.response.indexOf(' ');
		selectedLevel = Integer.parseInt(network.response.substring(0, space));
		roundLimit = Integer.parseInt(network.response.substring(space + 1).trim());
		startNetworkGame();
	}

	static void startNetworkGame()
	{
		// A pick at or above levelCount indexes ProgressMeter.levelIds, so 16 reads levelIds[2].
		int id = selectedLevel < levelCount ? selectedLevel : ProgressMeter.levelIds[selectedLevel - levelCount];
		// connected is assigned after send returns, so the reset that close makes inside send does
		// not undo it.
		network.connected = network.send(new StringBuffer().append("match?level=").append(id).append("&rounds=")
				.append(roundLimit).toString()) != null;
		networkGame = true;
		level = (byte) id;
		restartLevel();
	}

	// screens 22 and 20, which no path opens, call these two
	static void acceptConnection()
	{}

	static void startConnection()
	{}
}
