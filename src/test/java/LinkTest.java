/*
 * Chooses the link twice. While the emulator refuses platformRequest, the game shows licence
 * screen 85 with its text, and FIRE goes back to the main menu. With the real emulator back, the
 * link ends the game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

public class LinkTest
{
	@Test
	public void theLinkEndsTheGameOrShowsTheLicenceWhenRefused() throws Exception
	{
		Game.start();
		Game.toMainMenu();
		// a platform that refuses the request
		MicroEmulator emulator = MIDletBridge.getMicroEmulator();
		// The proxy throws only for platformRequest and passes every other call to the real
		// emulator.
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { MicroEmulator.class }, (proxy, method, arguments) -> {
					if (method.getName().equals("platformRequest"))
					{
						throw new SecurityException("refused");
					}
					return method.invoke(emulator, arguments);
				}));
		Game.choose(76);
		assertEquals(85, GameScreen.lastScreen);
		assertEquals("This game is licensed for use on one phone. More games and updates can be found at"
				+ " http://127.0.0.1:8765/games", String.join(" ", GameScreen.items));
		Game.press(Game.FIRE);
		assertEquals(1, GameScreen.lastScreen);
		MIDletBridge.setMicroEmulator(emulator);
		Game.choose(76);
		assertFalse(GameState.running);
	}
}
