/*
 * Reads the game's text and image resources, splits and word-wraps text, and keeps the settings
 * and career in one int array saved as a single RMS record in the store "options". loadOptions
 * fills that array and applyOptions copies it into GameState and SoundPlayer. saveOptions first
 * copies the live settings back, then writes every entry.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

class ResourceLoader
{
	static ResourceLoader instance;
	// the saved record: 0 volume, 1 vibration, 2 alternate mode, 3 graphics level, 4 highest level,
	// 5 progress saved, 6 level, then from 7 five entries a level: money and the four slots
	static int[] options = new int[7 + (GameState.levelCount + 1) * 5];
	static boolean optionsReset;

	String loadText(String id)
	{
		StringBuffer text = new StringBuffer();
		try
		{
			// A missing or unreadable resource ends in the catch, leaving whatever text was read,
			// possibly none.
			InputStreamReader reader = new InputStreamReader(getClass().getResourceAsStream(
					new StringBuffer().append("/").append(id).toString()), "UTF-8");
			for (int c = reader.read(); c != -1; c = reader.read())
			{
				text.append((char) c);
			}
			reader.close();
		}
		catch (Exception e)
		{}
		return text.toString();
	}

	// one row a line, its columns parted by '|'
	String[][] loadTable(String id)
	{
		String[] rows = split(loadText(id), '\n');
		String[][] table = new String[rows.length][];
		for (int row = 0; row < rows.length; row++)
		{
			table[row] = split(rows[row], '|');
		}
		return table;
	}

	/**
	 * Traces: "a||b" gives a, an empty part and b; "a|b|" gives a and b; an empty text gives no
	 * parts.
	 */
	static String[] split(String text, char separator)
	{
		Vector parts = new Vector();
		int start = 0;
		for (int end = text.indexOf(separator); end != -1; end = text.indexOf(separator, start))
		{
			parts.addElement(text.substring(start, end));
			start = end + 1;
		}
		// a last separator ends the text and starts no part
		if (start < text.length())
		{
			parts.addElement(text.substring(start));
		}
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	// word wrap to the width; with breakLines a '\n' also ends a line
	String[] wrapText(String text, TextRenderer renderer, int width, boolean breakLines)
	{
		Vector lines = new Vector();
		String line = "";
		int start = 0;
		// Running to text.length() treats the end as a '\n', so the last word is always flushed.
		for (int i = 0; i <= text.length(); i++)
		{
			char c = i < text.length() ? text.charAt(i) : '\n';
			if (c != ' ' && c != '\n')
			{
				continue;
			}
			String word = text.substring(start, i);
			start = i + 1;
			String joined = line.length() == 0 ? word : new StringBuffer().append(line).append(" ").append(word).toString();
			// A word wider than width still goes on a line by itself, since a line is only broken
			// when it already holds a word.
			if (line.length() != 0 && renderer.stringWidth(joined) > width)
			{
				lines.addElement(line);
				line = word;
			}
			else
			{
				line = joined;
			}
			// Without breakLines a '\n' acts as a space, except at the end of the text.
			if (c == '\n' && (breakLines || i == text.length()))
			{
				lines.addElement(line);
				line = "";
			}
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	static Image loadImage(String name)
	{
		try
		{
			return Image.createImage(new StringBuffer().append("/").append(name).append(".png").toString());
		}
		catch (Exception e)
		{
			// A missing image becomes an unchecked exception carrying its name.
			throw new RuntimeException(name);
		}
	}

	static Image loadBackground(String name)
	{
		return loadImage(name);
	}

	static void drawClippedText(Graphics graphics, TextRenderer renderer, String text, int clipX, int clipY,
			int clipWidth, int clipHeight, boolean selected, int x, int y, int anchor)
	{
		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
		renderer.drawString(graphics, text, x, y, anchor);
		// Resets to the full 360 by 640 screen, not to the clip the caller had.
		graphics.setClip(0, 0, 360, 640);
	}

	static void applyOptions()
	{
		SoundPlayer.volume = options[0];
		GameState.soundOn = options[0] != 0;
		if (!GameState.soundOn)
		{
			GameState.stopMusic();
		}
		GameState.vibrationOn = options[1] != 0;
		GameState.alternateMode = options[2] != 0;
		GameState.graphicsLevel = (byte) options[3];
		GameState.highestLevel = (byte) options[4];
		GameState.level = (byte) options[6];
		// cleared options are stored at once
		if (optionsReset)
		{
			optionsReset = false;
			saveOptions();
		}
	}

	static void loadOptions()
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore("options", true);
			if (store.getNumRecords() != 0)
			{
				// A record shorter than the array stops at an EOFException in the catch, leaving
				// the later entries as they were.
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				for (int option = 0; option < options.length; option++)
				{
					options[option] = in.readInt();
				}
			}
			store.closeRecordStore();
		}
		catch (Exception e)
		{}
	}

	// the settings as they stand are stored with the career
	static void saveOptions()
	{
		// Volume is stored only with sound on, so sound off saves 0, which applyOptions reads back
		// as sound off.
		options[0] = GameState.soundOn ? SoundPlayer.volume : 0;
		options[1] = GameState.vibrationOn ? 1 : 0;
		options[2] = GameState.alternateMode ? 1 : 0;
		options[3] = GameState.graphicsLevel;
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (int option = 0; option < options.length; option++)
			{
				out.writeInt(options[option]);
			}
			byte[] record = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore("options", true);
			// The whole array lives in record 1, added on the first save and overwritten after.
			if (store.getNumRecords() == 0)
			{
				store.addRecord(record, 0, record.length);
			}
			else
			{
				store.setRecord(1, record, 0, record.length);
			}
			store.closeRecordStore();
		}
		catch (Exception e)
		{}
	}
}
