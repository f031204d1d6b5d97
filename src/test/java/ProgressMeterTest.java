/*
 * Picks levels from the 13-entry list that entry 73 shows, plays them in custom mode and checks
 * the records stored for each level. Saving the same level again keeps a single record, and after
 * a restart the list labels each played level with its result.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class ProgressMeterTest
{
	/**
	 * Returns whatever the display shows after entry 73, which is a List rather than the game
	 * canvas.
	 */
	static List openList()
	{
		Game.choose(73);
		return (List) Display.getDisplay(NET_Lizard.midlet).getCurrent();
	}

	static void pick(int index) throws Exception
	{
		List list = openList();
		assertEquals(13, list.size());
		list.setSelectedIndex(index, true);
		// Holding the canvas lock keeps the game loop from running a frame while the selection is
		// applied.
		synchronized (NET_Lizard.canvas)
		{
			new ProgressMeter().commandAction(List.SELECT_COMMAND, list);
		}
		Game.awaitStart();
	}

	@Test
	public void aPickedLevelIsPlayedAndItsStateStored() throws Exception
	{
		Game.start();
		Game.toMainMenu();
		assertEquals("Canyon", openList().getString(4));
		pick(4);
		assertEquals(29, GameScreen.lastScreen);
		// A picked level opens the shop with 8000 money and with custom mode on.
		assertEquals(8000, GameState.money);
		assertTrue(GameState.customMode);
		Game.press(Game.LEFT, Game.FIRE);
		assertEquals(5, Race.level);
		// 0 loses the race, FIRE dismisses the message, and SOFT_RIGHT opens the pause menu.
		Game.press('0', Game.FIRE, Game.SOFT_RIGHT);
		Game.choose(25);
		Game.press(Game.DOWN, Game.FIRE);
		// After the loss only level 5 has a record.
		assertArrayEquals(new int[] { 5 }, ProgressMeter.levelIds);
		// the level's record is stored again, not added
		GameScreen.syncPage();
		assertArrayEquals(new int[] { 5 }, ProgressMeter.levelIds);
		// a race won in custom mode stores its state and returns to the main menu
		pick(1);
		// FIRE wins, which in custom mode ends with state 17, and the next FIREs lead back to the
		// main menu and clear custom mode.
		Game.press(Game.LEFT, Game.FIRE, Game.FIRE, Game.FIRE);
		assertEquals(1, GameScreen.lastScreen);
		assertFalse(GameState.customMode);
		Game.restart();
		Game.toMainMenu();
		// Each entry shows the level name and then the stored result, where state 2 reads You lost
		// and state 1 reads You won.
		assertEquals("Canyon: You lost", openList().getString(4));
		assertEquals("Old town: You won", openList().getString(1));
	}
}
