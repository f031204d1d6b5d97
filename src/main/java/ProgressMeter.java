/*
 * Keeps the levels played in custom mode as three-byte records in the RMS store "levels".
 * loadRecords reads every record, and loadLevelIds and loadLevelNames are built from it. slotIndex
 * finds the record for selectedLevelId, so store can overwrite that record or add a new one. open
 * shows levels 1 to 13 with their states in a List, and commandAction takes the pick back to the
 * game canvas.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

// the levels played in custom mode and their state, one record each: id, state, flag
class ProgressMeter implements CommandListener
{
	static int[] levelIds;
	static int selectedLevelId;
	// 0 played, 1 finished first, 2 finished last
	static int levelState;
	static boolean active;

	static byte[][] loadRecords()
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore("levels", true);
			int count = store.getNumRecords();
			// An empty store gives null, not an empty array, and callers check for null.
			byte[][] records = count == 0 ? null : new byte[count][];
			// records are only added, so their ids run from 1 to count
			for (int id = 1; id <= count; id++)
			{
				records[id - 1] = store.getRecord(id);
			}
			store.closeRecordStore();
			return records;
		}
		catch (Exception e)
		{
			// Any RMS failure also reads as no records.
			return null;
		}
	}

	static int[] loadLevelIds()
	{
		byte[][] records = loadRecords();
		if (records == null)
		{
			return null;
		}
		int[] ids = new int[records.length];
		for (int i = 0; i < records.length; i++)
		{
			ids[i] = records[i][0];
		}
		return ids;
	}

	static String[] loadLevelNames()
	{
		int[] ids = loadLevelIds();
		if (ids == null)
		{
			return null;
		}
		String[] names = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
		{
			names[i] = GameState.levelName(ids[i]);
		}
		return names;
	}

	// the record of the selected level, or 0 when it has none yet
	static int slotIndex()
	{
		int[] ids = loadLevelIds();
		for (int i = 0; ids != null && i < ids.length; i++)
		{
			if (ids[i] == selectedLevelId)
			{
				// Record ids start at 1, so array index i is record i + 1; store reads 0 as add.
				return i + 1;
			}
		}
		return 0;
	}

	static void store(int slot, int id, int state, byte flag)
	{
		// Id and state are kept as single bytes.
		byte[] record = { (byte) id, (byte) state, flag };
		try
		{
			RecordStore store = RecordStore.openRecordStore("levels", true);
			if (slot == 0)
			{
				store.addRecord(record, 0, record.length);
			}
			else
			{
				store.setRecord(slot, record, 0, record.length);
			}
			store.closeRecordStore();
		}
		catch (Exception e)
		{}
	}

	static void open()
	{
		active = true;
		List list = new List(GameState.texts[73], List.IMPLICIT);
		byte[][] records = loadRecords();
		// List position i holds level i + 1, which commandAction relies on when it adds one to the
		// selected index.
		for (int level = 1; level < GameState.levelCount; level++)
		{
			StringBuffer entry = new StringBuffer().append(GameState.levelName(level));
			for (int i = 0; records != null && i < records.length; i++)
			{
				if (records[i][0] == level)
				{
					// State 0 shows "-", 1 shows text 54 and any other state text 53, the texts
					// changeState shows for a win and for finishing last.
					entry.append(": ").append(records[i][1] == 0 ? "-" : GameState.texts[records[i][1] == 1 ? 54 : 53]);
				}
			}
			list.append(entry.toString(), null);
		}
		list.addCommand(new Command(GameState.texts[23], Command.BACK, 1));
		list.setCommandListener(new ProgressMeter());
		Display.getDisplay(NET_Lizard.midlet).setCurrent(list);
	}

	public void commandAction(Command command, Displayable displayable)
	{
		if (command == List.SELECT_COMMAND)
		{
			selectedLevelId = ((List) displayable).getSelectedIndex() + 1;
			// a level picked anew starts unplayed
			levelState = 0;
			GameScreen.openCustomLevel(selectedLevelId);
		}
		Display.getDisplay(NET_Lizard.midlet).setCurrent(NET_Lizard.canvas);
	}
}
