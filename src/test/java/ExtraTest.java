/*
 * Extra opens screen 80, whose first entry is Back, and FIRE returns to the main menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExtraTest
{
	@Test
	public void extraShowsTheLevelInfo() throws Exception
	{
		Game.start();
		Game.toMainMenu();
		Game.choose(77);
		assertEquals(80, GameScreen.lastScreen);
		assertEquals("Back", GameScreen.items[0]);
		Game.press(Game.FIRE);
		assertEquals(1, GameScreen.lastScreen);
	}
}
