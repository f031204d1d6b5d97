/*
 * Starts a local match server and passes its URL as the Server-URL property, then steps through
 * the network options, where the round limit and the level wrap at both ends. It then announces
 * and plays a race up to the round limit and closes the score screen, which drops the connection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class NetworkOptionsTest
{
	@Test
	public void optionsStartAnAnnouncedNetworkRaceUpToTheRoundLimit() throws Exception
	{
		// Port 0 lets the system pick a free port, and the bound port is read back to build the
		// URL.
		int port = MatchServer.start(0).getAddress().getPort();
		Game.start("Server-URL: http://127.0.0.1:" + port + "/");
		Game.toMainMenu();
		Game.choose(50);
		Game.choose(51);
		Game.press(Game.DOWN, Game.LEFT);
		assertEquals(5, GameState.roundLimit);
		Game.press(Game.LEFT);
		// Lowering the limit below 5 wraps it to 120, raising it from 120 wraps it back to 5, and
		// FIRE raises it like RIGHT does, here from 5 to 10.
		assertEquals(120, GameState.roundLimit);
		Game.press(Game.RIGHT);
		assertEquals(5, GameState.roundLimit);
		Game.press(Game.FIRE);
		assertEquals(10, GameState.roundLimit);
		Game.press(Game.LEFT, Game.DOWN, Game.LEFT);
		// The level wraps the same way, between 1 and 13.
		assertEquals(13, GameState.selectedLevel);
		Game.press(Game.RIGHT);
		assertEquals(1, GameState.selectedLevel);
		Game.press(Game.FIRE);
		assertEquals(2, GameState.selectedLevel);
		Game.press(Game.LEFT, Game.LEFT);
		Game.choose(75);
		// The server keeps the announced match as the level and the round limit: level 13 and 5
		// rounds.
		assertEquals("13 5", MatchServer.match);
		assertTrue(GameState.networkGame && GameState.network.connected);
		assertEquals(13, Race.level);
		Game.press(Game.SOFT_RIGHT);
		assertTrue(Arrays.asList(GameScreen.items).contains("Restart"));
		Game.choose(3);
		// FIRE wins a round and 0 loses one, so after 2 wins and 2 losses the fifth round is still
		// to play.
		Game.press(Game.FIRE, '0', Game.FIRE, '0');
		assertEquals(2, GameState.score);
		// The fifth round, won here, makes 5 rounds and reaches the limit, so the score screen 24
		// opens.
		Game.press(Game.FIRE);
		assertEquals(24, GameScreen.lastScreen);
		// Closing the score returns to the main menu and clears both the connection and the
		// network flag.
		Game.press(Game.FIRE);
		assertEquals(1, GameScreen.lastScreen);
		assertEquals(null, GameState.network.connection);
		assertEquals(false, GameState.networkGame);
	}
}
