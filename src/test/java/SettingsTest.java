/*
 * Walks the settings screen row by row. The volume row steps up and down, wraps, and turns the
 * sound and its player on or off, the next two rows toggle with FIRE or LEFT, and the graphics row
 * wraps.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class SettingsTest
{
	@Test
	public void settingsChangeSoundVibrationGearboxAndGraphics() throws Exception
	{
		Game.start();
		Game.toMainMenu();
		Game.choose(7);
		assertEquals(3, GameScreen.screen);
		Game.press(Game.RIGHT);
		// RIGHT from 0 raises the volume to 10, turns sound on and starts the player.
		assertEquals(10, SoundPlayer.volume);
		assertTrue(GameState.soundOn);
		assertEquals(Player.STARTED, SoundPlayer.player.getState());
		Game.press(Game.LEFT);
		// Back at 0, sound is off and the player is released.
		assertEquals(0, SoundPlayer.volume);
		assertFalse(GameState.soundOn);
		assertNull(SoundPlayer.player);
		Game.press(Game.LEFT);
		// LEFT at 0 wraps the volume to 100.
		assertEquals(100, SoundPlayer.volume);
		assertTrue(GameState.soundOn);
		Game.press(Game.FIRE);
		// FIRE at 100 wraps the volume to 0.
		assertEquals(0, SoundPlayer.volume);
		assertFalse(GameState.soundOn);
		Game.press(Game.DOWN, Game.FIRE);
		assertTrue(GameState.alternateMode);
		Game.press(Game.LEFT);
		assertFalse(GameState.alternateMode);
		Game.press(Game.DOWN, Game.FIRE);
		assertTrue(GameState.vibrationOn);
		Game.press(Game.DOWN, Game.LEFT);
		// LEFT wraps graphics from 0 to 2, and FIRE at 2 wraps it back to 0.
		assertEquals(2, GameState.graphicsLevel);
		Game.press(Game.FIRE);
		assertEquals(0, GameState.graphicsLevel);
	}
}
