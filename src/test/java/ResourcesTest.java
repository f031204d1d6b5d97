/*
 * Checks text wrapping at a width that just fits "one two", the splitting of table rows, the
 * number of loaded texts, and that a missing image throws a RuntimeException whose message is the
 * image name.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ResourcesTest
{
	@Test
	public void textsWrapTablesSplitAndMissingImagesFail() throws Exception
	{
		Game.start();
		ResourceLoader loader = ResourceLoader.instance;
		int width = GameState.font.stringWidth("one two");
		// The width fits exactly "one two", so "three" moves to a second line.
		assertArrayEquals(new String[] { "one two", "three" }, loader.wrapText("one two three", GameState.font, width, true));
		// With the last argument true each newline ends a line, so two newlines in a row leave an
		// empty line.
		assertArrayEquals(new String[] { "one", "", "two" }, loader.wrapText("one\n\ntwo", GameState.font, width, true));
		// With it false the newline joins the words like a space, and the words still fit the
		// width.
		assertArrayEquals(new String[] { "one two" }, loader.wrapText("one\ntwo", GameState.font, width, false));
		// Empty input gives one empty line rather than an empty array.
		assertArrayEquals(new String[] { "" }, loader.wrapText("", GameState.font, width, true));
		// Row 8 of table wp splits into three strings.
		assertArrayEquals(new String[] { "Turbo", "A turbo for quick starts.", "+30% acceleration" }, loader.loadTable("wp")[8]);
		assertEquals(78, GameState.texts.length);
		// without the item pictures the shop shows the items' names
		assertNull(GameScreen.itemImages);
		try
		{
			ResourceLoader.loadImage("wm0");
			// This is reached only if loading the image did not throw.
			throw new AssertionError("loaded a missing image");
		}
		catch (RuntimeException e)
		{
			assertEquals("wm0", e.getMessage());
		}
	}
}
