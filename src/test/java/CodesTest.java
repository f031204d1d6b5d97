/*
 * Types codes on the about screen, text 9. "2225" without a leading # changes nothing, and "#2225"
 * unlocks all levels, so the level list has 8 entries. "#8885" switches start money between 40000
 * and 1300, and "#7775" and "#1115" set their flags.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CodesTest
{
	@Test
	public void codesOnTheAboutScreenToggleTheirOptions() throws Exception
	{
		Game.start();
		Game.toMainMenu();
		Game.choose(9);
		Game.type("2225");
		assertFalse(GameState.allLevelsCheat);
		Game.choose(9);
		Game.type("#2225");
		assertTrue(GameState.allLevelsCheat);
		assertEquals(1, GameScreen.lastScreen);
		Game.choose(6);
		assertEquals(8, GameScreen.itemCount);
		assertEquals("Harbour", GameScreen.items[0]);
		Game.press(Game.SOFT_RIGHT);
		Game.choose(9);
		Game.type("#8885");
		assertEquals(40000, GameState.startMoney);
		Game.choose(9);
		Game.type("#8885");
		assertEquals(1300, GameState.startMoney);
		Game.choose(9);
		Game.type("#7775");
		Game.choose(9);
		Game.type("#1115");
		assertTrue(GameState.cheat7775Enabled && GameState.cheat1115Enabled);
	}
}
