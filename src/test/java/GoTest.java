import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class GoTest
{
	@Test
	public void goSavesLoadsAndBeginsTheRace() throws Exception
	{
		Game.start();
		Game.toMainMenu();
		Game.choose(2);
		Game.press(Game.FIRE, Game.FIRE, Game.LEFT, Game.FIRE);
		assertEquals(1, ResourceLoader.options[5]);
		assertEquals(1000, ResourceLoader.options[7 + 5]);
		assertEquals(1, ResourceLoader.options[7 + 5 + 2]);
		assertEquals(1, Race.level);
		assertFalse(GameScreen.drawingOverlay);
		assertFalse(GameScreen.menuActive || GameState.paused);
	}
}
