/*
 * Starts with the Demo property, where the main menu begins with Trial, which shows notice screen
 * 40. After all levels are unlocked, picking the second level shows the notice too, and playing
 * level 1 through clears active and shows it again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class DemoTest
{
	@Test
	public void theDemoShowsItsNoticeAndEndsAfterALevel() throws Exception
	{
		Game.start("Demo: true");
		Game.toMainMenu();
		assertEquals("Trial", GameScreen.items[0]);
		Game.press(Game.FIRE);
		assertEquals(40, GameScreen.lastScreen);
		assertEquals(13, GameScreen.screenTitleId);
		Game.press(Game.FIRE);
		assertEquals(1, GameScreen.lastScreen);
		Game.choose(9);
		Game.type("#2225");
		Game.choose(6);
		Game.press(Game.DOWN, Game.FIRE);
		assertEquals(40, GameScreen.lastScreen);
		Game.press(Game.FIRE);
		Game.choose(6);
		Game.press(Game.FIRE);
		assertEquals(31, GameScreen.lastScreen);
		Game.press(Game.FIRE, Game.LEFT, Game.FIRE, Game.FIRE, Game.FIRE);
		assertFalse(GameState.active);
		assertEquals(40, GameScreen.lastScreen);
	}
}
