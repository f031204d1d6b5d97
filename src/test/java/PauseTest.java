/*
 * Starts a race and opens the pause menu with SOFT_RIGHT again and again, checking each way out of
 * it. These are resume, SOFT_RIGHT again, and entry 24, which resets gameState to 0. It also
 * covers the settings rows, two confirmations that can be cancelled, leaving for the main menu,
 * and exiting the game from a race.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest
{
	/**
	 * Each pause must leave screen 2 as the last one drawn, with both the menu flag and the pause
	 * flag set.
	 */
	static void pause()
	{
		Game.press(Game.SOFT_RIGHT);
		assertEquals(2, GameScreen.lastScreen);
		assertTrue(GameScreen.menuActive && GameState.paused);
	}

	@Test
	public void pauseMenuResumesRestartsSetsAndLeaves() throws Exception
	{
		Game.start();
		Game.toMainMenu();
		Game.choose(2);
		Game.press(Game.FIRE, Game.LEFT, Game.FIRE);
		pause();
		Game.choose(3);
		assertFalse(GameScreen.menuActive || GameState.paused);
		pause();
		Game.press(Game.SOFT_RIGHT);
		assertFalse(GameScreen.menuActive || GameState.paused);
		// SOFT_RIGHT closes the pause menu just as resume does, and the screen stays 2.
		assertEquals(2, GameScreen.screen);
		pause();
		Game.choose(24);
		assertFalse(GameScreen.menuActive || GameState.paused);
		assertEquals(0, GameState.gameState);
		pause();
		Game.choose(16);
		Game.press(Game.RIGHT);
		// Entry 16 opens the settings from the pause menu, where RIGHT on the first row sets the
		// volume to 20.
		assertEquals(20, SoundPlayer.volume);
		Game.press(Game.DOWN, Game.FIRE, Game.DOWN, Game.LEFT);
		// This list has no alternate-mode row, so FIRE on the second row turns vibration on and
		// LEFT on the third wraps graphics from 0 to 2.
		assertTrue(GameState.vibrationOn);
		assertEquals(2, GameState.graphicsLevel);
		Game.choose(25);
		// Entry 25 asks for confirmation on screen 6, and FIRE on its first row cancels back to
		// the pause menu.
		assertEquals(6, GameScreen.lastScreen);
		Game.press(Game.FIRE);
		assertEquals(2, GameScreen.lastScreen);
		Game.choose(10);
		// Entry 10 asks for confirmation on screen 7, which is cancelled in the same way.
		assertEquals(7, GameScreen.lastScreen);
		Game.press(Game.FIRE);
		assertEquals(2, GameScreen.lastScreen);
		Game.choose(25);
		Game.press(Game.DOWN, Game.FIRE);
		// DOWN and FIRE confirm entry 25 and leave for the main menu.
		assertEquals(1, GameScreen.lastScreen);
		Game.choose(2);
		Game.press(Game.FIRE, Game.LEFT, Game.FIRE);
		pause();
		Game.choose(10);
		// Confirming entry 10 from inside a race stops the game loop.
		Game.press(Game.DOWN, Game.FIRE);
		assertFalse(GameState.running);
	}
}
