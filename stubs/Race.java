import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// STAND-IN for the race engine and renderer, which are not part of this project. It draws the
// level's name and state, and the player's keys end the race: FIRE finishes first, 0 finishes
// last; in custom mode finishing first ends with state 17, which stores the level's state. A
// network race counts rounds won and lost that way up to the round limit, then shows the score
// (screen 24).
class Race
{
	static int level;

	static void paint(Graphics graphics)
	{
		graphics.setColor(3355443);
		graphics.fillRect(0, 0, 360, 640);
		TextRenderer font = GameState.font;
		String state = GameState.networkGame
				? new StringBuffer().append(GameState.opponentScore).append(":").append(GameState.score).append(" / ")
						.append(GameState.roundLimit).toString()
				: new StringBuffer().append("mode ").append(GameState.raceMode).append(", slots ")
						.append(GameState.equipment[1]).append(" ").append(GameState.equipment[2]).append(" ")
						.append(GameState.equipment[3]).toString();
		String name = level > 0 && level < GameState.levelCount ? GameState.levelName(level) : "";
		font.drawString(graphics, name, 180, 260, Graphics.TOP | Graphics.HCENTER);
		font.drawString(graphics, state, 180, 300, Graphics.TOP | Graphics.HCENTER);
		font.drawString(graphics, "FIRE: first   0: last", 180, 340, Graphics.TOP | Graphics.HCENTER);
	}

	static void keyPressed(int key, boolean fire)
	{
		if (!fire && key != Canvas.KEY_NUM0)
		{
			return;
		}
		if (!GameState.networkGame)
		{
			ProgressMeter.levelState = fire ? 1 : 2;
			GameState.changeState(fire ? GameState.customMode ? 17 : 1 : 14);
			return;
		}
		if (fire)
		{
			GameState.score++;
		}
		else
		{
			GameState.opponentScore++;
		}
		if (GameState.score + GameState.opponentScore >= GameState.roundLimit)
		{
			GameScreen.screen = 24;
			GameScreen.menuActive = true;
			GameState.paused = true;
		}
	}
}
