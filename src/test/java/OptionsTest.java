/*
 * Changes some settings and restarts the MIDlet to check that they persist, then uses the settings
 * screen's reset entry. A first FIRE on its confirmation cancels, while DOWN and FIRE clear the
 * settings and the saved progress. After another restart the defaults are back and Continue is
 * gone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class OptionsTest
{
	@Test
	public void settingsAreKeptAndResetAcrossRestarts() throws Exception
	{
		Game.start();
		Game.toMainMenu();
		Game.choose(7);
		// FIRE toggles the second and third rows, and RIGHT raises the fourth row's graphics level
		// from 0 to 1.
		Game.press(Game.DOWN, Game.FIRE, Game.DOWN, Game.FIRE, Game.DOWN, Game.RIGHT);
		// There are five rows while no progress has been saved.
		assertEquals(5, GameScreen.itemCount);
		Game.restart();
		Game.toMainMenu();
		assertTrue(GameState.alternateMode && GameState.vibrationOn);
		assertEquals(1, GameState.graphicsLevel);
		// saved progress shows the reset entry
		Game.choose(2);
		// A race is started, paused, and left through entry 25 and its confirmation, which leaves
		// progress that the settings react to.
		Game.press(Game.FIRE, Game.LEFT, Game.FIRE, Game.SOFT_RIGHT);
		Game.choose(25);
		Game.press(Game.DOWN, Game.FIRE);
		Game.choose(7);
		// music on
		Game.press(Game.RIGHT);
		Game.choose(42);
		// Entry 42 opens confirmation screen 70, and FIRE on its first row returns to settings
		// screen 3 with nothing changed.
		assertEquals(70, GameScreen.screen);
		Game.press(Game.FIRE);
		assertEquals(3, GameScreen.lastScreen);
		Game.choose(42);
		// DOWN and FIRE confirm the reset, which leads to screen 71, turns vibration off and stops
		// the music started above.
		Game.press(Game.DOWN, Game.FIRE);
		assertEquals(71, GameScreen.lastScreen);
		assertFalse(GameState.vibrationOn);
		assertNull(SoundPlayer.player);
		Game.press(Game.FIRE);
		assertEquals(3, GameScreen.lastScreen);
		assertEquals(5, GameScreen.itemCount);
		Game.restart();
		Game.toMainMenu();
		assertFalse(GameState.alternateMode || GameState.vibrationOn);
		assertEquals(0, GameState.graphicsLevel);
		// Continue is missing because the reset also cleared the saved progress.
		assertFalse(Arrays.asList(GameScreen.items).contains("Continue"));
	}
}
