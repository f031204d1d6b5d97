/*
 * Measures and draws text in one large proportional font; drawString draws the whole text through
 * drawSubstring, which sets font and colour on the Graphics before each draw.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// draws the game's texts in one light colour
class TextRenderer
{
	Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);

	int getHeight()
	{
		return font.getHeight();
	}

	int stringWidth(String text)
	{
		return font.stringWidth(text);
	}

	void drawString(Graphics graphics, String text, int x, int y, int anchor)
	{
		drawSubstring(graphics, text, 0, text.length(), x, y, anchor);
	}

	void drawSubstring(Graphics graphics, String text, int offset, int length, int x, int y, int anchor)
	{
		graphics.setFont(font);
		graphics.setColor(15265008);
		graphics.drawSubstring(text, offset, length, x, y, anchor);
	}
}
