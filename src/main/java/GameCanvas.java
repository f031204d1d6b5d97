import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// the screen and the game loop; keys wait for the loop so that they act between frames
class GameCanvas extends Canvas implements Runnable
{
	static final int SOFT_LEFT = -6;
	static final int SOFT_RIGHT = -7;
	Vector keys = new Vector();
	// UP or DOWN while held
	int heldAction;

	GameCanvas()
	{
		setFullScreenMode(true);
	}

	protected void paint(Graphics graphics)
	{
		int screen = GameScreen.screen;
		boolean menu = GameScreen.menuActive || GameScreen.drawingOverlay;
		// these screens show the race under them
		if (!menu || GameState.networkGame || screen == 2 || screen == 6 || screen == 7 || screen == 13)
		{
			Race.paint(graphics);
		}
		if (menu)
		{
			GameScreen.paint(graphics);
		}
	}

	protected void keyPressed(int key)
	{
		int action = getGameAction(key);
		heldAction = action == UP || action == DOWN ? action : 0;
		keys.addElement(new Integer(key));
	}

	protected void keyReleased(int key)
	{
		heldAction = 0;
		GameState.keyRepeat = 0;
	}

	public void run()
	{
		while (GameState.running)
		{
			step();
			pause(GameState.transitionDelay);
		}
		GameState.stopMusic();
		ResourceLoader.saveOptions();
		NET_Lizard.midlet.notifyDestroyed();
	}

	// one frame of the game, painted before another can begin: the keys pressed since the last
	// one, or the held key's repeat
	synchronized void step()
	{
		if (keys.isEmpty() && heldAction == UP && GameScreen.menuActive)
		{
			GameScreen.moveUp();
		}
		if (keys.isEmpty() && heldAction == DOWN && GameScreen.menuActive)
		{
			GameScreen.moveDown();
		}
		while (!keys.isEmpty())
		{
			int key = ((Integer) keys.elementAt(0)).intValue();
			keys.removeElementAt(0);
			// a new press is no repeat, even when its release came first
			GameState.keyRepeat = 0;
			handleKey(key);
		}
		if (GameScreen.menuActive)
		{
			GameScreen.applyScreenChange();
		}
		repaint();
		serviceRepaints();
	}

	void handleKey(int key)
	{
		if (GameState.cheatInputEnabled && (key >= KEY_NUM0 && key <= KEY_NUM9 || key == KEY_POUND || key == KEY_STAR))
		{
			GameState.typedCode = new StringBuffer().append(GameState.typedCode).append((char) key).toString();
		}
		int action = getGameAction(key);
		// 5 is the phone's fire key
		boolean fire = action == FIRE || key == KEY_NUM5;
		if (!GameScreen.menuActive)
		{
			if (key == SOFT_RIGHT)
			{
				GameScreen.screen = 2;
				GameScreen.menuActive = true;
				GameState.paused = true;
			}
			else
			{
				Race.keyPressed(key, fire);
			}
			return;
		}
		if (action == UP)
		{
			GameScreen.moveUp();
		}
		else if (action == DOWN)
		{
			GameScreen.moveDown();
		}
		else if (action == LEFT)
		{
			GameScreen.moveLeft();
		}
		else if (action == RIGHT)
		{
			GameScreen.moveRight();
		}
		else if (fire || key == SOFT_LEFT)
		{
			GameScreen.confirm();
		}
		else if (key == SOFT_RIGHT && GameScreen.screen == 2)
		{
			// the pause menu's right soft key reads Continue
			GameScreen.resumeOrPause();
		}
		else if (key == SOFT_RIGHT)
		{
			GameScreen.cancelAction();
		}
	}

	static void pause(int milliseconds)
	{
		try
		{
			Thread.sleep(milliseconds);
		}
		catch (InterruptedException e)
		{}
	}
}
