/*
 * Joins a network match in three tries: first no server listens, then a server answers with no
 * open match, then another player has announced level 4 with 15 rounds. Back from the match screen
 * clears the response, and joining again starts a network game on that level with that round
 * limit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.URL;

import org.junit.Test;

public class ConnectTest
{
	static void awaitAnswer() throws Exception
	{
		GameState.network.thread.join(5000);
		Game.press();
	}

	@Test
	public void connectFailsRetriesAndJoinsTheOpenMatch() throws Exception
	{
		// Port 0 hands out a free port; closing it leaves nothing listening there, so the first
		// request fails.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		Game.start("Server-URL: http://127.0.0.1:" + port + "/");
		Game.toMainMenu();
		Game.choose(50);
		Game.choose(52);
		assertEquals(63, GameScreen.lastScreen);
		awaitAnswer();
		assertNull(GameState.network.response);
		// a server with no open match
		MatchServer.start(port);
		Game.press(Game.FIRE);
		awaitAnswer();
		assertNull(GameState.network.response);
		// a match announced by another player
		new URL("http://127.0.0.1:" + port + "/match?level=4&rounds=15").openStream().close();
		Game.press(Game.FIRE);
		awaitAnswer();
		assertEquals("Level 4, Rounds 15", GameState.network.responseLines[0]);
		Game.press(Game.SOFT_RIGHT);
		assertEquals(61, GameScreen.lastScreen);
		assertNull(GameState.network.response);
		Game.choose(52);
		awaitAnswer();
		Game.press(Game.FIRE);
		assertTrue(GameState.networkGame);
		assertEquals(4, Race.level);
		assertEquals(15, GameState.roundLimit);
	}
}
