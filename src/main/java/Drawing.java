/*
 * Paints a rectangle blended at alpha by building one ARGB row and drawing it with drawRGB once
 * per line.
 */
import javax.microedition.lcdui.Graphics;

class Drawing
{
	static void fillTranslucentRect(Graphics graphics, int x, int y, int width, int height, int rgb, int alpha)
	{
		int[] row = new int[width];
		for (int i = 0; i < width; i++)
		{
			row[i] = alpha << 24 | rgb;
		}
		for (int line = 0; line < height; line++)
		{
			graphics.drawRGB(row, 0, width, x, y + line, width, 1, true);
		}
	}
}
