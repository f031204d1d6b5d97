/*
 * Starts the game. The first call loads texts, font, saved options, stored level ids and menu
 * resources, and reads the JAD properties. It then builds the canvas, runs one frame and starts
 * its loop thread. Every call shows the canvas, and destroyApp clears running, which ends that
 * loop.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class NET_Lizard extends MIDlet
{
	static NET_Lizard midlet;
	static GameCanvas canvas;

	protected void startApp()
	{
		// a MIDlet resumed after pauseApp is set up already
		if (midlet != this)
		{
			midlet = this;
			ResourceLoader.instance = new ResourceLoader();
			GameState.texts = ResourceLoader.split(ResourceLoader.instance.loadText("tx"), '\n');
			GameScreen.textRenderer = GameState.font = new TextRenderer();
			// Options are loaded before they are applied, since applyOptions reads the options
			// array.
			ResourceLoader.loadOptions();
			ResourceLoader.applyOptions();
			ProgressMeter.levelIds = ProgressMeter.loadLevelIds();
			GameState.loadResources(false);
			GameState.link = getAppProperty("Link");
			String server = getAppProperty("Server-URL");
			if (server != null)
			{
				GameState.network = new Network(server);
			}
			GameState.demoMode = "true".equals(getAppProperty("Demo"));
			GameState.extraAvailable = "true".equals(getAppProperty("Extra"));
			GameState.running = true;
			GameState.paused = true;
			GameScreen.menuActive = true;
			canvas = new GameCanvas();
			// the first screen is set up before the canvas shows
			canvas.step();
			new Thread(canvas).start();
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp()
	{}

	protected void destroyApp(boolean unconditional)
	{
		GameState.running = false;
	}
}
