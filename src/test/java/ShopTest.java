/*
 * Buys, sells and swaps shop items starting from 1300 money, checking the money and the three
 * equipment slots after each step, including buys refused for lack of money. slide waits for the
 * item animation to end between moves.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShopTest
{
	// the next item slides in over 16 painted frames, and the keys wait for it
	static void slide(int key) throws Exception
	{
		Game.press(key);
		// At most 200 waits of 20 ms each, so a slide that gets stuck ends after about 4 seconds
		// and the next assert reports it.
		for (int wait = 0; wait < 200 && GameScreen.slideOffset != 0; wait++)
		{
			Thread.sleep(20);
		}
	}

	/**
	 * In this check slot 0 of equipment is 0, while slots 1 to 3 hold item indexes, or -1 when
	 * empty.
	 */
	static void assertShop(int money, int... slots)
	{
		assertEquals(money, GameState.money);
		assertArrayEquals(new byte[] { 0, (byte) slots[0], (byte) slots[1], (byte) slots[2] }, GameState.equipment);
	}

	@Test
	public void buySellSwapAndTooDear() throws Exception
	{
		Game.start();
		Game.toMainMenu();
		Game.choose(2);
		Game.press(Game.FIRE);
		assertEquals(10, GameScreen.itemDescriptions.length);
		// FIRE on item 0 buys it into slot 1 for 300, leaving 1300 - 300 = 1000, and FIRE again
		// sells it back for the full 300.
		Game.press(Game.FIRE);
		assertShop(1000, 0, -1, -1);
		Game.press(Game.FIRE);
		assertShop(1300, -1, -1, -1);
		slide(Game.UP);
		// UP from item 0 wraps to the last item, 8.
		assertEquals(8, GameScreen.selectedIndex);
		slide(Game.DOWN);
		slide(Game.DOWN);
		// Item 1 costs 600, leaving 1300 - 600 = 700, and goes into slot 1.
		Game.press(Game.FIRE);
		assertShop(700, 1, -1, -1);
		slide(Game.DOWN);
		slide(Game.DOWN);
		// Item 3 costs 400, leaving 700 - 400 = 300, and goes into slot 2.
		Game.press(Game.FIRE);
		assertShop(300, 1, 3, -1);
		// a swap that even the refund does not cover
		for (int item = 3; item < 7; item++)
		{
			slide(Game.DOWN);
		}
		Game.press(Game.FIRE);
		assertShop(300, 1, 3, -1);
		// dearer than the money held
		slide(Game.DOWN);
		Game.press(Game.FIRE);
		assertShop(300, 1, 3, -1);
		// a swap with the refund
		slide(Game.DOWN);
		// DOWN from item 8 wraps to item 0, which replaces item 1 in slot 1: 300 + 600 refund -
		// 300 = 600.
		Game.press(Game.FIRE);
		assertShop(600, 0, 3, -1);
		// The shown money counts toward the real amount over frames, so the test waits up to about
		// 4 seconds for it to catch up.
		for (int wait = 0; wait < 200 && GameState.shownMoney != GameState.money; wait++)
		{
			Thread.sleep(20);
		}
		assertEquals(600, GameState.shownMoney);
		Game.press(Game.LEFT, Game.LEFT);
		assertEquals(2, GameScreen.cursor);
		Game.press(Game.RIGHT);
		// RIGHT from cursor 2 wraps to 0.
		assertEquals(0, GameScreen.cursor);
		// LEFT wraps back to 2, and FIRE there leaves for the main menu.
		Game.press(Game.LEFT, Game.FIRE);
		assertEquals(1, GameScreen.lastScreen);
	}
}
