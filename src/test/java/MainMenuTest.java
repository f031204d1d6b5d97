/*
 * Checks the main menu's nine entries, cursor wrapping at both ends with the scroll offset
 * following it, key repeat while DOWN is held, and the exit confirmation that stops the game and
 * releases the emulator's current MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MainMenuTest
{
	@Test
	public void menuMovesWrapsRepeatsAndAsksBeforeExit() throws Exception
	{
		Game.start();
		Game.toMainMenu();
		assertEquals(9, GameScreen.itemCount);
		assertEquals("New game", GameScreen.items[0]);
		assertEquals("Exit", GameScreen.items[8]);
		Game.press(Game.UP);
		assertEquals(8, GameScreen.cursor);
		// Wrapping up to the last entry scrolls it into the bottom visible row, so with 9 entries
		// the offset is 9 - visibleRows.
		assertEquals(9 - GameScreen.visibleRows, GameScreen.scrollOffset);
		Game.press(Game.DOWN);
		assertEquals(0, GameScreen.cursor);
		assertEquals(0, GameScreen.scrollOffset);
		// the loop waits while the test holds the canvas, so each step is one frame
		synchronized (NET_Lizard.canvas)
		{
			NET_Lizard.canvas.keyPressed(Game.DOWN);
			NET_Lizard.canvas.step();
			NET_Lizard.canvas.step();
			NET_Lizard.canvas.step();
			NET_Lizard.canvas.step();
			// After the press and four frames the cursor is on row 1.
			assertEquals(1, GameScreen.cursor);
			NET_Lizard.canvas.step();
			NET_Lizard.canvas.step();
			// Two more frames bring the cursor to row 3, so from here the held key repeats once
			// per frame.
			assertEquals(3, GameScreen.cursor);
			NET_Lizard.canvas.keyReleased(Game.DOWN);
		}
		// SOFT_RIGHT on the main menu opens screen 8, and FIRE on its first row goes back to
		// screen 1.
		Game.press(Game.SOFT_RIGHT);
		assertEquals(8, GameScreen.screen);
		Game.press(Game.FIRE);
		assertEquals(1, GameScreen.screen);
		// DOWN and FIRE on that screen confirm the exit and stop the loop.
		Game.press(Game.SOFT_RIGHT, Game.DOWN, Game.FIRE);
		assertFalse(GameState.running);
		// The wait gives the shutdown time to finish before the test checks that the emulator no
		// longer holds this MIDlet.
		Thread.sleep(500);
		assertNotSame(NET_Lizard.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
