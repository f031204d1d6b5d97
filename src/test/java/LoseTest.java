/*
 * Starts a new game, loses the race with the 0 key, and checks that the loss message appears and
 * that dismissing it restarts level 1 instead of moving on.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class LoseTest
{
	@Test
	public void losingRestartsTheLevel() throws Exception
	{
		Game.start();
		Game.toMainMenu();
		Game.choose(2);
		// FIRE picks the first mode and opens the shop, LEFT and FIRE there start the race, and 0
		// ends the race in last place.
		Game.press(Game.FIRE, Game.LEFT, Game.FIRE, '0');
		assertEquals(13, GameScreen.lastScreen);
		assertArrayEquals(new String[] { "You lost" }, GameState.messageLines);
		Game.press(Game.FIRE);
		// Dismissing the message must clear the menu, pause and overlay flags so that the race
		// runs again.
		assertFalse(GameScreen.menuActive || GameState.paused || GameScreen.drawingOverlay);
		assertEquals(1, Race.level);
		assertEquals(1, GameState.level);
	}
}
