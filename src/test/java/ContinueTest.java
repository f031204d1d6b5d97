/*
 * Saves progress through level 1, restarts with the RMS kept, and checks that Continue restores
 * level 2, 2000 money and no equipment and that the level list shows the two levels reached.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ContinueTest
{
	@Test
	public void continueAndTheLevelListAfterARestart() throws Exception
	{
		Game.start();
		Game.toMainMenu();
		Game.choose(2);
		Game.press(Game.FIRE, Game.FIRE, Game.LEFT, Game.FIRE, Game.FIRE, Game.FIRE);
		Game.restart();
		Game.toMainMenu();
		Game.choose(3);
		assertEquals(30, GameScreen.lastScreen);
		assertEquals(2, GameState.level);
		assertEquals(2000, GameState.money);
		assertArrayEquals(new byte[] { 0, -1, -1, -1 }, GameState.equipment);
		Game.press(Game.RIGHT, Game.FIRE);
		Game.choose(6);
		assertArrayEquals(new String[] { "Harbour", "Old town", "Back" }, GameScreen.items);
		Game.press(Game.FIRE);
		assertEquals(31, GameScreen.lastScreen);
		Game.press(Game.SOFT_RIGHT);
		Game.choose(6);
		// Zeroed so the next check shows that starting level 2 reads its money back from the saved
		// options.
		GameState.money = 0;
		Game.press(Game.DOWN, Game.FIRE);
		assertFalse(GameScreen.menuActive);
		assertEquals(2, Race.level);
		assertEquals(2000, GameState.money);
	}
}
