/*
 * Buys equipment and presses Go on level 1, then checks the saved flag, 1000 money at options[12]
 * and slot 1 at options[14], and that the race runs with menus and overlay off.
 */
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
		// the engine bought into slot 1 is the active item; the empty slot 2 (-1) is skipped
		assertEquals(1, GameState.equipmentSlot);
		assertEquals(0, GameState.activeItem);
		assertFalse(GameScreen.drawingOverlay);
		assertFalse(GameScreen.menuActive || GameState.paused);
	}
}
