/*
 * Stores a record for level 5 before a restart. Entry 74 then lists only that level for a single
 * race, which opens the shop with 8000 money and returns to the main menu when done. The network
 * level choice gains a 14th entry that plays level 5.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StoredLevelsTest
{
	@Test
	public void aStoredLevelIsRacedAloneAndExtendsTheNetworkLevels() throws Exception
	{
		Game.start("Server-URL: http://127.0.0.1:" + MatchServer.start(0).getAddress().getPort() + "/");
		ProgressMeter.store(0, 5, 1, (byte) 0);
		Game.restart();
		Game.toMainMenu();
		Game.choose(74);
		assertArrayEquals(new String[] { "Canyon", "Back" }, GameScreen.items);
		Game.press(Game.FIRE);
		assertEquals(29, GameScreen.lastScreen);
		assertEquals(8000, GameState.money);
		assertTrue(GameState.singleRaceMode);
		Game.press(Game.LEFT, Game.FIRE);
		assertEquals(5, Race.level);
		// FIRE wins the race and a second FIRE closes the message, which ends single-race mode at
		// the main menu.
		Game.press(Game.FIRE, Game.FIRE);
		assertEquals(1, GameScreen.lastScreen);
		assertFalse(GameState.singleRaceMode);
		Game.choose(6);
		assertEquals(11, GameScreen.itemCount);
		Game.press(Game.SOFT_RIGHT);
		Game.choose(50);
		Game.choose(51);
		Game.press(Game.DOWN, Game.DOWN, Game.LEFT);
		// LEFT from level 1 now wraps to 14 rather than 13, the slot added for the stored level.
		assertEquals(14, GameState.selectedLevel);
		// Two UPs and FIRE start the race on level choice 14, which plays level 5.
		Game.press(Game.UP, Game.UP, Game.FIRE);
		assertEquals(5, Race.level);
	}
}
