/*
 * Opens help and then about from the main menu, checks their first wrapped lines, scrolls help by
 * one row, and closes help with FIRE and about with SOFT_RIGHT.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextScreensTest
{
	@Test
	public void helpAndAboutScrollAndClose() throws Exception
	{
		Game.start();
		Game.toMainMenu();
		Game.choose(8);
		assertTrue(GameScreen.isListMode);
		assertEquals("Race through thirteen tracks and earn money", GameScreen.items[0]);
		// The help text has more lines than the visible rows, so it can scroll.
		assertTrue(GameScreen.itemCount > GameScreen.visibleRows);
		Game.press(Game.DOWN, Game.DOWN, Game.UP);
		// Two DOWNs and one UP leave the text scrolled down by one row.
		assertEquals(1, GameScreen.scrollOffset);
		Game.press(Game.FIRE);
		assertEquals(1, GameScreen.screen);
		Game.choose(9);
		assertEquals("Street racing game for MIDP 2.0 phones.", GameScreen.items[0]);
		Game.press(Game.SOFT_RIGHT);
		assertEquals(1, GameScreen.screen);
	}
}
