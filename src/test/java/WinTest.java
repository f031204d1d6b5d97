import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WinTest
{
	@Test
	public void winningPaysSavesAndOpensTheNextShop() throws Exception
	{
		Game.start();
		Game.toMainMenu();
		Game.choose(2);
		Game.press(Game.FIRE, Game.FIRE, Game.LEFT, Game.FIRE, Game.FIRE);
		assertEquals(13, GameScreen.lastScreen);
		assertArrayEquals(new String[] { "You won" }, GameState.messageLines);
		Game.press(Game.UP, Game.FIRE);
		assertEquals(2000, GameState.money);
		assertEquals(2000, GameState.shownMoney);
		assertEquals(2, GameState.level);
		assertEquals(2, GameState.highestLevel);
		assertEquals(2, ResourceLoader.options[6]);
		assertEquals(2000, ResourceLoader.options[7 + 2 * 5]);
		assertEquals(30, GameScreen.lastScreen);
		assertArrayEquals(new byte[] { 0, -1, -1, -1 }, GameState.equipment);
		// a key pressed on the message box moves no row: back from the shop, the main menu is at its top
		Game.press(Game.RIGHT, Game.FIRE);
		assertEquals(0, GameScreen.scrollOffset);
		Game.choose(3);
		// the last level leads to the about screen
		GameState.level = 13;
		Game.press(Game.LEFT, Game.FIRE, Game.FIRE, Game.FIRE);
		assertEquals(15, GameScreen.lastScreen);
		assertEquals(0, GameState.level);
		assertEquals(14, GameState.highestLevel);
		// a restarted game goes on as the running one does
		Game.restart();
		Game.toMainMenu();
		assertEquals(0, GameState.level);
	}
}
