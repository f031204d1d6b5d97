import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class ProgressMeterTest
{
	static List openList()
	{
		Game.choose(73);
		return (List) Display.getDisplay(NET_Lizard.midlet).getCurrent();
	}

	@Test
	public void aPickedLevelIsPlayedAndItsStateStored() throws Exception
	{
		Game.start();
		Game.toMainMenu();
		List list = openList();
		assertEquals(13, list.size());
		assertEquals("Canyon", list.getString(4));
		list.setSelectedIndex(4, true);
		synchronized (NET_Lizard.canvas)
		{
			new ProgressMeter().commandAction(List.SELECT_COMMAND, list);
		}
		Game.awaitStart();
		assertEquals(29, GameScreen.lastScreen);
		assertEquals(8000, GameState.money);
		assertTrue(GameState.customMode);
		Game.press(Game.LEFT, Game.FIRE);
		assertEquals(5, Race.level);
		Game.press('0', Game.FIRE, Game.SOFT_RIGHT);
		Game.choose(25);
		Game.press(Game.DOWN, Game.FIRE);
		assertArrayEquals(new int[] { 5 }, ProgressMeter.levelIds);
		// the level's record is stored again, not added
		GameScreen.syncPage();
		assertArrayEquals(new int[] { 5 }, ProgressMeter.levelIds);
		Game.restart();
		Game.toMainMenu();
		assertEquals("Canyon: You lost", openList().getString(4));
	}
}
