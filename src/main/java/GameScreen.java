/*
 * Runs the menu and overlay screens of a game drawn on a 360 by 640 canvas, with all state kept in
 * static fields. Input handlers (confirm, cancelAction and the move methods) change screen;
 * applyScreenChange sees that screen differs from lastScreen and calls setScreen, which clears the
 * menu, runs an init method that packs entries into codeBuffer or fills items directly for text
 * lists, then decodes them with refreshItems and places the cursor. paint dispatches on screen to
 * draw a menu, a scrolling text list, a message or score box, a loading overlay or the equipment
 * shop. The shop screens 29 and 30 share selectedIndex, slideOffset, blinkCounter and moneyStep
 * with confirm and the move methods, and buy or sell through GameState.equipment and
 * GameState.money.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameScreen
{
	/**
	 * Font used for every measurement and draw call; computeLayout dereferences it, so it must be
	 * set before any screen is built or painted.
	 */
	static TextRenderer textRenderer;
	/**
	 * Index into GameState.textPages read by drawTextPage and drawRanking.
	 */
	static byte textPage;
	/**
	 * Highlighted row of the current menu; on shop screens it picks one of three buttons, 0 to 2,
	 * and on screen 18 it is a cell of a 30-cell grid six wide.
	 */
	static short cursor;
	/**
	 * Packed menu definition, three chars per entry, emptied by setScreen, filled by appendCode
	 * and decoded by refreshItems.
	 */
	static String codeBuffer;
	/**
	 * Number of shop items; selectedIndex wraps modulo this value and itemImages has this many
	 * entries.
	 */
	static byte slotCount;
	/**
	 * Frame counter for the blinking slot icon in drawShop; the icon is hidden on the frames where
	 * it is zero.
	 */
	static byte blinkCounter;
	/**
	 * Set to 16 whenever confirm or cancelAction navigates.
	 */
	static int transitionTimer;
	/**
	 * Per-row slide progress from 0 to 8 for menu labels, allocated with 20 entries by
	 * recomputeLayout.
	 */
	static byte[] scrollAnimProgress;
	/**
	 * Shop slide animation: set to plus or minus 16 when the selection moves, then brought one
	 * step toward zero per drawShop frame; new moves are refused until it is zero.
	 */
	static byte slideOffset;
	/**
	 * True for read-only text screens whose items are filled directly; refreshItems then leaves
	 * items alone and paint uses drawTextList.
	 */
	static boolean isListMode;
	/**
	 * Action code of each entry, dispatched by confirm.
	 */
	static byte[] itemActions;
	/**
	 * Set only by requestExit, reached through screen 10 in setScreen.
	 */
	static boolean exitRequested;
	/**
	 * Toggled together with GameState.paused when the pause menu opens or closes.
	 */
	static boolean menuActive;
	static GameState game;
	/**
	 * Height of one menu row, set by computeLayout or computeWideLayout.
	 */
	static short rowHeight;
	/**
	 * Height of the drawn bar inside a row, narrower than rowHeight.
	 */
	static short barHeight;
	/**
	 * Cursor of the screen being left when one of several sub-screens is entered; restored when
	 * screen 1 is next set up.
	 */
	static int savedCursor;
	/**
	 * Scroll offset saved alongside savedCursor.
	 */
	static int savedTop;
	/**
	 * Cursor recorded by confirm before it navigates; setScreen puts it back after a back
	 * navigation.
	 */
	static short prevCursor;
	/**
	 * Scroll offset recorded with prevCursor.
	 */
	static int prevScroll;
	/**
	 * While true, paint draws only the loading overlay; set around the calls that load level
	 * resources.
	 */
	static boolean drawingOverlay;
	/**
	 * Element 0 is a sprite sheet of two columns and three rows used by drawSlotIcon; element 1 is
	 * never loaded here.
	 */
	static Image[] wheelPartImgs;
	/**
	 * Text id of the title bar; a negative value hides the title, and on screens 25 and 27 the
	 * number is shown after a fixed label.
	 */
	static int screenTitleId = 0;
	/**
	 * Rows that fit the list area, capped at itemCount.
	 */
	static int visibleRows;
	/**
	 * Vertical centre around which the list block is placed.
	 */
	static short listCentreY;
	static short contentHeight;
	/**
	 * Number of menu entries; codeBuffer holds three chars per entry in menu mode.
	 */
	static int itemCount;
	/**
	 * Screen id last built by setScreen; starting at -1 makes the first applyScreenChange build
	 * screen 0.
	 */
	static byte lastScreen;
	static byte screen;
	/**
	 * 1 after confirm, -1 after cancelAction; setScreen reads its sign to choose between restoring
	 * and resetting the cursor.
	 */
	static byte transitionAnim;
	static String[] items;
	static int previousScreen = -1;
	/**
	 * Amount shownMoney moves per shop frame toward money.
	 */
	static short moneyStep;
	/**
	 * Rows of the "wp" table: row i describes shop item i and its first string is the name shown
	 * without images; the last row is used when an item cannot be afforded.
	 */
	static String[][] itemDescriptions;
	/**
	 * Index of the first visible row, or on screen 10 the first visible text line.
	 */
	static int scrollOffset;
	/**
	 * Vertical inset of the label text inside a row, keeping it centred.
	 */
	static short listTop;
	/**
	 * Vertical inset of the bar inside a row.
	 */
	static short rowOffset;
	static int spacing;
	/**
	 * Screen y of the first visible row.
	 */
	static short listY;
	/**
	 * Loading percentage 0 to 100; 101 and 102 are extra states handled by drawLoading.
	 */
	static byte progress;
	/**
	 * Line spacing used by drawTextPage.
	 */
	static int pageLineHeight;
	static byte resultPage;
	/**
	 * Per-entry flag: values 1 to 4, 16 and 17 mark setting rows whose value is shown and changed
	 * in place, negative values apply a sound or quit choice, 11 to 13 give the race mode on the
	 * mode screen, and 100 or more mark level rows.
	 */
	static byte[] itemFlags;
	/**
	 * Shop item currently shown, 0 to slotCount - 1.
	 */
	static byte selectedIndex;
	/**
	 * Width of the widest of four labels plus 7, computed by computeLayout.
	 */
	static byte maxLabelWidth;
	/**
	 * One image per shop item, or null when any of them fails to load, in which case drawShop
	 * shows item names instead.
	 */
	static Image[] itemImages;

	static
	{
		transitionTimer = 0;
		spacing = 4;
		transitionAnim = 0;
		isListMode = false;
		drawingOverlay = false;
		// -1 differs from the initial screen 0, so the first applyScreenChange builds the first
		// screen.
		lastScreen = -1;
		screen = 0;
		prevCursor = 0;
		scrollOffset = 0;
		prevScroll = 0;
		maxLabelWidth = 0;
		exitRequested = false;
		slotCount = 9;
		selectedIndex = 0;
		slideOffset = 0;
		blinkCounter = 0;
	}

	public GameScreen()
	{}

	/**
	 * Stores the selected custom level's state into its slot when the platform level is at least
	 * 2, then reloads the custom level ids so menus see the current list.
	 */
	static void syncPage()
	{
		int level = Platform.getLevel();
		ProgressMeter.slotIndex();
		if (level >= 2)
		{
			ProgressMeter.store(ProgressMeter.slotIndex(), ProgressMeter.selectedLevelId,
					ProgressMeter.levelState, (byte) 0);
		}
		ProgressMeter.levelIds = ProgressMeter.loadLevelIds();
	}

	// each menu entry is stored as three chars: text id, action, flag
	static void appendCode(int textId, int action, int flag)
	{
		// Each value becomes one char; refreshItems casts the flag back to byte, so a negative
		// flag round-trips, e.g. -1 is stored as char 65535 and read back as (byte) 65535 = -1.
		codeBuffer = new StringBuffer().append(codeBuffer).append((char) textId).toString();
		codeBuffer = new StringBuffer().append(codeBuffer).append((char) action).toString();
		codeBuffer = new StringBuffer().append(codeBuffer).append((char) flag).toString();
		// refreshItems reads itemCount * 3 chars, so itemCount must grow exactly once per appended
		// entry.
		itemCount++;
	}

	/**
	 * Adds one entry with text 1 and action 10, which confirm maps to restartGame.
	 */
	static void appendTen()
	{
		appendCode(1, 10, 0);
	}

	/**
	 * Builds the custom level list of screen 51 straight into items: one row per saved name and a
	 * last back row. itemActions and itemFlags stay zero, and setScreen does not run refreshItems
	 * for screen 51, so these arrays are kept.
	 */
	static void loadItems()
	{
		String[] names = ProgressMeter.loadLevelNames();
		if (names != null)
		{
			// One extra entry for the back row; with no saved names the list is only that row.
			itemCount = names.length + 1;
		}
		else
		{
			itemCount = 1;
		}
		// Layout runs after itemCount is known so visibleRows can be capped at it.
		computeLayout();

		items = new String[itemCount];
		itemActions = new byte[itemCount];
		itemFlags = new byte[itemCount];

		if (names != null)
		{
			for (int index = 0; index < names.length; index++)
			{
				items[index] = names[index];
			}
		}

		// last items
		if (names != null)
		{
			// The back row is last; confirm treats only the last row of screen 51 as a normal menu
			// action and uses any other row to pick a custom level.
			items[names.length] = GameState.texts[23];
		}
		else
		{
			items[0] = GameState.texts[23];
		}
	}

	/**
	 * Buys, sells or swaps the shop item at selectedIndex. The item's slot comes from its index: 0
	 * to 2 go to slot 1, 3 to 7 to slot 2, and 8 to slot 3. Selecting the equipped item sells it,
	 * selecting another item into an occupied slot refunds the old one and buys the new one if the
	 * money allows, and selecting into an empty slot buys it if affordable.
	 */
	static void stepSelection()
	{
		int slot;

		if (selectedIndex >= 0 && selectedIndex <= 2)
		{
			slot = 1;
		}
		else
		{
			slot = 2;
		}

		// special
		if (selectedIndex == 8)
		{
			slot = 3;
		}

		// if purchase same kind of item, return it
		if (selectedIndex == GameState.equipment[slot])
		{
			GameState.money += GameState.prices[selectedIndex];
			// The shown money moves by moneyStep each frame, so a change reaches the screen in
			// about 8 steps. Example: a refund of 800 gives 800 >> 3 = 100 per frame.
			moneyStep = (short) Math.abs((GameState.money - GameState.shownMoney) >> 3);

			// -1 marks an empty slot throughout GameState.equipment.
			GameState.equipment[slot] = -1;
		}
		else
		{
			// return equipment we had
			if (GameState.equipment[slot] != -1)
			{
				//return the item we had and buy the new item
				for (int item = 0; item < 9; item++)
				{
					int itemSlot;

					if (item >= 0 && item <= 1)
					{
						itemSlot = 1;
					}
					else
					{
						itemSlot = 2;
					}
					if (item == 7 || item == 8)
					{
						itemSlot = 3;
					}

					if (itemSlot == slot && GameState.equipment[itemSlot] != -1)
					{
						// Refund first so the old item's price counts toward the new one.
						GameState.money += GameState.prices[GameState.equipment[itemSlot]];

						// do they have enough money to take the new item?
						if (GameState.money >= GameState.prices[selectedIndex])
						{
							GameState.equipment[itemSlot] = -1;
							GameState.equipment[slot] = selectedIndex;
							// moneyStep briefly holds the money before the purchase so the
							// difference can be taken after it.
							moneyStep = (short) GameState.money;
							GameState.money -= GameState.prices[selectedIndex];
							// moneyStep ends up as |new - old| >> 3. Example: money 1300, price
							// 500: the difference is -500, and -500 >> 3 = -63, giving 63 per
							// frame.
							moneyStep = (short) (GameState.money - moneyStep);
							moneyStep = (short) Math.abs(moneyStep >> 3);
							return;
						}
						// could not afford it, take the refund back
						GameState.money -= GameState.prices[GameState.equipment[itemSlot]];
						// The refund is taken back and the old item stays equipped.
						return;
					}
				}
				// No index matched this slot, so nothing changes.
				return;
			}

			// we don't have enough cash to take item
			if (GameState.prices[selectedIndex] > GameState.money)
			{
				// Not enough money: the slot stays empty and money is untouched.
				return;
			}

			// Same step calculation as the swap: old money kept, price taken, difference shifted
			// right by 3 for roughly an 8-frame count.
			moneyStep = (short) GameState.money;
			GameState.money -= GameState.prices[selectedIndex];
			moneyStep = (short) (GameState.money - moneyStep);
			moneyStep = (short) Math.abs(moneyStep >> 3);

			GameState.equipment[slot] = selectedIndex;
		}
	}

	/**
	 * Rebuilds the menu for newScreen: clears the old entries, runs that screen's init method,
	 * decodes the entries, then picks the cursor and scroll position. Several cases save the
	 * position of the screen being left into savedTop and savedCursor so a later return to screen
	 * 1 can restore it.
	 */
	static void setScreen(byte newScreen)
	{
		// reset menu
		items = null;
		itemActions = null;
		itemCount = 0;
		codeBuffer = "";
		isListMode = false;

		// Screen 1 gets back the position saved when one of its sub-screens was entered.
		if (newScreen == 1)
		{
			scrollOffset = savedTop;
			cursor = (short) (byte) savedCursor;
		}

		// The saved position is used once; only the cases below record a new one.
		savedTop = 0;
		savedCursor = 0;

		switch (newScreen)
		{
		case 0:
			initQuit();
			break;
		case 1:
			initMainMenu();
			break;
		case 2:
			initPauseMenu();
			break;
		case 3:
			initSettings();
			// cursor and scrollOffset still hold the old screen's values here, because they are
			// reset only after this switch.
			savedTop = scrollOffset;
			savedCursor = cursor;
			break;
		case 4:
			addPageItems();
			savedTop = scrollOffset;
			savedCursor = cursor;
			break;
		case 5:
			initModeSelect();
			break;
		case 6:
			initGameMenu();
			break;
		case 7:
			initLevelMenu();
			break;
		case 8:
			initRetryMenu();
			break;
		case 9:
			initNewGame();
			break;
		case 10:
			// Screen 10 returns before the menu is decoded or the cursor reset, and paint draws it
			// with drawTextPage.
			requestExit();
			return;
		case 12:
			initBlank();
			break;
		case 13:
			initMessage();
			break;
		case 14:
			initHelp();
			savedTop = scrollOffset;
			savedCursor = cursor;
			break;
		case 15:
			initAbout();
			savedTop = scrollOffset;
			savedCursor = cursor;
			break;
		case 16:
			initInfo();
			break;
		case 17:
			initSelection();
			break;
		case 18:
			initGrid();
			break;
		case 19:
			initWaiting();
			break;
		case 20:
			initOnlineMenu();
			savedTop = scrollOffset;
			savedCursor = cursor;
			break;
		case 24:
			appendTen();
			break;
		case 29:
		case 30:
			initShopScreen();
			savedTop = scrollOffset;
			savedCursor = cursor;
			break;
		case 31:
			initModeSelect();
			savedTop = scrollOffset;
			savedCursor = cursor;
			break;
		case 32:
			initNetworkOptions();
			break;
		case 34:
			addCancelItem();
			break;
		case 40:
			initNotice();
			break;
		case 41:
			initCredits();
			savedTop = scrollOffset;
			savedCursor = cursor;
			break;
		case 51:
			loadItems();
			savedTop = scrollOffset;
			savedCursor = cursor;
			break;
		case 61:
			initNetworkMenu();
			savedTop = scrollOffset;
			savedCursor = cursor;
			break;
		case 62:
			initNetworkOptions();
			break;
		case 63:
			initConnecting();
			break;
		case 70:
			initExtra();
			break;
		case 71:
			addCancelItem();
			break;
		case 80:
			initFeature();
			break;
		case 85:
			initLicense();
			break;
		default:
		{
			System.out.println(new StringBuffer().append("").append(newScreen).toString());
			// an unknown screen id fails on purpose
			int crash = screen / 0;
			break;
		}
		}

		// A back navigation (negative transitionAnim) restores the position confirm recorded; a
		// forward one starts at the top.
		if (newScreen != 1)
		{
			if (transitionAnim < 0)
			{
				cursor = prevCursor;
				scrollOffset = prevScroll;
			}
			else
			{
				cursor = 0;
				scrollOffset = 0;
			}
		}

		// Screen 51 built its arrays in loadItems and left codeBuffer empty, so decoding itemCount
		// entries from it would read past its end.
		if (newScreen != 50 && newScreen != 51)
		{
			refreshItems();
		}

		if (newScreen != 1)
		{
			// If the remembered cursor or the visible window would reach past the new menu, start
			// at the top; e.g. prevCursor 5 on a 4-entry menu resets to 0.
			if ((prevCursor >= itemCount) || ((scrollOffset + visibleRows) > itemCount))
			{
				cursor = 0;
				scrollOffset = 0;
			}
		}
		// Shop screens start on the middle button, buy or sell.
		if (newScreen == 31 || newScreen == 29 || newScreen == 30)
		{
			cursor = 1;
			scrollOffset = 0;
		}
	}

	/**
	 * Rebuilds only when screen has changed since the last build, so assigning screen its current
	 * value does nothing.
	 */
	static final void applyScreenChange()
	{
		if (lastScreen != screen)
		{
			lastScreen = screen;
			setScreen(screen);
		}
	}

	/**
	 * Fills the level list: each row has text 31 + index, action 9 and flag 100 + index, and a
	 * back row comes last. Without the cheat the rows follow GameState.highestLevel, capped at 10.
	 */
	private static void addPageItems()
	{
		// add items for the level list
		if (GameState.allLevelsCheat)
		{
			for (int index = 0; index < 7; index++)
			{
				if (index < 10)
				{
					appendCode(31 + index, 9, 100 + index);
				}
				else if (index == 11)
				{
					appendCode(27, 9, 100 + index);
				}
				else if (index == 12)
				{
					appendCode(28, 9, 100 + index);
				}
				else
				{
					appendCode(31 + index + 19, 9, 100 + index);
				}
			}
		}
		else
		{
			byte count = GameState.highestLevel;
			if (count > 10)
			{
				count = 10;
			}
			for (int index = 0; index < count; index++)
			{
				if (index < 10)
				{
					appendCode(31 + index, 9, 100 + index);
				}
				else
				{
					appendCode(31 + index + 10, 9, 100 + index);
				}
			}
		}
		// Back row: text 23 and action 0, which confirm maps to screen 1.
		appendCode(23, 0, 0);
	}

	/**
	 * Recomputes layout for the current itemCount, then, for menu screens, turns each three-char
	 * group of codeBuffer into a label from GameState.texts, an action and a flag.
	 */
	static void refreshItems()
	{
		// Layout comes first so visibleRows is capped by the final itemCount.
		recomputeLayout();

		if (!isListMode)
		{
			int length = itemCount * 3;
			int item = 0;

			items = new String[itemCount];
			itemActions = new byte[itemCount];
			itemFlags = new byte[itemCount];

			for (int position = 0; position < length; position += 3)
			{
				// The first char of each group indexes GameState.texts, so text ids must be valid
				// indexes there.
				items[item] = GameState.texts[codeBuffer.charAt(position)];
				itemActions[item] = (byte) (codeBuffer.charAt(position + 1));
				itemFlags[item] = (byte) (codeBuffer.charAt(position + 2));

				item++;
			}
		}
	}

	/**
	 * Menu layout: rows are the font height plus 40 pixels, bars the font height plus 20, and the
	 * block of visible rows is centred on y 320 within 490 pixels. Example with a 20-pixel font
	 * and 5 items: rowHeight 60, barHeight 40, listTop 20, rowOffset 10, visibleRows min(490 / 60,
	 * 5) = 5, listY 320 - 150 = 170.
	 */
	static void computeLayout()
	{
		maxLabelWidth = (byte) textRenderer.stringWidth(GameState.texts[5]);
		maxLabelWidth = (byte) Math.max(textRenderer.stringWidth(GameState.texts[14]), maxLabelWidth);
		maxLabelWidth = (byte) Math.max(textRenderer.stringWidth(GameState.texts[27]), maxLabelWidth);
		maxLabelWidth = (byte) Math.max(textRenderer.stringWidth(GameState.texts[28]), maxLabelWidth);
		// Adds 7 pixels of room beyond the widest label.
		maxLabelWidth = (byte) (maxLabelWidth + 2 + 5);

		int rowPadding = 40;

		listCentreY = 320;
		contentHeight = 490;

		rowHeight = (short) (textRenderer.getHeight() + rowPadding);

		// Half the row padding, so the bar sits inside the row with rowOffset above and below.
		barHeight = (short) (textRenderer.getHeight() + (rowPadding >> 1));
		listTop = (short) ((rowHeight - textRenderer.getHeight()) >> 1);
		rowOffset = (short) ((rowHeight - barHeight) >> 1);

		// number of shown items
		visibleRows = contentHeight / rowHeight;
		if (visibleRows > itemCount)
		{
			visibleRows = itemCount;
		}
		// top of region
		listY = (short) (listCentreY - ((visibleRows * rowHeight) >> 1));
	}

	/**
	 * Tighter layout for text lists: rows are the font height plus 4 over 535 pixels. With a
	 * 20-pixel font, rows are 24 high and 535 / 24 = 22 rows fit before the cap at itemCount.
	 */
	static void computeWideLayout()
	{
		listCentreY = 320;
		contentHeight = 535;

		rowHeight = (short) (textRenderer.getHeight() + 4);
		listTop = (short) ((rowHeight - textRenderer.getHeight()) >> 1);

		// number of shown items
		visibleRows = contentHeight / rowHeight;
		if (visibleRows > itemCount)
		{
			visibleRows = itemCount;
		}
		// top of region
		listY = (short) (listCentreY - ((visibleRows * rowHeight) >> 1));
	}

	static void onReset()
	{
		GameState.beginLevel();
	}

	/**
	 * Back row with text 48 and action 2, which confirm maps to screen 3.
	 */
	static void addCancelItem()
	{
		appendCode(48, 2, 0);
	}

	/**
	 * Draws the current screen, dispatching on screen id. Screen 24 and the message screen 13 draw
	 * a box over what is already on screen, and shop screens go to drawShop; other screens draw
	 * the background, clear the soft key bar and then a menu or text list.
	 */
	static void paint(Graphics graphics)
	{
		// The score screen draws only its box and keeps the frame under it.
		if (screen == 24)
		{
			drawScore(graphics);
			return;
		}
		// Offline, every screen except the message, pause and in-game menus is cleared to black
		// first; those three and network games draw over the existing picture.
		if (!GameState.networkGame && screen != 13
				&& (screen != 2 && screen != 6 && screen != 7 && screen != 13))
		{
			graphics.setColor(0);
			graphics.fillRect(0, 0, 360, 640);
		}
		// While resources load, only the loading overlay is drawn.
		if (drawingOverlay)
		{
			drawLoading(graphics);
			return;
		}
		if (screen == 13)
		{
			int lineHeight = textRenderer.getHeight();
			int boxHeight = GameState.messageLines.length * lineHeight + lineHeight;
			// Shift binds looser than minus, so 640 - boxHeight >> 1 is (640 - boxHeight) / 2, the
			// top that centres the box; e.g. 3 lines of 20 pixels give boxHeight 80 and boxTop
			// 280.
			int boxTop = 640 - boxHeight >> 1;
			graphics.setColor(25088);
			graphics.fillRect(0, 640 - boxHeight >> 1, 360, boxHeight);
			graphics.setColor(16777215);
			graphics.fillRect(0, boxTop, 360, 1);
			graphics.fillRect(0, boxTop + boxHeight, 360, 1);
			for (int line = 0; line < GameState.messageLines.length; line++)
			{
				String text = GameState.messageLines[line];
				int textX;
				// a leading '|' centres the line
				if (text.length() != 0 && text.charAt(0) == '|')
				{
					// The width is measured before the bar is removed.
					textX = 360 - textRenderer.stringWidth(text) >> 1;
					text = text.substring(1);
				}
				else
				{
					textX = 15;
				}
				textRenderer.drawString(graphics, text, textX, boxTop + (lineHeight >> 1) + lineHeight * line, 20);
			}
			return;
		}
		if (screen == 80)
		{
			drawLevelInfo(graphics);
			graphics.setClip(0, 0, 360, 640);
			drawTitle(graphics, true);
			return;
		}
		if (screen == 10)
		{
			drawTextPage(graphics);
			return;
		}
		if (screen == 22)
		{
			drawNetworkStatus(graphics);
			return;
		}
		// Shop screens 29 and 30 skip the background and menu and go to drawShop.
		if (screen != 29 && screen != 30)
		{
			if (!GameState.networkGame && GameState.background != null)
			{
				graphics.drawImage(GameState.background, 0, 0, 20);
			}
			graphics.setColor(0);
			// Clears the soft key strip along the bottom 30 pixels.
			graphics.fillRect(0, 610, 360, 30);
			if (!isListMode)
			{
				drawMenu(graphics);
			}
			else
			{
				drawTextList(graphics);
			}
			if (screen == 40)
			{
				return;
			}
			if (screen == 41)
			{
				return;
			}
			return;
		}
		drawShop(graphics);
	}

	/**
	 * Draws the selection highlight as every other scanline over one row height, starting at y,
	 * giving a striped band.
	 */
	static void drawHighlight(Graphics graphics, int y)
	{
		graphics.setColor(12506002);
		for (int line = 0; line < rowHeight; line++)
		{
			if ((line & 1) == 0)
			{
				graphics.drawLine(0, y, 360, y);
			}
			y++;
		}
	}

	/**
	 * Shows the result: text 54 when the player's score is higher, else 53, followed by the
	 * opponent's and the player's scores, inside a centred box two lines tall.
	 */
	static void drawScore(Graphics graphics)
	{
		String text = new StringBuffer()
				.append(GameState.texts[GameState.score > GameState.opponentScore ? 54 : 53]).append("  ")
				.append(GameState.opponentScore).append(":").append(GameState.score).toString();
		int boxHeight = textRenderer.getHeight() << 1;
		int boxTop = 640 - boxHeight >> 1;
		graphics.setColor(0);
		graphics.fillRect(0, boxTop, 360, boxHeight);
		graphics.setColor(16777215);
		graphics.fillRect(0, boxTop, 360, 1);
		graphics.fillRect(0, boxTop + boxHeight, 360, 1);
		textRenderer.drawString(graphics, text, 360 - textRenderer.stringWidth(text) >> 1,
				640 - textRenderer.getHeight() >> 1, 20);
	}

	/**
	 * Draws the visible slice of a text list over a translucent panel, with a scroll bar when not
	 * everything fits, plus the title bar shape and the back label.
	 */
	static void drawTextList(Graphics graphics)
	{
		graphics.setColor(0);
		Drawing.fillTranslucentRect(graphics, 0, 30, 360, 580, 0, 200);
		for (int row = scrollOffset; row < visibleRows + scrollOffset; row++)
		{
			// A leading '|' centres the line; the bar itself is skipped by drawing from index 1.
			if (items[row].length() > 0 && items[row].charAt(0) == '|')
			{
				textRenderer.drawSubstring(graphics, items[row], 1, items[row].length() - 1,
						360 - textRenderer.stringWidth(items[row]) >> 1,
						listY + (row - scrollOffset) * rowHeight + listTop, 20);
			}
			else
			{
				textRenderer.drawString(graphics, items[row], 15, listY + (row - scrollOffset) * rowHeight + listTop, 20);
			}
		}
		int listHeight = visibleRows * rowHeight;
		int barWidth = 7;
		int margin = 15 - barWidth >> 1;
		int thumbY = -1;
		int top = scrollOffset;
		int range = itemCount - visibleRows;
		// The thumb height is the visible share of the track and its y is linear in scrollOffset;
		// e.g. 30 items, 20 visible and 24-pixel rows give listHeight 480, thumbHeight 320, range
		// 10, and scrollOffset 5 puts the thumb at listY + 5 * 160 / 10 = listY + 80.
		int thumbHeight = visibleRows * listHeight / itemCount;
		// A range of zero means every line fits: no bar is drawn and the division below is
		// skipped.
		if (range != 0)
		{
			thumbY = listY + top * (listHeight - thumbHeight) / range;
		}
		int barX = 360 - margin - barWidth;
		graphics.setColor(9150816);
		if (range != 0)
		{
			// The track runs from listY down to 640 - listY, which mirrors the list top about the
			// screen centre.
			graphics.fillRect(barX, listY, barWidth, 640 - listY * 2);
		}
		graphics.setColor(15333119);
		if (range != 0)
		{
			graphics.fillRect(barX, thumbY, barWidth, thumbHeight);
		}
		// Draws a bar with a notched right end at the top, the same shape drawMenu uses for each
		// row.
		graphics.setColor(10009040);
		graphics.fillRect(0, listTop, 360 - (360 >> 2) + 15, barHeight);
		graphics.setColor(0);
		graphics.fillRect(30, 1 + listTop, 360 - (360 >> 2) - 15, barHeight - 2);
		int barBottom = barHeight + listTop;
		int tipX = 360 - (360 >> 2) + 15;
		graphics.setColor(10009040);
		graphics.drawLine(tipX, barBottom - 1, tipX + (barHeight >> 1), barBottom - (barHeight >> 1) - 1);
		graphics.drawRect(tipX, listTop, barHeight >> 1, barHeight >> 1);
		graphics.setColor(0);
		graphics.fillRect(tipX, 1 + listTop, barHeight >> 1, (barHeight >> 1) - 2);
		drawTriangle(graphics, tipX, barBottom - (barHeight >> 1) - 1, (barHeight >> 1) + 1);
		graphics.setColor(10009040);
		graphics.fillRect(0, 30, 360, 1);
		graphics.fillRect(0, 610, 360, 1);
		// Back label in the bottom right of the soft key strip.
		textRenderer.drawString(graphics, GameState.texts[23],
				360 - textRenderer.stringWidth(GameState.texts[23]) - 1,
				640 - (30 + textRenderer.getHeight() >> 1), 20);
		drawTitle(graphics, false);
	}

	/**
	 * Shows the network request state: text 63 while connecting, text 64 when no response arrived,
	 * and otherwise the first response line with text 65 in the bottom left.
	 */
	static void drawNetworkStatus(Graphics graphics)
	{
		drawTitle(graphics, true);
		int textId;
		if (GameState.network.connecting)
		{
			textId = 63;
		}
		else if (GameState.network.response == null)
		{
			textId = 64;
		}
		else
		{
			textId = 65;
		}
		graphics.setColor(48698);
		graphics.fillRect(0, 30, 360, 1);
		graphics.fillRect(0, 610, 360, 1);
		if (textId == 65)
		{
			String line = GameState.network.responseLines[0];
			textRenderer.drawString(graphics, line,
					360 - textRenderer.stringWidth(GameState.network.responseLines[0]) >> 1,
					640 - textRenderer.getHeight() >> 1, 20);
			textRenderer.drawString(graphics, GameState.texts[textId], 0,
					640 - (30 + textRenderer.getHeight() >> 1), 20);
		}
		else
		{
			String line = GameState.texts[textId];
			textRenderer.drawString(graphics, line,
					360 - textRenderer.stringWidth(GameState.texts[textId]) >> 1,
					640 - textRenderer.getHeight() >> 1, 20);
			// With no response, the bottom left carries text 66 instead.
			if (textId == 64)
			{
				textRenderer.drawString(graphics, GameState.texts[66], 0,
						640 - (30 + textRenderer.getHeight() >> 1), 20);
			}
		}
		String back = GameState.texts[23];
		textRenderer.drawString(graphics, back, 360 - textRenderer.stringWidth(GameState.texts[23]),
				640 - (30 + textRenderer.getHeight() >> 1), 20);
	}

	/**
	 * Draws text page textPage in a centred box 270 pixels wide, or the ranking in network games.
	 * When the page is taller than 160 pixels, only 160 / pageLineHeight lines are shown, scrolled
	 * by scrollOffset, with a scroll bar to the right.
	 */
	static final void drawTextPage(Graphics graphics)
	{
		if (GameState.networkGame)
		{
			drawRanking(graphics);
			return;
		}
		String[] lines = GameState.textPages[textPage];
		int padding = 2;
		int border = 1;
		int count = lines.length;
		int lineHeight = pageLineHeight;
		int boxHeight = count * lineHeight;
		int y = 640 - boxHeight >> 1;
		int boxWidth = (360 >> 1) + (360 >> 2);
		int boxX = 360 - boxWidth >> 1;
		int thumbHeight = 0;
		int thumbY = 0;
		boolean scrolling = false;
		if (boxHeight > 160)
		{
			scrolling = true;
			// e.g. 20-pixel lines show 8 of the page's lines.
			count = (640 >> 2) / lineHeight;
			boxHeight = count * lineHeight;
			y = 640 - boxHeight >> 1;
			// moveDown raises scrollOffset on screen 10 without a limit, so this clamp pulls it
			// back to the last full window each frame; e.g. 12 lines with 8 shown allow at most 4.
			if (scrollOffset + count >= lines.length)
			{
				scrollOffset = lines.length - count;
			}
			// Thumb height is the visible share of the box; e.g. 8 of 12 lines in a 160-pixel box
			// gives 8 * 160 / 12 = 106.
			thumbHeight = count * boxHeight / lines.length;
			thumbY = y + scrollOffset * (boxHeight - thumbHeight) / (lines.length - count);
		}
		int barSpace = 0;
		if (scrolling)
		{
			barSpace += 10;
		}
		int frameColor = 12506002;
		graphics.setColor(frameColor);
		graphics.drawRect(boxX - padding - border, y - padding - border, boxWidth + (padding + border << 1),
				boxHeight + (padding + border << 1) + 2);
		graphics.setColor(0);
		graphics.fillRect(boxX - padding, y - padding, boxWidth + (padding << 1) + 1, boxHeight + (padding << 1) + 2 + 1);
		if (scrolling)
		{
			graphics.setColor(frameColor);
			graphics.fillRect(boxX + boxWidth + (barSpace >> 1) - 1 + 1, y - padding - border, 8,
					boxHeight + (padding + border << 1) + 2 + 1);
		}
		graphics.setColor(0);
		// Without scrolling thumbHeight is 0, so this fill draws nothing.
		graphics.fillRect(boxX + boxWidth + (barSpace >> 1) + 1, thumbY, 6, thumbHeight);
		if (!scrolling)
		{
			for (int line = 0; line < count; line++)
			{
				textRenderer.drawString(graphics, lines[line], 360 - textRenderer.stringWidth(lines[line]) >> 1, y, 20);
				y += lineHeight;
			}
			return;
		}
		for (int line = scrollOffset; line < count + scrollOffset; line++)
		{
			textRenderer.drawString(graphics, lines[line], 360 - textRenderer.stringWidth(lines[line]) >> 1, y, 20);
			y += lineHeight;
		}
	}

	/**
	 * Draws the title and every visible menu row as a bar with a notched end, highlighting and
	 * shifting the selected row, then the soft key label and scroll arrows. Screen 63 draws the
	 * connection box instead.
	 */
	static void drawMenu(Graphics graphics)
	{
		drawTitle(graphics, true);
		if (screen == 63)
		{
			drawConnection(graphics);
			return;
		}
		for (int row = scrollOffset; row < visibleRows + scrollOffset; row++)
		{
			String label = items[row];
			if (itemFlags[row] != 0)
			{
				// flagged items show their current setting
				switch (itemFlags[row])
				{
				case 1:
				{
					// Flag 1 shows the volume in percent, or text 12 when the volume is zero or
					// sound is off.
					StringBuffer buffer = new StringBuffer().append(label).append(" ");
					String value;
					if (SoundPlayer.volume != 0 && GameState.soundOn)
					{
						value = new StringBuffer().append(SoundPlayer.volume).append("%").toString();
					}
					else
					{
						value = GameState.texts[12];
					}
					label = buffer.append(value).toString();
					break;
				}
				case 2:
				{
					StringBuffer buffer = new StringBuffer().append(label).append(" ");
					String value;
					if (GameState.vibrationOn)
					{
						value = GameState.texts[11];
					}
					else
					{
						value = GameState.texts[12];
					}
					label = buffer.append(value).toString();
					break;
				}
				case 3:
				{
					StringBuffer buffer = new StringBuffer().append(label).append(" ");
					String value;
					if (!GameState.alternateMode)
					{
						value = GameState.texts[45];
					}
					else
					{
						value = GameState.texts[46];
					}
					label = buffer.append(value).toString();
					break;
				}
				case 4:
					label = new StringBuffer().append(label).append(" ").append(GameState.graphicsLevel).toString();
					break;
				case 16:
					label = new StringBuffer().append(label).append(" ").append(GameState.roundLimit).toString();
					break;
				case 17:
				{
					// Levels past GameState.levelCount refer to custom levels; e.g. levelCount 12
					// and selectedLevel 13 shows ProgressMeter.levelIds[1].
					int level = GameState.selectedLevel;
					if (level >= GameState.levelCount)
					{
						level = ProgressMeter.levelIds[level - GameState.levelCount];
					}
					label = new StringBuffer().append(label).append(" ").append(level).toString();
					break;
				}
				default:
					break;
				}
				// Screen 26 also shows each row's flag minus 20 as a number.
				if (screen == 26)
				{
					label = new StringBuffer().append(label).append(" ").append(itemFlags[row] - 20).toString();
				}
			}
			int shift = 0;
			// The selected row's bar is shifted 15 pixels right and its slide progress grows by
			// one per frame up to 8; other rows shrink back toward 0.
			if (row == cursor)
			{
				shift = 15;
				drawHighlight(graphics, listY + (cursor - scrollOffset) * rowHeight);
				if (scrollAnimProgress[row] < 8)
				{
					scrollAnimProgress[row]++;
				}
			}
			else if (scrollAnimProgress[row] > 0)
			{
				scrollAnimProgress[row]--;
			}
			int margin = 15;
			graphics.setColor(10009040);
			int barY = listY + (row - scrollOffset) * rowHeight + rowOffset;
			graphics.fillRect(0, barY, 360 - (360 >> 2) + shift, barHeight);
			graphics.setColor(0);
			int innerY = listY + (row - scrollOffset) * rowHeight + rowOffset + 1;
			graphics.fillRect(15 + shift, innerY, 360 - (360 >> 2) - 15, barHeight - 2);
			int barBottom = listY + (row - scrollOffset) * rowHeight + rowOffset + barHeight;
			int tipX = 360 - (360 >> 2) + shift;
			graphics.setColor(10009040);
			graphics.drawLine(tipX, barBottom - 1, tipX + (barHeight >> 1), barBottom - (barHeight >> 1) - 1);
			graphics.drawRect(tipX, listY + (row - scrollOffset) * rowHeight + rowOffset, barHeight >> 1, barHeight >> 1);
			graphics.fillRect(0, 30, 360, 1);
			graphics.fillRect(0, 610, 360, 1);
			graphics.setColor(0);
			graphics.fillRect(tipX, listY + (row - scrollOffset) * rowHeight + rowOffset + 1, barHeight >> 1,
					(barHeight >> 1) - 2);
			drawTriangle(graphics, tipX, barBottom - (barHeight >> 1) - 1, (barHeight >> 1) + 1);
			// the selected label slides towards the centre
			int textX = 30 + (((360 - textRenderer.stringWidth(label) >> 1) - 30) * scrollAnimProgress[row] >> 3);
			int textRight = 360 - (360 >> 2) + margin;
			// Keeps the label 3 pixels inside the bar end at x 285 and never left of x 30.
			if (textX > textRight - textRenderer.stringWidth(label) - 3)
			{
				textX = textRight - textRenderer.stringWidth(label) - 3;
			}
			if (textX < 30)
			{
				textX = 30;
			}
			// The clip width runs from textX to the bar end, and the selected flag lets the label
			// be drawn for the current row.
			ResourceLoader.drawClippedText(graphics, textRenderer, label, textX, 0, 360 - (360 >> 2) + margin - textX, 640,
					row == cursor, textX, listY + (row - scrollOffset) * rowHeight + listTop, 20);
		}
		// Soft key label: text 10 on the main menu, text 3 on the pause menu and text 23 on other
		// screens.
		int softKeyText = 23;
		if (screen == 1)
		{
			softKeyText = 10;
		}
		if (screen == 2)
		{
			softKeyText = 3;
		}
		textRenderer.drawString(graphics, GameState.texts[softKeyText],
				360 - textRenderer.stringWidth(GameState.texts[softKeyText]) - 1,
				640 - (30 + textRenderer.getHeight() >> 1), 20);
		int arrowSize = 10;
		int arrowX = 180 - (arrowSize >> 1);
		// Up arrow above the list when rows are scrolled off the top, down arrow below it when
		// rows remain past the window.
		if (scrollOffset > 0)
		{
			graphics.fillTriangle(arrowX, listY, arrowX + arrowSize, listY, arrowX + (arrowSize >> 1), listY - arrowSize);
		}
		if (visibleRows + scrollOffset < itemCount)
		{
			int arrowLeftY = 640 - listY;
			int arrowRightY = 640 - listY;
			graphics.fillTriangle(arrowX, arrowLeftY, arrowX + arrowSize, arrowRightY, arrowX + (arrowSize >> 1),
					640 - listY + arrowSize);
		}
	}

	/**
	 * Draws the ranking box: a 270 by 320 panel with a header bar holding the page's first line,
	 * then four rows from place 3 down to 0, each with a swatch in the player's colour, the score,
	 * and the place number 4 - place followed by text 71.
	 */
	static final void drawRanking(Graphics graphics)
	{
		int boxWidth = 270;
		int boxHeight = 320;
		graphics.setColor(4740659);
		graphics.fillRect(360 - boxWidth >> 1, 640 - boxHeight >> 1, boxWidth, boxHeight);
		graphics.setColor(12506002);
		graphics.drawRect(360 - boxWidth >> 1, 640 - boxHeight >> 1, boxWidth, boxHeight);
		int lineHeight = textRenderer.getHeight();
		graphics.setColor(2173461);
		graphics.fillRect(360 - boxWidth >> 1, (640 - boxHeight >> 1) - lineHeight - 5, boxWidth, lineHeight + 10);
		graphics.setColor(12506002);
		graphics.drawRect(360 - boxWidth >> 1, (640 - boxHeight >> 1) - lineHeight - 5, boxWidth, lineHeight + 10);
		String[] lines = GameState.textPages[textPage];
		textRenderer.drawString(graphics, lines[0], 360 - textRenderer.stringWidth(lines[0]) >> 1,
				(640 - boxHeight >> 1) - (lineHeight >> 2) - (lineHeight + 10 >> 1), 20);
		// Centres the block of four ranking lines vertically.
		int y = 640 - lineHeight * 4 >> 1;
		int columnWidth = textRenderer.stringWidth("000");
		for (int place = 3; place >= 0; place--)
		{
			int player = GameState.ranking[place];
			// Rows are drawn only when the network is not connected or is still connecting.
			if (!GameState.network.connected || GameState.network.connecting)
			{
				graphics.setColor(GameState.playerColors[player]);
				String points = new StringBuffer().append("").append(GameState.rankingScores[place]).toString();
				graphics.fillRect(360 - columnWidth * 3, y, columnWidth, lineHeight);
				textRenderer.drawString(graphics, points,
						360 - (columnWidth + textRenderer.stringWidth(points) >> 1) - columnWidth * 2, y, 20);
				textRenderer.drawString(graphics,
						new StringBuffer().append(4 - place).append(GameState.texts[71]).toString(), columnWidth * 2, y, 20);
				y += lineHeight;
			}
		}
	}

	/**
	 * Clears the 30-pixel top bar when asked, then centres the title text in it. Screen 27 shows
	 * text 57 and screenTitleId - 20, screen 25 shows text 56 and screenTitleId, and other screens
	 * show text screenTitleId.
	 */
	static void drawTitle(Graphics graphics, boolean clearBar)
	{
		if (clearBar)
		{
			graphics.setColor(0);
			graphics.fillRect(0, 0, 360, 30);
		}
		// The pause menu sets -1 so no title is drawn.
		if (screenTitleId < 0)
		{
			return;
		}
		String title;
		if (screen == 27)
		{
			StringBuffer buffer = new StringBuffer();
			title = buffer.append(GameState.texts[57]).append(" ").append(screenTitleId - 20).toString();
		}
		else if (screen == 25)
		{
			StringBuffer buffer = new StringBuffer();
			title = buffer.append(GameState.texts[56]).append(" ").append(screenTitleId).toString();
		}
		else
		{
			title = GameState.texts[screenTitleId];
		}
		textRenderer.drawString(graphics, title, 360 - textRenderer.stringWidth(title) >> 1,
				30 - textRenderer.getHeight() >> 1, 20);
	}

	/**
	 * Wraps text 72 to 329 pixels, appends the selected level number to its last line and centres
	 * the block, with the back label in the bottom right.
	 */
	static void drawLevelInfo(Graphics graphics)
	{
		graphics.setColor(48698);
		graphics.fillRect(0, 30, 360, 1);
		graphics.fillRect(0, 610, 360, 1);
		String[] lines = ResourceLoader.instance.wrapText(GameState.texts[72], textRenderer, 329, true);
		int lineHeight = textRenderer.getHeight();
		StringBuffer buffer = new StringBuffer();
		int last = lines.length - 1;
		lines[last] = buffer.append(lines[last]).append(" ").append(GameState.selectedLevel).toString();
		int y = 640 - lines.length * lineHeight >> 1;
		for (int line = 0; line < lines.length; line++)
		{
			textRenderer.drawString(graphics, lines[line], 360 - textRenderer.stringWidth(lines[line]) >> 1,
					y + line * lineHeight, 20);
		}
		textRenderer.drawString(graphics, GameState.texts[23], 360 - textRenderer.stringWidth(GameState.texts[23]) - 1,
				640 - (30 + textRenderer.getHeight() >> 1), 20);
	}

	/**
	 * Draws a shop description box whose colours show whether money covers the selected item's
	 * price, with each line inset 10 pixels and clipped to the box's right edge.
	 */
	static void drawDescription(Graphics graphics, String[] lines, int x, int y, int width, int height)
	{
		if (GameState.money >= GameState.prices[selectedIndex])
		{
			graphics.setColor(4740659);
			graphics.fillRect(x - 2, y - 2, width + 4, height + 4);
			graphics.setColor(12506002);
			graphics.drawRect(x - 2, y - 2, width + 4, height + 4);
		}
		else
		{
			graphics.setColor(7471361);
			graphics.fillRect(x - 2, y - 2, width + 4, height + 4);
			graphics.setColor(13697538);
			graphics.drawRect(x - 2, y - 2, width + 4, height + 4);
		}
		int lineHeight = textRenderer.getHeight() + 2;
		for (int line = 0; line < lines.length; line++)
		{
			int right = x + width;
			int textX = x + 10;
			int clipWidth = right - textX;
			ResourceLoader.drawClippedText(graphics, textRenderer, lines[line], textX, 0, clipWidth, 640, false, textX,
					y + lineHeight * line, 20);
		}
	}

	/**
	 * Draws the shop: the sliding item picture or its name in a strip below the slot icons, the
	 * price, the blinking slot icons, the description, the animated money count and three buttons
	 * with an outline on the one at cursor.
	 */
	static void drawShop(Graphics graphics)
	{
		int top;
		int direction;
		int height;
		if (itemImages != null)
		{
			// The strip starts just below half the icon sheet's height and is as tall as an item
			// image, or 244 pixels without images.
			top = (wheelPartImgs[0].getHeight() >> 1) + 1;
			direction = 0;
			height = itemImages[0].getHeight();
		}
		else
		{
			direction = 0;
			top = (wheelPartImgs[0].getHeight() >> 1) + 1;
			height = 244;
		}
		if (itemImages != null)
		{
			int shown;
			// A move sets selectedIndex at once and slideOffset to 16; here the previous item
			// (shown) slides out while the new one (current) slides in, both clipped to the strip.
			// Example with height 244 and direction 1: after the first step slideOffset is 15, the
			// new item sits at top + (244 * 15 >> 4) = top + 228 and the old one at top + (-244 >>
			// 4) = top - 16.
			if (slideOffset == 0)
			{
				shown = selectedIndex;
			}
			else
			{
				if (slideOffset > 0)
				{
					direction = 1;
					shown = selectedIndex - 1;
					if (shown < 0)
					{
						shown += slotCount;
					}
				}
				else
				{
					direction = -1;
					// Moving up came from the next index, wrapping past the last item to 0.
					shown = (selectedIndex + 1) % slotCount;
				}
				byte current = selectedIndex;
				slideOffset -= direction;
				graphics.setClip(0, top, itemImages[0].getWidth(), height);
				graphics.drawImage(itemImages[current], 360 - itemImages[current].getWidth() >> 1,
						top + (direction * height * Math.abs(slideOffset) >> 4), 20);
			}
			graphics.drawImage(itemImages[shown], 360 - itemImages[shown].getWidth() >> 1,
					top + (direction * -height * (16 - Math.abs(slideOffset)) >> 4), 20);
		}
		else
		{
			// Without images the name is shown at once and slideOffset only counts back to zero so
			// further moves are accepted.
			int step;
			if (slideOffset > 0)
			{
				step = 1;
			}
			else
			{
				step = -1;
			}
			if (slideOffset != 0)
			{
				slideOffset -= step;
			}
			String name = itemDescriptions[selectedIndex][0];
			textRenderer.drawString(graphics, name, 360 - textRenderer.stringWidth(name) >> 1,
					top + (height - textRenderer.getHeight() >> 1), 20);
		}
		// Resets the clip left by the sliding images.
		graphics.setClip(0, 0, 360, 640);
		// Same slot mapping as stepSelection: 0 to 2 slot 1, 3 to 7 slot 2, 8 slot 3.
		int slot;
		if (selectedIndex >= 0 && selectedIndex <= 2)
		{
			slot = 1;
		}
		else
		{
			slot = 2;
		}
		if (selectedIndex == 8)
		{
			slot = 3;
		}
		if (GameState.equipment[slot] == selectedIndex)
		{
			graphics.setColor(12506002);
		}
		else
		{
			graphics.setColor(16711680);
		}
		// The strip's rules are drawn in a colour chosen by whether the item is affordable.
		if (GameState.money >= GameState.prices[selectedIndex])
		{
			graphics.setColor(13496716);
		}
		else
		{
			graphics.setColor(14024704);
		}
		graphics.fillRect(0, top, 360, 1);
		graphics.fillRect(0, top + height, 360, 1);
		// Icons for slots 1, 2 and 3 sit side by side; each uses frame 2 * (slot - 1), plus 1 when
		// the slot holds an item.
		int iconWidth = (wheelPartImgs[0].getWidth() >> 1) + 1;
		int iconY = top - wheelPartImgs[0].getHeight() / 3 >> 1;
		// the icon of the current slot blinks
		if (slot != 1 || blinkCounter > 0)
		{
			drawSlotIcon(graphics, 0 + (GameState.equipment[1] == -1 ? 0 : 1), 0, iconY);
		}
		if (slot != 2 || blinkCounter > 0)
		{
			drawSlotIcon(graphics, 2 + (GameState.equipment[2] == -1 ? 0 : 1), iconWidth, iconY);
		}
		if (slot != 3 || blinkCounter > 0)
		{
			drawSlotIcon(graphics, 4 + (GameState.equipment[3] == -1 ? 0 : 1), iconWidth * 2, iconY);
		}
		// Cycle 0, 2, 1, 0: starting at 0 the icon is hidden and the counter becomes 3 then 2, so
		// the current slot's icon disappears one frame in three.
		if (blinkCounter <= 0)
		{
			blinkCounter = 3;
		}
		blinkCounter--;
		graphics.setClip(0, 0, 360, 640);
		String price = new StringBuffer().append("$ ").append(GameState.prices[selectedIndex]).toString();
		textRenderer.drawString(graphics, price, 5, top + 10, 20);
		int bottom = top + height;
		int lineHeight = textRenderer.getHeight() + 2;
		// The description block is centred in the space between the strip and the soft key line.
		int space = 640 - bottom - lineHeight;
		int textHeight = itemDescriptions[selectedIndex].length * lineHeight;
		// itemDescriptions needs one row per item, plus a last row shown when the item costs more
		// than the money held.
		drawDescription(graphics,
				GameState.money >= GameState.prices[selectedIndex] ? itemDescriptions[selectedIndex]
						: itemDescriptions[itemDescriptions.length - 1],
				10, bottom + (space - textHeight >> 1), 340, textHeight);
		// the shown money runs towards the real amount
		if (GameState.shownMoney > GameState.money)
		{
			// Clamping stops the count at the real amount instead of passing it.
			GameState.shownMoney -= moneyStep;
			if (GameState.shownMoney < GameState.money)
			{
				GameState.shownMoney = GameState.money;
			}
		}
		if (GameState.shownMoney < GameState.money)
		{
			GameState.shownMoney += moneyStep;
			if (GameState.shownMoney > GameState.money)
			{
				GameState.shownMoney = GameState.money;
			}
		}
		String cash = new StringBuffer().append("$ ").append(GameState.shownMoney).toString();
		textRenderer.drawString(graphics, cash, 360 - textRenderer.stringWidth(cash) - 1,
				bottom - height - textRenderer.getHeight() >> 1, 20);
		// The middle button reads text 68 when the selected item is already equipped, otherwise
		// text 4.
		int actionText = GameState.equipment[slot] == selectedIndex ? 68 : 4;
		textRenderer.drawString(graphics, GameState.texts[65], 2, 640 - textRenderer.getHeight(), 20);
		textRenderer.drawString(graphics, GameState.texts[actionText],
				(360 - textRenderer.stringWidth(GameState.texts[actionText]) >> 1) + 2, 640 - textRenderer.getHeight(), 20);
		textRenderer.drawString(graphics, GameState.texts[23], 360 - textRenderer.stringWidth(GameState.texts[23]) + 2,
				640 - textRenderer.getHeight(), 20);
		graphics.setColor(12506002);
		if (cursor == 0)
		{
			graphics.drawRect(0, 640 - textRenderer.getHeight() - 2, textRenderer.stringWidth(GameState.texts[65]) + 2,
					textRenderer.getHeight() + 2);
		}
		if (cursor == 1)
		{
			graphics.drawRect(360 - textRenderer.stringWidth(GameState.texts[actionText]) >> 1,
					640 - textRenderer.getHeight() - 2, textRenderer.stringWidth(GameState.texts[actionText]) + 2,
					textRenderer.getHeight() + 2);
		}
		if (cursor == 2)
		{
			graphics.drawRect(360 - textRenderer.stringWidth(GameState.texts[23]), 640 - textRenderer.getHeight() - 2,
					textRenderer.stringWidth(GameState.texts[23]) + 2, textRenderer.getHeight() + 2);
		}
	}

	/**
	 * Draws a right-angled triangle of size rows whose widths shrink from size - 1 to 0, forming
	 * the notched end of a menu bar.
	 */
	static void drawTriangle(Graphics graphics, int x, int y, int size)
	{
		for (int width = size - 1; width >= 0; width--)
		{
			graphics.fillRect(x, y, width, 1);
			y++;
		}
	}

	/**
	 * Draws one cell of the sheet in wheelPartImgs[0], two columns by three rows: column frame % 2
	 * and row frame / 2, shifting the image so that cell lands at x, y inside a one-cell clip;
	 * e.g. frame 3 is column 1, row 1. Callers reset the clip afterwards.
	 */
	static void drawSlotIcon(Graphics graphics, int frame, int x, int y)
	{
		int width = wheelPartImgs[0].getWidth() >> 1;
		int height = wheelPartImgs[0].getHeight() / 3;
		graphics.setClip(x, y, width, height);
		graphics.drawImage(wheelPartImgs[0], x - width * (frame % 2), y - height * (frame / 2), 20);
	}

	/**
	 * Level menu: text 0 goes to the pause screen (action 3), text 1 ends the game loop (action
	 * 11).
	 */
	static void initLevelMenu()
	{
		screenTitleId = 47;
		appendCode(0, 3, 0);
		appendCode(1, 11, 0);
	}

	/**
	 * Like initLevelMenu, but the first row returns to the main menu (action 0).
	 */
	static void initRetryMenu()
	{
		screenTitleId = 47;
		appendCode(0, 0, 0);
		appendCode(1, 11, 0);
	}

	/**
	 * Connection box for screen 63: text 63 while the request thread runs, text 64 and a text 66
	 * soft key when no response came, otherwise the first response line with a text 75 soft key.
	 */
	static void drawConnection(Graphics graphics)
	{
		int boxHeight = textRenderer.getHeight() + textRenderer.getHeight();
		int boxTop = 640 - boxHeight >> 1;
		graphics.setColor(0);
		graphics.fillRect(0, boxTop, 360, boxHeight);
		graphics.setColor(16777215);
		graphics.fillRect(0, boxTop, 360, 1);
		graphics.fillRect(0, boxTop + boxHeight, 360, 1);
		if (GameState.network.thread.isAlive())
		{
			textRenderer.drawString(graphics, GameState.texts[63], 360 - textRenderer.stringWidth(GameState.texts[63]) >> 1,
					640 - textRenderer.getHeight() >> 1, 20);
		}
		else if (GameState.network.response == null)
		{
			textRenderer.drawString(graphics, GameState.texts[64], 360 - textRenderer.stringWidth(GameState.texts[64]) >> 1,
					640 - textRenderer.getHeight() >> 1, 20);
			textRenderer.drawString(graphics, GameState.texts[66], 1, 640 - (30 + textRenderer.getHeight() >> 1), 20);
		}
		else
		{
			textRenderer.drawString(graphics,
					new StringBuffer().append("").append(GameState.network.responseLines[0]).toString(),
					360 - textRenderer.stringWidth(GameState.network.responseLines[0]) >> 1,
					640 - textRenderer.getHeight() >> 1, 20);
			textRenderer.drawString(graphics, GameState.texts[75], 1, 640 - (30 + textRenderer.getHeight() >> 1), 20);
		}
		textRenderer.drawString(graphics, GameState.texts[23], 360 - textRenderer.stringWidth(GameState.texts[23]) - 1,
				640 - (30 + textRenderer.getHeight() >> 1), 20);
	}

	/**
	 * Handles the select key for the current screen. Message screens resolve the round, text lists
	 * return to the main menu, flagged rows change a setting in place, other menu rows run their
	 * action, shop screens run the button at cursor, and rows of the custom level lists other than
	 * the last pick a level and open its shop.
	 */
	static void confirm()
	{
		// Marks forward navigation so setScreen starts the next screen at the top.
		transitionAnim = 1;
		if (screen == 13)
		{
			resolveRound();
			return;
		}
		// On screens 50 and 51 only the last row, back, goes through the normal handling.
		if (screen != 50 && screen != 51 || cursor == itemCount - 1)
		{
			if (screen != 29 && screen != 30)
			{
				if (screen == 22)
				{
					GameState.acceptConnection();
					return;
				}
				if (screen == 19)
				{
					return;
				}
				// Every text list returns to screen 1 on confirm.
				if (isListMode)
				{
					// codes typed on this screen switch hidden options
					if (GameState.cheatInputEnabled && screen == 15
							&& (GameState.typedCode != null && GameState.typedCode.length() != 0
									&& GameState.typedCode.charAt(0) == '#'))
					{
						// A code needs '#' and four digits; a recognised code toggles one option
						// and clears the typed text, any other text is kept.
						if (GameState.typedCode.length() < 5)
						{
							// too short to hold a code
						}
						else if (GameState.typedCode.charAt(1) == '2' && GameState.typedCode.charAt(2) == '2'
								&& GameState.typedCode.charAt(3) == '2' && GameState.typedCode.charAt(4) == '5')
						{
							GameState.allLevelsCheat = !GameState.allLevelsCheat;
							GameState.typedCode = "";
						}
						else if (GameState.typedCode.charAt(1) == '7' && GameState.typedCode.charAt(2) == '7'
								&& GameState.typedCode.charAt(3) == '7' && GameState.typedCode.charAt(4) == '5')
						{
							GameState.cheat7775Enabled = !GameState.cheat7775Enabled;
							GameState.typedCode = "";
						}
						else if (GameState.typedCode.charAt(1) == '8' && GameState.typedCode.charAt(2) == '8'
								&& GameState.typedCode.charAt(3) == '8' && GameState.typedCode.charAt(4) == '5')
						{
							GameState.moneyCheat = !GameState.moneyCheat;
							if (GameState.moneyCheat)
							{
								// Start money is 40000 with the money option and 1300 without it;
								// shop entry copies it into money.
								GameState.startMoney = 40000;
							}
							else
							{
								GameState.startMoney = 1300;
							}
							GameState.typedCode = "";
						}
						else if (GameState.typedCode.charAt(1) == '1' && GameState.typedCode.charAt(2) == '1'
								&& GameState.typedCode.charAt(3) == '1' && GameState.typedCode.charAt(4) == '5')
						{
							GameState.cheat1115Enabled = !GameState.cheat1115Enabled;
							GameState.typedCode = "";
						}
					}
					screen = 1;
					return;
				}
				if (screen == 10)
				{
					resumeOrPause();
					return;
				}
				// Rows with action 10 skip the flag handling and go straight to their action.
				if (itemFlags[cursor] != 0 && itemActions[cursor] != 10)
				{
					switch (itemFlags[cursor])
					{
					// The negative flags apply their change and break, so the row's action runs as
					// well; initQuit's rows use action 0, which returns to screen 1.
					case -3:
						GameState.running = false;
						break;
					case -2:
						GameState.soundOn = true;
						SoundPlayer.volume = 60;
						GameState.startMusic();
						break;
					case -1:
						GameState.soundOn = false;
						SoundPlayer.volume = 0;
						break;
					case 1:
						// Flag 1 steps the volume the same way the right key does.
						moveRight();
						return;
					case 2:
						GameState.vibrationOn = !GameState.vibrationOn;
						if (GameState.vibrationOn)
						{
							GameState.vibrate();
						}
						return;
					case 3:
						GameState.alternateMode = !GameState.alternateMode;
						return;
					case 4:
					{
						GameState.graphicsLevel++;
						if (GameState.graphicsLevel > GameState.maxGraphicsLevel)
						{
							GameState.graphicsLevel = 0;
						}
						return;
					}
					case 8:
						GameState.optionFlag = !GameState.optionFlag;
						return;
					case 10:
						return;
					case 14:
						return;
					case 15:
						return;
					case 16:
						GameState.roundLimit += 5;
						if (GameState.roundLimit > 120)
						{
							GameState.roundLimit = 5;
						}
						return;
					case 17:
					{
						// Cycles through built-in and custom levels and wraps to 1; e.g.
						// levelCount 12 with 2 custom ids gives total 14, so 13 goes to 1.
						int total = GameState.levelCount
								+ (ProgressMeter.levelIds == null ? 0 : ProgressMeter.levelIds.length);
						GameState.selectedLevel++;
						if (GameState.selectedLevel >= total)
						{
							GameState.selectedLevel = 1;
						}
						return;
					}
					default:
						break;
					}
				}
				// Recorded so that cancelAction back to this screen restores the position.
				prevCursor = cursor;
				prevScroll = scrollOffset;
				byte action = itemActions[cursor];
				previousScreen = screen;
				transitionTimer = 16;
				switch (action)
				{
				case 0:
					screen = 1;
					GameState.customMode = false;
					GameState.singleRaceMode = false;
					break;
				case 1:
					screen = 5;
					break;
				case 2:
					screen = 3;
					break;
				case 3:
					screen = 2;
					break;
				case 4:
					screen = 14;
					break;
				case 5:
					screen = 15;
					GameState.typedCode = "";
					break;
				case 6:
					resumeOrPause();
					break;
				case 7:
					screen = 4;
					break;
				// Row 0 of the level list opens mode selection, and any other row starts level
				// cursor + 1 directly; in demo mode those rows show the demo notice instead.
				case 9:
					if (GameState.demoMode && cursor > 0)
					{
						GameState.showDemoInfo();
						break;
					}
					GameState.networkGame = false;
					if (cursor == 0)
					{
						screen = 31;
						break;
					}
					GameState.level = (byte) (cursor + 1);
					if (!GameState.allLevelsCheat)
					{
						// With the all-levels option the level is loaded without prepareLevel.
						GameState.prepareLevel(GameState.level);
					}
					GameState.loadResources(true);
					GameState.beginLevel();
					selectFirstFilled();
					break;
				case 10:
					restartGame();
					break;
				case 11:
					GameState.running = false;
					break;
				case 12:
					screen = 6;
					break;
				case 13:
					screen = 7;
					break;
				case 14:
					screen = 8;
					break;
				case 16:
					screen = 16;
					for (int option = 0; option < ResourceLoader.options.length; option++)
					{
						ResourceLoader.options[option] = 0;
					}
					ResourceLoader.optionsReset = true;
					ResourceLoader.applyOptions();
					break;
				case 17:
					// drawingOverlay is raised around the load so paint shows the loading bar, and
					// progress starts from 0.
					drawingOverlay = true;
					progress = 0;
					GameState.restartLevel();
					drawingOverlay = false;
					screen = 2;
					GameState.paused = false;
					menuActive = false;
					break;
				case 18:
					GameState.raceMode = 1;
					drawingOverlay = true;
					progress = 0;
					GameState.loadResources(true);
					drawingOverlay = false;
					screen = 2;
					GameState.paused = false;
					menuActive = false;
					break;
				case 19:
					screen = 19;
					break;
				case 20:
					menuActive = false;
					GameState.level = -1;
					break;
				case 21:
					screen = 20;
					break;
				case 22:
					// Network games start with item 0 in slot 0 and slot 1 and the other slots
					// empty.
					GameState.equipment[0] = 0;
					for (int slot = 1; slot < GameState.equipment.length; slot++)
					{
						GameState.equipment[slot] = -1;
					}
					GameState.equipment[1] = 0;
					GameState.currentSetup[0] = GameState.defaultSetup[0];
					GameState.startNetworkGame();
					break;
				case 23:
					screen = 22;
					GameState.startConnection();
					break;
				case 24:
					screen = 26;
					break;
				case 25:
					screen = 27;
					break;
				case 27:
					screen = 25;
					break;
				case 30:
					screen = 28;
					break;
				case 32:
					GameState.transitionDelay = 35;
					screen = 30;
					GameState.prepareLevel(GameState.level);
					for (int slot = 1; slot < GameState.equipment.length; slot++)
					{
						GameState.equipment[slot] = -1;
					}
					break;
				case 33:
					screen = 31;
					break;
				case 34:
				case 35:
				case 36:
					GameState.transitionDelay = 35;
					// Actions 34 to 36 belong to rows 0 to 2 of the mode screen, whose flags are
					// 11 to 13, so raceMode becomes 0 to 2; e.g. action 35 reads itemFlags[1] = 12
					// and gives 1. This depends on those rows keeping their positions.
					GameState.raceMode = (byte) (itemFlags[action - 34] - 11);
					screen = 29;
					// A new run starts at level 1 in the shop with start money and only slot 0
					// filled.
					GameState.shownMoney = GameState.startMoney;
					GameState.money = GameState.startMoney;
					GameState.equipmentSlot = 0;
					selectedIndex = 0;
					GameState.level = 1;
					GameState.equipment[0] = 0;
					for (int slot = 1; slot < GameState.equipment.length; slot++)
					{
						GameState.equipment[slot] = -1;
					}
					break;
				case 37:
					screen = 32;
					break;
				case 42:
					ProgressMeter.open();
					savedTop = scrollOffset;
					savedCursor = cursor;
					break;
				case 50:
					screen = 50;
					GameState.customMode = true;
					break;
				case 51:
					screen = 51;
					GameState.singleRaceMode = true;
					break;
				case 61:
					screen = 61;
					break;
				case 62:
					GameState.selectedLevel = 1;
					screen = 62;
					break;
				case 63:
					screen = 63;
					// A running request is left alone, a finished response is handled, and
					// otherwise a new request starts.
					if (GameState.network.connecting && GameState.network.thread.isAlive())
					{
						break;
					}
					if (GameState.network.response != null)
					{
						GameState.handleResponse();
						break;
					}
					GameState.startRequest();
					break;
				case 64:
					GameState.startNetworkGame();
					break;
				case 70:
					screen = 70;
					break;
				case 71:
					screen = 71;
					for (int option = 0; option < ResourceLoader.options.length; option++)
					{
						ResourceLoader.options[option] = 0;
					}
					ResourceLoader.optionsReset = true;
					ResourceLoader.applyOptions();
					break;
				case 75:
					GameState.showDemoInfo();
					break;
				case 80:
					Platform.openFeature();
					break;
				case 81:
					try
					{
						// Opens GameState.link through the MIDlet and stops the game loop; if the
						// request throws, the license screen 85 is shown.
						NET_Lizard.midlet.platformRequest(GameState.link);
						GameState.running = false;
						break;
					}
					catch (Exception e)
					{
						screen = 85;
						break;
					}
				default:
					break;
				}
				return;
			}
			// shop buttons: go, buy/sell, back
			if (cursor == 0 || GameState.autoStart)
			{
				// levelEquipment stores equipment + 1, so an empty slot (-1) is saved as 0. With
				// autoStart set the level starts whatever the cursor.
				for (int slot = 1; slot < GameState.equipment.length; slot++)
				{
					GameState.levelEquipment[slot] = (byte) (GameState.equipment[slot] + 1);
				}
				GameState.saveProgress(GameState.level);
				// enterLevel resets the round when its argument is not positive, which is when
				// raceMode is zero or more.
				enterLevel((byte) -GameState.raceMode);
			}
			if (cursor == 1)
			{
				stepSelection();
			}
			if (cursor == 2)
			{
				screen = 1;
				GameState.transitionDelay = 77;
			}
			return;
		}
		// Custom level lists: reload the ids and pick the one at cursor when it exists.
		ProgressMeter.levelIds = ProgressMeter.loadLevelIds();
		if (ProgressMeter.levelIds != null && ProgressMeter.levelIds.length > cursor)
		{
			ProgressMeter.selectedLevelId = ProgressMeter.levelIds[cursor];
			enterShopForLevel(ProgressMeter.levelIds[cursor]);
		}
	}

	/**
	 * Closes text pages and toggles the pause menu. In network games page 0 of screen 10 changes
	 * game state to 1; level 13 has two special pages, one changing state to 15 and one returning
	 * to the pause menu; otherwise screens 2 and 10 toggle pause, and screen 10 also goes to
	 * screen 2.
	 */
	static final void resumeOrPause()
	{
		if (GameState.networkGame && screen == 10)
		{
			if (resultPage == 0)
			{
				GameState.changeState(1);
			}
			return;
		}
		if (GameState.level == 13 && textPage == 3)
		{
			GameState.changeState(15);
			return;
		}
		if (GameState.level == 13 && textPage == 2)
		{
			screen = 2;
			textPage = 0;
			GameState.paused = !GameState.paused;
			menuActive = !menuActive;
			return;
		}
		if (screen == 2)
		{
			GameState.paused = !GameState.paused;
			menuActive = !menuActive;
		}
		if (screen == 10)
		{
			GameState.paused = !GameState.paused;
			menuActive = !menuActive;
			screen = 2;
		}
	}

	/**
	 * Opens the shop for a custom level; enterShopForLevel replaces screen 50 with 29, and
	 * customMode is set afterwards.
	 */
	static void openCustomLevel(int levelId)
	{
		screen = 50;
		ProgressMeter.active = false;
		enterShopForLevel(levelId);
		GameState.customMode = true;
	}

	/**
	 * In-game menu: text 0 goes to the pause screen, text 1 restarts through action 10.
	 */
	static void initGameMenu()
	{
		screenTitleId = 47;
		appendCode(0, 3, 0);
		appendCode(1, 10, 0);
	}

	static void cancelAction()
	{
		// up to parent screen
		transitionAnim = -1;
		previousScreen = screen;
		transitionTimer = 16;
		switch (screen)
		{
		case 1:
			// Back from the main menu opens screen 8, the menu built by initRetryMenu.
			screen = 8;
			break;
		case 6:
		case 7:
			screen = 2;
			break;
		case 13:
			resolveRound();
			break;
		case 15:
			// The help screen closes only when GameState.helpClosable allows it.
			if (GameState.helpClosable)
			{
				screen = 1;
				GameState.typedCode = "";
			}
			break;
		case 24:
			restartGame();
			break;
		case 41:
			screen = 1;
			break;
		case 63:
			// Leaving the connection screen closes the network and drops its response before
			// returning to screen 61.
			GameState.network.close();
			GameState.network.response = null;
			screen = 61;
			break;
		default:
			screen = 1;
			GameState.transitionDelay = 77;
			break;
		}
	}

	/**
	 * Allocates the slide progress array on first use, then picks the menu layout or, for text
	 * lists, resets the text scroll and uses the wide layout.
	 */
	static final void recomputeLayout()
	{
		// 20 entries cover row indexes 0 to 19 in drawMenu.
		if (scrollAnimProgress == null)
		{
			scrollAnimProgress = new byte[20];
		}
		if (!isListMode)
		{
			computeLayout();
		}
		else
		{
			GameState.textScrollX = 0;
			GameState.textScrollY = 0;
			computeWideLayout();
		}
	}

	/**
	 * Loads the shop description table; its row order must match the shop item indexes.
	 */
	static void loadDescriptions()
	{
		itemDescriptions = ResourceLoader.instance.loadTable("wp");
	}

	/**
	 * Loads one picture per shop item named "wm" plus the index, and the icon sheet "m0". Once a
	 * load fails the array is set to null, and later assignments into null throw and are caught
	 * too, so the array stays null and drawShop falls back to item names.
	 */
	static void loadImages()
	{
		itemImages = new Image[slotCount];
		for (int index = 0; index < slotCount; index++)
		{
			try
			{
				itemImages[index] = ResourceLoader.loadImage(new StringBuffer().append("wm").append(index).toString());
			}
			catch (Exception e)
			{
				itemImages = null;
			}
		}
		wheelPartImgs = new Image[2];
		wheelPartImgs[0] = ResourceLoader.loadImage("m0");
	}

	/**
	 * Draws the loading overlay: a hint at 15 percent, a progress bar in the bottom strip and the
	 * level name at the top. At 101 it only clears the bottom strip.
	 */
	static void drawLoading(Graphics graphics)
	{
		if (progress == 101)
		{
			graphics.setColor(0);
			graphics.fillRect(0, 610, 360, 30);
			return;
		}
		graphics.setColor(12506002);
		graphics.fillRect(0, 30, 360, 1);
		graphics.fillRect(0, 610, 360, 1);
		if (progress == 15)
		{
			String[][] hints = ResourceLoader.instance.loadTable("hh");
			byte level = GameState.level;
			// Hints are grouped by level: 1 to 4 use row 0, 5 to 7 row 1, 8 to 10 row 2, others
			// row 3.
			String hint = hints[level >= 1 && level <= 4 ? 0
					: level >= 5 && level <= 7 ? 1 : level >= 8 && level <= 10 ? 2 : 3][0];
			String[] lines = ResourceLoader.instance.wrapText(hint, GameState.font, 360, true);
			for (int line = 0; line < lines.length; line++)
			{
				textRenderer.drawString(graphics, lines[line], 360 - textRenderer.stringWidth(lines[line]) >> 1,
						30 + line * textRenderer.getHeight() + 1, 20);
			}
		}
		int barWidth = 360 - (360 >> 2);
		int barThickness = 1;
		int barX = 360 - barWidth >> 1;
		int barY = 610 + (30 - barThickness >> 1);
		graphics.setColor(12506002);
		graphics.fillRect(barX, barY, barWidth, barThickness);
		if (progress <= 100)
		{
			graphics.setColor(12506002);
			graphics.fillRect(barX, barY - 2, barWidth * progress / 100, barThickness + 4);
			// At 100 the bar is drawn and progress set to 102; the next frame sets it back to 100
			// without drawing the bar, so a full bar blinks every other frame.
			if (progress == 100)
			{
				progress = 102;
			}
		}
		else if (progress == 102)
		{
			progress = 100;
		}
		if (GameState.level != 0)
		{
			// Levels up to 10 use text 30 + level, later ones 49 + level, with levels 12 and 13
			// using texts 27 and 28.
			String name = GameState.texts[GameState.level <= 10 ? 30 + GameState.level : 49 + GameState.level];
			if (GameState.level == 12)
			{
				name = GameState.texts[27];
			}
			if (GameState.level == 13)
			{
				name = GameState.texts[28];
			}
			int nameY = 30 - textRenderer.getHeight() >> 1;
			graphics.setColor(0);
			graphics.fillRect(0, nameY - 2, 360, textRenderer.getHeight() + 4);
			graphics.setColor(12506002);
			graphics.fillRect(0, nameY - 2, 360, 1);
			graphics.fillRect(0, nameY + textRenderer.getHeight() + 2, 360, 1);
			textRenderer.drawString(graphics, name, 360 - textRenderer.stringWidth(name) >> 1, nameY, 20);
		}
	}

	/**
	 * Prepares the shop for custom level levelId in race mode 1 with 8000 money, only slot 0
	 * filled and the first item selected.
	 */
	static void enterShopForLevel(int levelId)
	{
		GameState.customLevelId = levelId;
		GameState.raceMode = 1;
		GameState.shownMoney = 8000;
		GameState.money = 8000;
		screen = 29;
		GameState.transitionDelay = 35;
		GameState.equipmentSlot = 0;
		selectedIndex = 0;
		GameState.equipment[0] = 0;
		for (int slot = 1; slot < GameState.equipment.length; slot++)
		{
			GameState.equipment[slot] = -1;
		}
	}

	static void requestExit()
	{
		exitRequested = true;
	}

	static void initGrid()
	{}

	/**
	 * About screen: loads text "ab", wraps it to lines and shows it as a list under title 9.
	 */
	static void initAbout()
	{
		screenTitleId = 9;
		items = loadLines("ab");
		itemCount = items.length;
		isListMode = true;
	}

	/**
	 * Three rows with texts 58 to 60 and actions 101 to 103.
	 */
	static void initSelection()
	{
		appendCode(58, 101, 0);
		appendCode(59, 102, 0);
		appendCode(60, 103, 0);
	}

	static void initBlank()
	{}

	static void initConnecting()
	{
		appendCode(23, 63, 0);
	}

	/**
	 * Pause menu without title: resume, restart when offline outside custom mode or when connected
	 * online, then the sound, vibration and graphics settings, the game menu and the level menu.
	 */
	static void initPauseMenu()
	{
		screenTitleId = -1;
		appendCode(3, 6, 0);
		if (!GameState.networkGame)
		{
			if (!GameState.customMode)
			{
				appendCode(24, 17, 0);
			}
		}
		else if (GameState.network.connected)
		{
			appendCode(24, 17, 0);
		}
		appendCode(16, 0, 1);
		appendCode(17, 0, 2);
		appendCode(41, 0, 4);
		appendCode(25, 12, 0);
		appendCode(10, 13, 0);
	}

	/**
	 * Mode selection: three rows whose flags 11 to 13 confirm turns into race modes 0 to 2, then a
	 * back row.
	 */
	static void initModeSelect()
	{
		screenTitleId = 22;
		appendCode(19, 34, 11);
		appendCode(20, 35, 12);
		appendCode(21, 36, 13);
		appendCode(23, 0, 0);
	}

	/**
	 * Help screen: loads text "he" and shows it as a wrapped list under title 8.
	 */
	static void initHelp()
	{
		screenTitleId = 8;
		items = loadLines("he");
		itemCount = items.length;
		isListMode = true;
	}

	/**
	 * Main menu: entries appear only when their condition holds, so the row a given action lands
	 * on varies; the last row, action 14, opens screen 8.
	 */
	static void initMainMenu()
	{
		screenTitleId = 5;
		if (GameState.demoMode)
		{
			appendCode(60, 75, 0);
		}
		if (ProgressMeter.levelIds != null)
		{
			appendCode(74, 51, 0);
		}
		appendCode(2, 33, 0);
		if (GameState.highestLevel > 0)
		{
			appendCode(3, 32, 0);
		}
		if (GameState.extraAvailable)
		{
			appendCode(77, 80, 0);
		}
		if (GameState.link != null)
		{
			appendCode(76, 81, 0);
		}
		if (Platform.hasFeature())
		{
			appendCode(73, 42, 0);
		}
		if (GameState.network != null)
		{
			appendCode(50, 61, 0);
		}
		if (GameState.highestLevel > 0 || GameState.allLevelsCheat)
		{
			appendCode(6, 7, 0);
		}
		appendCode(7, 2, 0);
		appendCode(8, 4, 0);
		appendCode(9, 5, 0);
		appendCode(10, 14, 0);
	}

	static void initMessage()
	{}

	/**
	 * Network menu: text 51 opens the network options (action 62), text 52 connects (action 63),
	 * and a back row.
	 */
	static void initNetworkMenu()
	{
		appendCode(51, 62, 0);
		appendCode(52, 63, 0);
		appendCode(23, 0, 0);
	}

	static void initOnlineMenu()
	{
		appendCode(51, 37, 0);
		appendCode(52, 23, 0);
		appendCode(23, 0, 0);
	}

	static void initFeature()
	{
		appendCode(23, 0, 0);
	}

	/**
	 * Settings: volume, mode, vibration and graphics rows edited in place, an extra row when
	 * option 5 is 1, and a back row.
	 */
	static void initSettings()
	{
		screenTitleId = 7;
		appendCode(16, 0, 1);
		appendCode(44, 0, 3);
		appendCode(17, 0, 2);
		appendCode(41, 0, 4);
		if (ResourceLoader.options[5] == 1)
		{
			appendCode(42, 70, 0);
		}
		appendCode(23, 0, 0);
	}

	static void initInfo()
	{
		screenTitleId = 48;
		appendCode(23, 2, 0);
	}

	static void initWaiting()
	{
		screenTitleId = 28;
	}

	/**
	 * Network game options: start (action 64), round limit (flag 16), level (flag 17), and back to
	 * screen 61.
	 */
	static void initNetworkOptions()
	{
		appendCode(75, 64, 0);
		appendCode(69, 0, 16);
		appendCode(70, 0, 17);
		appendCode(23, 61, 0);
	}

	/**
	 * Same two rows as initNewGame: text 0 to settings, text 1 resets options through action 16.
	 */
	static void initShopScreen()
	{
		appendCode(0, 2, 0);
		appendCode(1, 16, 0);
	}

	// key repeat: first repeat after a longer delay, then every step
	static final boolean keyRepeatReady()
	{
		// A value of zero or below counts as a fresh press: the counter is set to 13 and the key
		// acts at once. From 13 it counts down to 10 while refusing three calls, then stays at 10
		// and lets every call through.
		if (GameState.keyRepeat <= 0)
		{
			GameState.keyRepeat = 13;
		}
		else
		{
			if (GameState.keyRepeat != 10)
			{
				GameState.keyRepeat--;
				return false;
			}
			GameState.keyRepeat = 10;
			if (GameState.keyRepeat != 10)
			{
				GameState.keyRepeat--;
				return false;
			}
		}
		return true;
	}

	/**
	 * Down key: steps the grid on screen 18, scrolls the text page on screen 10, moves the menu
	 * cursor with wrap to the top, scrolls text lists, and on shop screens starts a slide to the
	 * next item.
	 */
	static final void moveDown()
	{
		if (!keyRepeatReady())
		{
			return;
		}
		if (screen != 29 && screen != 30)
		{
			if (screen == 18)
			{
				cursor += 6;
				if (cursor > 29)
				{
					cursor -= 6;
				}
				return;
			}
			if (screen == 10)
			{
				scrollOffset++;
				return;
			}
			if (!isListMode && itemCount != 0)
			{
				cursor++;
				if (cursor >= itemCount)
				{
					cursor = 0;
					scrollOffset = 0;
				}
				// Scrolls one row when the cursor passes the bottom of the window.
				if (cursor >= visibleRows + scrollOffset)
				{
					scrollOffset++;
				}
			}
			else if (visibleRows < itemCount && visibleRows + scrollOffset < itemCount)
			{
				scrollOffset++;
			}
			return;
		}
		if (slideOffset == 0)
		{
			slideOffset = 16;
			selectedIndex++;
			selectedIndex %= slotCount;
		}
	}

	/**
	 * Left key: steps the grid cursor, lowers the setting of a flagged row, or on shop screens
	 * moves the button cursor left with wrap from 0 to 2. It does not use key repeat.
	 */
	static final void moveLeft()
	{
		if (screen != 29 && screen != 30)
		{
			if (screen == 18)
			{
				cursor--;
				if (cursor < 0)
				{
					cursor = 0;
				}
				return;
			}
			if (itemFlags != null && itemFlags.length != 0)
			{
				if (itemFlags[cursor] == 1)
				{
					// Volume falls in steps of 10; reaching 0 turns sound off, and from 0 it jumps
					// to 100 with sound on.
					if (SoundPlayer.volume != 0)
					{
						SoundPlayer.volume -= 10;
						if (SoundPlayer.volume == 0)
						{
							GameState.soundOn = false;
							GameState.stopMusic();
						}
						SoundPlayer.applyVolume();
					}
					else
					{
						GameState.soundOn = true;
						GameState.startMusic();
						SoundPlayer.volume = 100;
						SoundPlayer.applyVolume();
					}
				}
				if (itemFlags[cursor] == 2)
				{
					GameState.vibrationOn = !GameState.vibrationOn;
				}
				if (itemFlags[cursor] == 3)
				{
					GameState.alternateMode = !GameState.alternateMode;
				}
				if (itemFlags[cursor] == 4)
				{
					GameState.graphicsLevel--;
					if (GameState.graphicsLevel < 0)
					{
						GameState.graphicsLevel = GameState.maxGraphicsLevel;
					}
				}
				if (itemFlags[cursor] == 16)
				{
					GameState.roundLimit -= 5;
					if (GameState.roundLimit <= 0)
					{
						GameState.roundLimit = 120;
					}
				}
				if (itemFlags[cursor] == 17)
				{
					GameState.selectedLevel--;
					if (GameState.selectedLevel < 1)
					{
						// Wraps to the last built-in or custom level, levelCount - 1 plus the
						// number of custom ids.
						GameState.selectedLevel = GameState.levelCount
								+ (ProgressMeter.levelIds == null ? -1 : ProgressMeter.levelIds.length - 1);
					}
				}
				return;
			}
			return;
		}
		cursor--;
		if (cursor < 0)
		{
			cursor = 2;
		}
	}

	/**
	 * Right key: the counterpart of moveLeft, raising the setting of a flagged row, with the shop
	 * button cursor wrapping from 2 to 0.
	 */
	static final void moveRight()
	{
		if (screen != 29 && screen != 30)
		{
			if (screen == 18)
			{
				cursor++;
				if (cursor > 29)
				{
					cursor = 29;
				}
				return;
			}
			if (itemFlags != null && itemFlags.length != 0)
			{
				if (itemFlags[cursor] == 1)
				{
					// Volume rises in steps of 10; the first step from 0 turns sound on, and from
					// 100 it drops to 0 with sound off.
					if (SoundPlayer.volume != 100)
					{
						SoundPlayer.volume += 10;
						if (SoundPlayer.volume == 10)
						{
							GameState.soundOn = true;
							GameState.startMusic();
						}
						SoundPlayer.applyVolume();
					}
					else
					{
						GameState.soundOn = false;
						SoundPlayer.volume = 0;
						SoundPlayer.applyVolume();
						GameState.stopMusic();
					}
				}
				if (itemFlags[cursor] == 2)
				{
					GameState.vibrationOn = !GameState.vibrationOn;
				}
				if (itemFlags[cursor] == 3)
				{
					GameState.alternateMode = !GameState.alternateMode;
				}
				if (itemFlags[cursor] == 4)
				{
					GameState.graphicsLevel++;
					if (GameState.graphicsLevel > GameState.maxGraphicsLevel)
					{
						GameState.graphicsLevel = 0;
					}
				}
				if (itemFlags[cursor] == 16)
				{
					GameState.roundLimit += 5;
					if (GameState.roundLimit > 120)
					{
						GameState.roundLimit = 5;
					}
				}
				if (itemFlags[cursor] == 17)
				{
					int total = GameState.levelCount + (ProgressMeter.levelIds == null ? 0 : ProgressMeter.levelIds.length);
					GameState.selectedLevel++;
					if (GameState.selectedLevel >= total)
					{
						GameState.selectedLevel = 1;
					}
				}
				return;
			}
			return;
		}
		cursor++;
		if (cursor > 2)
		{
			cursor = 0;
		}
	}

	/**
	 * Up key: the counterpart of moveDown, with the menu cursor wrapping to the last row and the
	 * text page stopping at its first line.
	 */
	static final void moveUp()
	{
		if (!keyRepeatReady())
		{
			return;
		}
		if (screen != 29 && screen != 30)
		{
			if (screen == 18)
			{
				cursor -= 6;
				if (cursor < 0)
				{
					cursor += 6;
				}
				return;
			}
			if (screen == 10)
			{
				if (scrollOffset > 0)
				{
					scrollOffset--;
				}
				return;
			}
			if (!isListMode && itemCount != 0)
			{
				cursor--;
				if (cursor < 0)
				{
					// Wrapping to the last row shows the last page; e.g. 10 items with 8 visible
					// gives scrollOffset 2.
					cursor = (short) (itemCount - 1);
					scrollOffset = itemCount - visibleRows;
				}
				if (cursor < scrollOffset)
				{
					scrollOffset--;
				}
			}
			else if (scrollOffset > 0)
			{
				scrollOffset--;
			}
			return;
		}
		if (slideOffset == 0)
		{
			slideOffset = -16;
			selectedIndex--;
			if (selectedIndex < 0)
			{
				selectedIndex += slotCount;
			}
		}
	}

	/**
	 * Acts on the game state when a message screen is closed. States 1 and 13 finish a level: the
	 * demo ends, a single race goes back to the main menu, otherwise the level advances with a
	 * money bonus and either the shop for the next level or, after the last one, screen 15. Other
	 * states resume play, restart the level or return to the main menu.
	 */
	static void resolveRound()
	{
		switch (GameState.gameState)
		{
		case 1:
		case 13:
			if (GameState.demoMode && GameState.level >= 1)
			{
				GameState.active = false;
				Platform.onDemoEnd();
				return;
			}
			if (GameState.singleRaceMode)
			{
				GameState.singleRaceMode = false;
				GameState.loadResources(false);
				GameState.startMusic();
				screen = 1;
				GameState.level = 0;
				GameState.highestLevel = (byte) GameState.levelCount;
				GameState.paused = true;
				menuActive = true;
				return;
			}
			GameState.level++;
			// The reward is the level bonus plus 1000, and the shown money jumps to it without
			// counting.
			GameState.money += GameState.levelBonus + 1000;
			GameState.shownMoney = GameState.money;
			GameState.saveProgress(GameState.level);
			if (GameState.highestLevel < GameState.level)
			{
				GameState.highestLevel = GameState.level;
			}
			if (GameState.level < GameState.levelCount)
			{
				GameState.loadResources(false);
				// The next level starts with every slot above 0 empty and no saved equipment.
				for (int slot = 1; slot < GameState.equipment.length; slot++)
				{
					GameState.equipment[slot] = -1;
				}
				for (int slot = 0; slot < GameState.levelEquipment.length; slot++)
				{
					GameState.levelEquipment[slot] = -1;
				}
				screen = 30;
				GameState.stage = 1;
				GameState.transitionDelay = 35;
			}
			else
			{
				GameState.loadResources(false);
				GameState.startMusic();
				screen = 15;
				GameState.level = 0;
				GameState.highestLevel = (byte) GameState.levelCount;
				GameState.paused = true;
				menuActive = true;
			}
			GameState.resetRound();
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 16:
			menuActive = false;
			GameState.paused = false;
			screen = 2;
			break;
		case 14:
			drawingOverlay = true;
			progress = 0;
			GameState.restartLevel();
			drawingOverlay = false;
			GameState.paused = false;
			menuActive = false;
			break;
		case 17:
		// Returning to the main menu reloads menu resources and music; if the background fails to
		// load the previous one stays.
		case 20:
			menuActive = true;
			GameState.paused = true;
			drawingOverlay = true;
			progress = 0;
			if (GameState.customMode)
			{
				syncPage();
			}
			GameState.customMode = false;
			GameState.loadResources(false);
			screen = 1;
			drawingOverlay = false;
			GameState.stopMusic();
			GameState.startMusic();
			GameState.timeStamp = 0L;
			try
			{
				GameState.background = ResourceLoader.loadBackground("or");
				break;
			}
			catch (Exception e)
			{
				break;
			}
		case 18:
			GameState.paused = false;
			menuActive = false;
			screen = 2;
			break;
		default:
			break;
		}
	}

	/**
	 * Credits screen: title 73 over a list holding a single empty line.
	 */
	static void initCredits()
	{
		screenTitleId = 73;
		items = new String[1];
		items[0] = "";
		itemCount = items.length;
		isListMode = true;
	}

	static void initNotice()
	{
		screenTitleId = 13;
		appendCode(23, 0, 0);
	}

	/**
	 * Returns to the main menu from any game: leaves custom and single race mode, closes a network
	 * game, reloads resources under the loading overlay and restarts the music. A failing
	 * background load is ignored and the old background is kept.
	 */
	static void restartGame()
	{
		menuActive = true;
		GameState.paused = true;
		if (GameState.customMode)
		{
			syncPage();
		}
		GameState.customMode = false;
		GameState.singleRaceMode = false;
		if (GameState.networkGame)
		{
			GameState.network.close();
			GameState.network.response = null;
			GameState.network.connection = null;
		}
		drawingOverlay = true;
		progress = 0;
		GameState.loadResources(false);
		screen = 1;
		drawingOverlay = false;
		menuActive = true;
		GameState.paused = true;
		GameState.networkGame = false;
		GameState.stopMusic();
		GameState.startMusic();
		try
		{
			GameState.background = ResourceLoader.loadBackground("or");
		}
		catch (Exception ex)
		{}
	}

	static void initNewGame()
	{
		screenTitleId = 43;
		appendCode(0, 2, 0);
		appendCode(1, 16, 0);
	}

	/**
	 * License screen: text "tt" followed by GameState.link, wrapped into list lines.
	 */
	static void initLicense()
	{
		items = loadLinesWithLink("tt");
		itemCount = items.length;
		isListMode = true;
	}

	/**
	 * Starts play from the shop or the level list. Level rows set the level from the cursor; a
	 * mode of zero or less resets the round; then resources load under the loading overlay and the
	 * active item is chosen from the equipment.
	 */
	static void enterLevel(byte mode)
	{
		GameState.networkGame = false;
		GameState.transitionDelay = 77;
		int level = 1;
		GameState.activeItem = 0;
		// level entries carry a flag of 100 and more
		if (itemFlags[cursor] >= 100 && itemFlags[cursor] != 120)
		{
			level = cursor + 1;
			GameState.unloadLevel();
			GameState.level = (byte) level;
		}
		if (mode <= 0)
		{
			GameState.resetRound();
		}
		if (GameState.allLevelsCheat && GameState.moneyCheat)
		{
			GameState.levelEquipment[1] = 2;
			GameState.levelEquipment[2] = 5;
		}
		// The shop's rows carry flag 0, so on screen 29 level stays 1 here.
		if (screen == 29)
		{
			GameState.level = (byte) level;
		}
		drawingOverlay = true;
		progress = 0;
		GameState.loadResources(true);
		onReset();
		drawingOverlay = false;
		selectFirstFilled();
	}

	/**
	 * Quit screen: flags -1 and -2 turn sound off or on, and action 0 then returns to the main
	 * menu.
	 */
	static void initQuit()
	{
		screenTitleId = 15;
		appendCode(0, 0, -1);
		appendCode(1, 0, -2);
	}

	/**
	 * Back to settings (action 2) or reset the options and open screen 71 (action 71).
	 */
	static void initExtra()
	{
		appendCode(0, 2, 0);
		appendCode(1, 71, 0);
	}

	static void selectFirstFilled()
	{
		// The scan starts at the second-to-last slot and stops at the first filled entry (not -1).
		// If every examined entry is empty, nothing changes.
		int slot = GameState.equipment.length - 2;
		while (slot >= 0)
		{
			if (GameState.equipment[slot] == -1)
			{
				slot--;
				continue;
			}
			// The active item comes from the first filled slot found.
			GameState.activeItem = GameState.equipment[slot];
			GameState.equipmentSlot = (byte) slot;
			// The selected item follows the shop selection, except that slot 0 uses item 0.
			GameState.selectedItem = selectedIndex;
			if (GameState.equipmentSlot == 0)
			{
				GameState.selectedItem = 0;
			}
			break;
		}
	}

	private static final String[] loadLines(String name)
	{
		String rawLine = ResourceLoader.instance.loadText(name);
		return ResourceLoader.instance.wrapText(rawLine, textRenderer, 329, true);
	}

	/**
	 * Like loadLines, with GameState.link appended after a space before wrapping.
	 */
	static final String[] loadLinesWithLink(String name)
	{
		String localizedText = ResourceLoader.instance.loadText(name);
		String withLink = new StringBuffer().append(localizedText).append(" ").append(GameState.link).toString();
		return ResourceLoader.instance.wrapText(withLink, textRenderer, 329, true);
	}
}
