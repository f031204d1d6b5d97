/*
 * Opens each of the three race modes from New game, checking that each one enters the shop with
 * 1300 money and that RIGHT and FIRE in the shop lead back to the main menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewGameTest
{
	@Test
	public void eachModeOpensTheShop() throws Exception
	{
		Game.start();
		Game.toMainMenu();
		for (int mode = 0; mode < 3; mode++)
		{
			Game.choose(2);
			assertEquals(31, GameScreen.screen);
			assertEquals("Back", GameScreen.items[3]);
			// The test passes 19 + mode, so ids 19 to 21 map to raceMode 0 to 2.
			Game.choose(19 + mode);
			assertEquals(29, GameScreen.lastScreen);
			assertEquals(mode, GameState.raceMode);
			assertEquals(1300, GameState.money);
			Game.press(Game.RIGHT, Game.FIRE);
			assertEquals(1, GameScreen.lastScreen);
		}
	}
}
