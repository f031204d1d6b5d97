/*
 * Answers the opening sound question both ways across a restart. Yes sets volume 60 and sound on,
 * the default No leaves volume 0 and sound off, and both lead to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest
{
	@Test
	public void soundQuestionLeadsToTheMainMenu() throws Exception
	{
		Game.start();
		assertEquals(0, GameScreen.screen);
		assertEquals(15, GameScreen.screenTitleId);
		assertEquals("No", GameScreen.items[0]);
		assertEquals("Yes", GameScreen.items[1]);
		Game.press(Game.DOWN, Game.FIRE);
		assertEquals(1, GameScreen.lastScreen);
		assertEquals(60, SoundPlayer.volume);
		assertTrue(GameState.soundOn);
		Game.restart();
		// FIRE with the cursor still on the first row answers No.
		Game.press(Game.FIRE);
		assertEquals(1, GameScreen.lastScreen);
		assertEquals(0, SoundPlayer.volume);
		assertEquals(false, GameState.soundOn);
	}
}
