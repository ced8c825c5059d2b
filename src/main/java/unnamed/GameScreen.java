/*
 * Drives every menu and in-game panel of the lemonade-stand game on a 128 by 128 canvas as one
 * state machine keyed by the byte field state. setShown loads or releases the images and picks the
 * starting state from the intro flag or game.status. onKey turns key codes into GameModel actions
 * and a target state. setState resets the shared selection fields, loads what the new state needs
 * and sets the soft-key labels, and paint draws the current state. onTick ends the splash timer
 * and recomputes the soft-key flags from the state, the selection and what GameModel allows. The
 * recipe, price and advertising are edited in local copies until the left soft key commits them.
 */
package unnamed;

import com.hexacto.games.lemonade.LemonadeApp;
import com.nokia.mid.sound.Sound;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameScreen extends BaseScreen
{
	/**
	 * Target of the confirmation dialog (state 17): the right soft key returns to it and the left
	 * soft key acts on it. The value 14 marks a message-only dialog with a single Ok key. It must
	 * be set before state 17 is entered, because setState reads it to choose the labels.
	 */
	private byte nextState;
	/**
	 * Text drawn by the dialog states 17 and 22; state 22 sets its own text, and each path into
	 * state 17 sets it beforehand.
	 */
	private String message;
	/**
	 * Stays -1 until the first setState call, which lets setShown treat a fresh screen like a
	 * return from the start of the day when game.status is 1.
	 */
	private byte state = -1;

	private LemonadeApp app;
	private GameModel game;

	private Sprite hArrow;
	private Sprite vArrow;
	private Sprite weatherIcons;
	private Sprite stockIcons;

	/**
	 * Soft-key labels chosen by setState and by some key handlers; onTick and setState turn a null
	 * or single-space label into a blank key with flag bit 1 cleared.
	 */
	public String leftLabel;
	public String rightLabel;
	/**
	 * Adds flag bit 2 to its key in onTick; onKey clears both flags at the start of every key
	 * press.
	 */
	public boolean leftEnabled;
	public boolean rightEnabled;

	private Font font;

	/**
	 * Row index inside the visible page. setState resets it to 0, and the supplies shop uses -1
	 * for its tab row. In the main menu the chosen item is selected + scrollOffset.
	 */
	private int selected;
	/**
	 * Rows per page for moveSelection's wrapping; -1 in the text states, which page through
	 * pageIndex and do not call moveSelection.
	 */
	private int pageSize;
	/**
	 * Total main-menu items; with pageSize 4 and 6 items, scrollOffset ranges from 0 to 2.
	 */
	private int itemCount;
	private int scrollOffset;

	/**
	 * Set from the constructor; setShown shows the splash once and then clears it.
	 */
	private boolean introPending = true;

	private Image backImage;
	private Image logo;

	/**
	 * Page of pageLines being shown in the help and credits views.
	 */
	private int pageIndex;

	/**
	 * Help topic from 0 to 9, used to index titles and bodies.
	 */
	private int textIndex;
	/**
	 * Text wrapped by BaseScreen.wrapText into groups of lines, one group per page; paint reads
	 * pageLines.elementAt(pageIndex) as a Vector of strings.
	 */
	private Vector pageLines;
	private String title;

	/**
	 * Arrow animation offsets by direction: 0 left, 1 right, 2 down, 3 up. paint adds them to the
	 * base frame (0 or 2 of each four-frame arrow sheet), and each arrow key resets its own entry.
	 */
	private byte[] arrowBlink = new byte[4];

	/**
	 * When the value box has focus, these shift its minus or plus marker by one pixel; the left
	 * and right handlers of states 8 and 9 clear both.
	 */
	private boolean decHeld = false;
	private boolean incHeld = false;

	private int tabCount;
	/**
	 * Active tab in the shop, upgrades and results views; it also decides the action once the
	 * state-10 dialog is confirmed.
	 */
	private int tab = 0;
	/**
	 * Working copy of game.recipe while the recipe screen is open; setState(8) copies it in, and
	 * only the left soft key copies it back.
	 */
	private byte[] recipe = new byte[3];
	/**
	 * Working copies of the price and advertising budget for state 9, loaded by setState(9) and
	 * committed by the left soft key.
	 */
	private int price;
	private int advertising;
	/**
	 * Equipment upgrade browsed on tab 1 of state 10, from 0 to 5; it indexes titles, bodies and
	 * GameModel.upgradePrices.
	 */
	private int shopItem = 0;
	/**
	 * Location browsed on tab 0 of state 10, from 0 to 4; it is reset to 0 when the game menu is
	 * left.
	 */
	private int locationIndex = 0;

	/**
	 * String tables for help (HT and H) or for upgrades (UT and U). Every setState call drops
	 * them, and only states 1 and 10 load them again.
	 */
	private String[] titles;
	private String[] bodies;

	/**
	 * Splash timer, created only when there is an intro; setState(18) starts it and onTick checks
	 * it.
	 */
	private Timer ticker;
	/**
	 * Number of game days after which the left soft key in states 10, 11 and 13 leads to the
	 * end-of-demo state 23.
	 */
	public int minimumDays = 2;

	/**
	 * Static, so the intro jingle's Sound outlives the call that starts it; setShown(false) drops
	 * it.
	 */
	public static Sound tone;

	/**
	 * Keeps the shared app, model, font and stock-icon sprite. The screen's own images are loaded
	 * later by setShown, and the splash timer exists only when hasIntro is true.
	 */
	public GameScreen(LemonadeApp app, GameModel game, boolean hasIntro, Font font, Sprite stocks)
	{
		super(app);

		this.app = app;
		this.game = game;
		introPending = hasIntro;
		this.font = font;
		stockIcons = stocks;

		if (introPending)
			ticker = new Timer(2500);
	}

	/**
	 * Loads the images while the screen is shown and releases them when it is hidden, so paint
	 * relies on a prior setShown(true).
	 */
	public void setShown(boolean shown)
	{
		if (shown)
		{
			Image h = Resources.loadImage("HArrow.png");
			Image v = Resources.loadImage("VArrow.png");

			// Each arrow sheet holds four frames side by side and the weather sheet six, so a
			// frame's width is the image width divided by that count.
			hArrow = new Sprite(h, h.getWidth() / 4, h.getHeight());
			vArrow = new Sprite(v, v.getWidth() / 4, v.getHeight());

			if (weatherIcons == null)
			{
				Image i = Resources.loadImage("WIcone.png");
				weatherIcons = new Sprite(i, i.getWidth() / 6, i.getHeight());
			}

			logo = Resources.loadImage("Logo.png");

			// The first showing runs the splash: setState(18) starts ticker, and onTick later
			// moves on to the main menu.
			if (introPending)
			{
				// Both soft keys start blank, with flags 0, for the splash.
				setSoftKey(0, " ", Strings.leftSoftKey, 0);
				setSoftKey(1, " ", Strings.rightSoftKey, 0);

				introPending = false;

				setState((byte) 18);

				// Play the intro jingle when sound is on
				if (game.options[0] == 1)
				{
					byte[] intro = Resources.loadBytes("intro.tone");
					tone = new Sound(intro, 1);
					tone.play(1);
				}
			}
			else
			{
				backImage = null;

				selected = 0;

				// Later showings pick the state from game.status: 1 shows the day's results, 2
				// bankruptcy and 3 the finished challenge; any other value keeps the current
				// state.
				switch (game.status)
				{
				// The results appear only when coming back from the start-of-day state 12, or when
				// no state has been set yet; otherwise the current state is kept.
				case 1:
					// Show the day results
					if (state == -1 || state == 12)
						setState((byte) 13);
					break;

				case 2:
					setState((byte) 20);
					break;

				case 3:
					setState((byte) 19);
					break;
				}
			}
		}
		else
		{
			// Dropping the references lets the images and the jingle be garbage-collected while
			// another screen is shown; setState(6) rebuilds the weather sheet when it is needed.
			hArrow = null;
			vArrow = null;
			weatherIcons = null;
			logo = null;
			backImage = null;

			tone = null;
		}
	}

	/**
	 * Called with the current time. It first ends the splash once ticker has elapsed; otherwise it
	 * recomputes both soft-key flag sets, so they follow the selection changes made by onKey.
	 */
	public void onTick(long time)
	{
		if (ticker != null && ticker.isElapsed(time))
		{
			ticker.stop();

			setState((byte) 0);

			// setState(0) has just set these labels; on the next tick the flags are recomputed
			// below.
			setSoftKey(0, leftLabel, Strings.leftSoftKey, 5);
			setSoftKey(1, rightLabel, Strings.rightSoftKey, -2);

			return;
		}

		// The splash keeps the blank keys that setShown gave it.
		if (state != 18)
		{
			// Update the command label in each slot

			int leftFlags = 5 | (leftEnabled ? 2 : 0);
			// Both keys start from bits 1 and 4 (the value 5), and bit 2 comes from the enabled
			// fields. Bit 4 is cleared below when the left command's action cannot go ahead now,
			// and bit 1 when the label is blank. For example, the shop with an empty order gives 5
			// & ~4 = 1.
			int rightFlags = 5 | (rightEnabled ? 2 : 0);

			// On the location tab, bit 4 depends on GameModel allowing a move to the browsed
			// location; on the equipment tab, on being able to buy the browsed upgrade.
			if (state == 10 && tab == 0)
			{
				Location location = new Location(locationIndex);

				if (!game.canMoveTo(location))
					leftFlags &= ~4;
			}
			else if (state == 10 && tab == 1)
			{
				if (!game.canBuyUpgrade(shopItem))
					leftFlags &= ~4;
			}
			else if (state == 7)
			{
				if (game.getOrderCost() <= 0)
					leftFlags &= ~4;
			}
			else if (state == 4)
			{
				// Load Career and Load Challenge need a non-zero entry in savedGames[0] or
				// savedGames[1].
				if (selected == 2 && game.savedGames[0] == 0)
					leftFlags &= ~4;
				else if (selected == 3 && game.savedGames[1] == 0)
					leftFlags &= ~4;
			}

			if (leftLabel == null || leftLabel.equals(" "))
			{
				leftLabel = " ";

				leftFlags &= ~1;
			}

			if (rightLabel == null || rightLabel.equals(" "))
			{
				rightLabel = " ";

				rightFlags &= ~1;
			}

			setSoftKey(0, leftLabel, Strings.leftSoftKey, leftFlags);
			setSoftKey(1, rightLabel, Strings.rightSoftKey, rightFlags);
		}
	}

	// -9996 is the left soft key, -9997 the right one
	protected void onKey(int key)
	{
		// next starts as the current state and each case only changes it. A single setState call
		// at the end applies it, so the handler of the state being left finishes first.
		byte next = state;

		// Both flags are cleared on every key, so after a key press onTick shows the keys without
		// bit 2 until something sets them again.
		leftEnabled = false;
		rightEnabled = false;

		switch (state)
		{
		// Main menu
		case 0:
			switch (key)
			{
			case -9996:
				// selected is the row within the four-row window, so adding scrollOffset gives the
				// menu item from 0 to 5; for example, row 1 with scrollOffset 2 is item 3 and
				// opens help.
				switch (selected + scrollOffset)
				{
				case 0:
					next = 4;
					break;

				case 1:
					next = 2;
					break;

				case 2:
					next = 21;
					break;

				case 3:
					next = 1;
					break;

				case 4:
					next = 16;
					break;

				case 5:
					next = 22;
					break;
				}

				break;

			case Canvas.UP:

				moveSelection(key);

				// Resets the up arrow's animation offset; the down key resets entry 2.
				arrowBlink[3] = 0;

				repaintAll();

				break;

			case Canvas.DOWN:

				moveSelection(key);

				arrowBlink[2] = 0;

				repaintAll();

				break;

			// Number keys pick items by their absolute number, whatever the scroll position.
			case Canvas.KEY_NUM1:
				next = 4;
				break;

			case Canvas.KEY_NUM2:
				next = 2;
				break;

			case Canvas.KEY_NUM3:
				next = 21;
				break;

			case Canvas.KEY_NUM4:
				next = 1;
				break;

			case Canvas.KEY_NUM5:
				next = 16;
				break;

			case Canvas.KEY_NUM6:
				next = 22;
				break;
			}

			break;

		// Help and credits
		case 1:
		case 16:

			switch (key)
			{
			case -9997:

				next = 0;

				break;

			case Canvas.UP:

				// Paging stays within the current topic, from the first page to the last.
				if (pageIndex > 0)
				{
					pageIndex--;

					repaintArea(10, 27, 111, 84);
				}

				arrowBlink[3] = 0;

				repaintAll();

				break;

			case Canvas.LEFT:

				// Credits hold a single text, so left and right do nothing there.
				if (state == 16)
					break;

				// Switching topic starts at the first page and re-wraps the body into the same
				// 13,53 103x55 box that paint draws into.
				if (textIndex > 0)
				{
					pageIndex = 0;

					textIndex--;

					title = titles[textIndex];
					pageLines = BaseScreen.wrapText(bodies[textIndex],
							new Rect(13, 53, 103, 55), font);

					repaintArea(10, 27, 111, 84);
				}

				arrowBlink[0] = 0;

				repaintAll();

				break;

			case Canvas.RIGHT:

				if (state == 16)
					break;

				// Topics run from 0 to 9, so titles and bodies need at least ten entries.
				if (textIndex < 9)
				{
					pageIndex = 0;

					textIndex++;

					title = titles[textIndex];
					pageLines = BaseScreen.wrapText(bodies[textIndex],
							new Rect(13, 53, 103, 55), font);

					repaintArea(10, 27, 111, 84);
				}

				arrowBlink[1] = 0;

				repaintAll();

				break;

			case Canvas.DOWN:

				// pageLines.size() - 1 is the last page; a body wrapped into 3 pages allows
				// pageIndex 0, 1 and 2.
				if (pageIndex < pageLines.size() - 1)
				{
					pageIndex++;

					repaintArea(10, 27, 111, 84);
				}

				arrowBlink[2] = 0;

				repaintAll();

				break;
			}

			break;

		// Sound settings
		case 2:
			switch (key)
			{
			case -9996:

				// Stores the settings with game.save(false, 4) before returning to the main menu.
				game.save(false, 4);

				next = 0;

				break;

			case Canvas.LEFT:
				game.options[0] = 0;

				repaintAll();

				break;

			case Canvas.RIGHT:
				game.options[0] = 1;
				// Turning sound on plays a short beep at once; turning it off is silent.
				new Sound(1319, 200L).play(1);
				repaintAll();

				break;
			}

			break;

		// New or saved game
		case 4:

			if (key == -9997)
			{
				rightEnabled = false;

				next = 0;

				break;
			}

			// Only New Career starts a game here: it starts mode 0, sets savedGames[0] to 0 and
			// saves with argument 1 before the game menu opens. The other three entries lead to
			// the full-version notice.
			if (key == Canvas.KEY_NUM1 || (key == -9996 && selected == 0))
			{
				game.startGame((byte) 0);

				game.savedGames[0] = 0;

				game.save(false, 1);

				next = 6;
			}
			else if (key == Canvas.KEY_NUM2 || (key == -9996 && selected == 1)
					|| key == Canvas.KEY_NUM3 || (key == -9996 && selected == 2)
					|| key == Canvas.KEY_NUM4 || (key == -9996 && selected == 3))
			{
				// Only available in the full version
				next = 24;
			}
			else
			{
				switch (key)
				{
				case Canvas.UP:
				case Canvas.DOWN:

					moveSelection(key);

					// Redraws only the list and the left key, because the key's flags depend on
					// the row for the two load entries.
					repaintArea(19, 57, 92, 51);
					repaintArea(Strings.leftSoftKey.x, Strings.leftSoftKey.y,
							Strings.leftSoftKey.width + 1, Strings.leftSoftKey.height + 1);

					break;
				}
			}

			break;

		// Game menu
		case 6:

			switch (key)
			{
			case -9997:

				// Leaving the game saves with argument 2 for gameMode 0 and 3 otherwise, the same
				// choice used after every committed change.
				if (game.gameMode == 0)
					game.save(false, 2);
				else
					game.save(false, 3);

				// The next visit to Upgrades starts from the first location, since setState(10)
				// leaves locationIndex as it is.
				locationIndex = 0;

				next = 0;

				break;

			case -9996:

				switch (selected)
				{
				case 0:
					next = 7;
					break;

				case 1:
					next = 8;
					break;

				case 2:
					next = 9;
					break;

				case 3:
					next = 10;
					break;

				case 4:
					next = 11;
					break;

				case 5:
				{
					// Check that the day can be started
					boolean hasSupplies = true;

					// buy needs stock at least equal to the recipe amount for each of the three
					// recipe slots, and at least one unit of stock index 3.
					for (int i = 0; i < 3; i++)
					{
						hasSupplies = hasSupplies && game.getStock(i) >= game.recipe[i];
					}

					boolean buy = hasSupplies && game.getStock(3) >= 1;

					// Advertising and rent are each compared with cash alone, then together. With
					// cash 50, advertising 30 and rent 30 the first three checks pass, and both
					// fails because 60 > 50.
					boolean advert = game.cash >= game.advertising;

					boolean rent = game.cash >= game.location.rent;

					boolean both = game.cash >= game.advertising + game.location.rent;

					// If every check passes, the game enters state 12, which hands the display to
					// ResultScreen.
					if (buy && advert && rent && both)
					{
						next = 12;
						break;
					}

					// A failed check opens a message-only dialog (nextState 14) whose Ok returns
					// to the game menu; the first failing check in the order below picks the text.
					next = 17;

					rightLabel = " ";
					leftLabel = "Ok";

					nextState = 14;

					if (!buy)
					{
						message = "You don't have enough supplies to start the day. Change your recipe or buy more supplies.";
					}
					else if (!advert)
					{
						message = "You don't have enough money to pay  for your advertisement. Lower your advertising budget.";
					}
					else if (!rent)
					{
						message = "You don't have enough money to pay your rent. Move to a less expensive location or go back to the Suburbs.";
					}
					else if (!both)
					{
						message = "You don't have enough money to pay for both your advertisement and your rent.";
					}

					break;
				}
				}

				break;

			case Canvas.UP:
			case Canvas.DOWN:

				moveSelection(key);

				repaintArea(1, 33, 59, 81);

				break;

			case Canvas.KEY_NUM1:
				next = 7;
				break;

			case Canvas.KEY_NUM2:
				next = 8;
				break;

			case Canvas.KEY_NUM3:
				next = 9;
				break;

			case Canvas.KEY_NUM4:
				next = 10;
				break;

			case Canvas.KEY_NUM5:
				next = 11;
				break;

			case Canvas.KEY_NUM6:

				// Reuses the left-soft-key path, including the start-of-day checks. The return is
				// needed because next still holds 6 from before the call; without it, the test at
				// the end would call setState(6) and undo the move to state 12 or 17.
				selected = 5;

				onKey(-9996);

				return;
			}

			break;

		// Supplies shop
		case 7:

			// In the supplies shop, selected -1 means the item tabs are focused; left and right
			// then switch between the tabCount kinds. Rows 0 to 2 add or remove packs of that
			// size. Up and down cycle through -1, 0, 1, 2.
			switch (key)
			{
			case -9997:

				// Discards the pending order before returning to the game menu.
				game.cancelOrder();

				next = 6;

				break;

			case -9996:

				// Buying needs a positive order cost; once confirmed, the dialog calls
				// game.buySupplies.
				if (game.getOrderCost() > 0)
				{
					next = 17;
					nextState = 7;

					message = "Are you sure you want to spend "
							+ Resources.formatMoney(game.getOrderCost(), "$", ",", ".", true) + " on supplies?";
				}

				break;

			case Canvas.UP:

				// Up from the tab row wraps to the bottom row 2 and redraws that box and the tab
				// strip.
				if (selected == -1)
				{
					selected = 2;

					repaintArea(61, 91, 63, 20);

					showHint();

					break;
				}

				// Rows above 0 step up through moveSelection within pageSize 3.
				if (selected > 0)
				{
					moveSelection(key);

					repaintArea(2, 46, 124, 67);

					break;
				}

				// Up from row 0 gives focus back to the tab row.
				selected = -1;

				repaintArea(61, 49, 63, 20);

				showHint();

				break;

			case Canvas.LEFT:

				// The left key is redrawn first, because its flags depend on the order cost, which
				// this key can change.
				repaintArea(Strings.leftSoftKey.x, Strings.leftSoftKey.y,
						Strings.leftSoftKey.width + 1, Strings.leftSoftKey.height + 1);

				// On the tab row, left moves to the previous supply kind and stops at 0; on a pack
				// row it removes one pack of that row's size from the current tab's order.
				if (selected == -1)
				{
					if (tab > 0)
					{
						tab--;
						showHint();
					}
				}
				else
					game.removeFromOrder(tab, selected);

				repaintArea(2, 46, 124, 67);

				break;

			case Canvas.RIGHT:

				repaintArea(Strings.leftSoftKey.x, Strings.leftSoftKey.y,
						Strings.leftSoftKey.width + 1, Strings.leftSoftKey.height + 1);

				if (selected == -1)
				{
					if (tab < tabCount - 1)
					{
						tab++;
						showHint();
					}
				}
				else
					game.addToOrder(tab, selected);

				repaintArea(2, 46, 124, 67);

				break;

			case Canvas.DOWN:

				// Down from the tab row focuses row 0; down from rows 0 and 1 steps down.
				if (selected == -1)
				{
					selected = 0;

					repaintArea(61, 49, 63, 20);

					showHint();

					break;
				}

				if (selected < 2)
				{
					moveSelection(key);

					repaintArea(2, 46, 124, 67);

					break;
				}

				// Down from the last row wraps to the tab row, which completes the cycle -1, 0, 1,
				// 2.
				selected = -1;

				repaintArea(61, 91, 63, 20);

				showHint();

				break;
			}

			break;

		// Recipe and price
		case 8:
		case 9:

			switch (key)
			{
			// Cancel keeps the model as it was; setState(8) or setState(9) reloads the working
			// copies from the game next time.
			case -9997:

				repaintArea(Strings.rightSoftKey.x, Strings.rightSoftKey.y,
						Strings.rightSoftKey.width + 1, Strings.rightSoftKey.height + 1);

				next = 6;

				break;

			case -9996:

				// Commits the working copy: the recipe for state 8, the price and advertising for
				// state 9.
				if (state == 8)
				{
					System.arraycopy(recipe, 0, game.recipe, 0, recipe.length);
				}
				else
				{
					game.price = price;
					// advertising is capped at 2000, so it fits in a short.
					game.advertising = (short) advertising;
				}

				repaintArea(Strings.leftSoftKey.x, Strings.leftSoftKey.y,
						Strings.leftSoftKey.width + 1, Strings.leftSoftKey.height + 1);

				next = 6;

				if (game.gameMode == 0)
					game.save(false, 2);
				else
					game.save(false, 3);

				break;

			case Canvas.UP:
			case Canvas.DOWN:

				moveSelection(key);

				// Each screen redraws its two value frames; the recipe's frames sit at other
				// positions than the price screen's.
				if (state == 8)
				{
					repaintArea(32, 26, 94, 42);
					repaintArea(32, 81, 94, 23);

					break;
				}

				repaintArea(5, 30, 118, 36);
				repaintArea(5, 81, 118, 27);

				break;

			case Canvas.LEFT:
			case Canvas.RIGHT:

				if (state == 8)
				{
					// Recipe rows map to array slots out of order: row 0 edits recipe[0] within 0
					// to 20, row 1 edits recipe[2] within 0 to 10, and row 2 edits recipe[1]
					// within 0 to 7. The sum is cast to byte before clamping, so 20 + 1 gives 21
					// and is clamped back to 20.
					int inc = key == Canvas.LEFT ? -1 : 1;

					switch (selected)
					{
					case 0:
					{
						byte amount = (byte) (recipe[0] + inc);

						if (amount < 0)
							amount = 0;
						else if (amount > 20)
							amount = 20;

						recipe[0] = amount;

						break;
					}

					case 1:
					{
						byte amount = (byte) (recipe[2] + inc);

						if (amount < 0)
							amount = 0;
						else if (amount > 10)
							amount = 10;

						recipe[2] = amount;

						break;
					}

					case 2:
					{
						byte amount = (byte) (recipe[1] + inc);

						if (amount < 0)
							amount = 0;
						else if (amount > 7)
							amount = 7;

						recipe[1] = amount;

						break;
					}
					}
				}
				else if (selected == 0)
				{
					// The price moves by 10 within 0 to 500; a stored 495 plus 10 gives 505, which
					// is clamped to 500.
					int inc = key == Canvas.LEFT ? -10 : 10;

					price += inc;

					if (price < 0)
						price = 0;
					else if (price > 500)
						price = 500;

					repaintArea(14, 30, 106, 10);
				}
				else if (selected == 1)
				{
					// Advertising moves by 100 within 0 to 2000.
					int inc = key == Canvas.LEFT ? -100 : 100;

					advertising += inc;

					if (advertising < 0)
						advertising = 0;
					else if (advertising > 2000)
						advertising = 2000;
				}

				// Clearing both held flags returns the value-box markers to their unshifted place.
				incHeld = false;
				decHeld = false;

				// The recipe screen repaints fully, because the cups-per-pitcher and cost-per-cup
				// lines also change with the recipe.
				if (state == 8)
				{
					repaintAll();

					break;
				}

				repaintArea(13, 44, 103, 19);
				repaintArea(13, 85, 103, 19);

				break;
			}

			break;

		// Location and equipment, stats, results
		case 10:
		case 11:
		case 13:

			// State 10 redraws its left key on every key, because the Rent or Buy label and its
			// flags follow the tab and the browsed item.
			if (state == 10)
			{
				repaintArea(Strings.leftSoftKey.x, Strings.leftSoftKey.y,
						Strings.leftSoftKey.width + 1, Strings.leftSoftKey.height + 1);
			}

			switch (key)
			{
			case -9997:

				// Only state 10 has a Back action; in results and stats the right key does
				// nothing.
				if (state == 10)
					next = 6;

				break;

			case -9996:

				// In all three states the left key first checks the demo limit: once game.day
				// passes minimumDays, it leads to the end-of-demo state 23.
				if (game.day > minimumDays)
				{
					next = 23;

					break;
				}

				repaintArea(Strings.leftSoftKey.x, Strings.leftSoftKey.y,
						Strings.leftSoftKey.width + 1, Strings.leftSoftKey.height + 1);

				// Otherwise the default target is the game menu, which is what Ok does in results
				// and stats.
				next = 6;

				// tab 0 is the location tab and 1 the equipment tab. A confirmation is asked
				// only when the move or purchase is allowed.
				if (state == 10 && tab == 0)
				{
					// An allowed move asks for confirmation, quoting the browsed location's daily
					// rent; a refused move keeps state 10.
					Location location = new Location(locationIndex);

					if (game.canMoveTo(location))
					{
						next = 17;
						nextState = 10;

						message = "Are you sure you want to move to the "
								+ Strings.locationNames[locationIndex] + " for "
								+ Resources.formatMoney(new Location(locationIndex).rent, "$", ",", ".", true)
								+ " per day?";

						break;
					}

					next = 10;

					break;
				}

				if (state == 10 && tab == 1)
				{
					// The upgrade message uses title, which the left and right handlers keep equal
					// to titles[shopItem].
					if (game.canBuyUpgrade(shopItem))
					{
						next = 17;
						nextState = 10;

						message = "Are you sure you want to buy the " + title
								+ " for "
								+ Resources.formatMoney(GameModel.upgradePrices[shopItem], "$", ",", ".", true) + "?";
					}
					else
					{
						next = 10;
					}
				}

				break;

			case Canvas.UP:
			case Canvas.DOWN:

				// Only state 10 has a second row; pageSize 2 makes up and down toggle between the
				// tab row 0 and the item row 1.
				if (state == 10)
				{
					moveSelection(key);

					repaintAll();
				}

				break;

			case Canvas.LEFT:
			{
				boolean changed = false;

				// On the tab row, left moves to the previous tab. State 11 is excluded, which
				// keeps stats on its single tab 1. In state 10 the label becomes Rent even when
				// the tab is already 0.
				if (selected == 0 && state != 11)
				{
					if (state == 10)
					{
						leftLabel = "Rent";
						changed = true;
					}

					if (tab > 0)
					{
						tab--;
						changed = true;
					}
				}
				else if (state == 10 && tab == 0)
				{
					// On the item row, left browses locations (0 to 4) on tab 0 or upgrades (0 to
					// 5) on tab 1. Changing the upgrade also re-wraps its description into the
					// 7,69 117x30 box.
					arrowBlink[0] = 0;

					if (locationIndex > 0)
					{
						changed = true;
						locationIndex--;
					}
				}
				else if (state == 10 && tab == 1)
				{
					arrowBlink[0] = 0;

					if (shopItem > 0)
					{
						changed = true;
						shopItem--;

						title = titles[shopItem];
						pageLines = BaseScreen.wrapText(bodies[shopItem],
								new Rect(7, 69, 117, 30), font);
					}
				}

				// The panel is always redrawn; an actual change also repaints the whole screen, so
				// the tab box and soft keys follow.
				repaintArea(2, 37, 125, 77);

				if (changed)
					repaintAll();

				break;
			}

			case Canvas.RIGHT:
			{
				boolean changed = false;

				// Right on the tab row stops at tabCount - 1, so results can reach tab 1 (stats),
				// while stats, with tabCount 1, stays where it is.
				if (selected == 0)
				{
					if (tab < tabCount - 1)
					{
						tab++;
						changed = true;
					}

					if (state == 10)
						leftLabel = "Buy";
				}
				else if (state == 10 && tab == 0)
				{
					arrowBlink[1] = 0;

					if (locationIndex < 4)
					{
						locationIndex++;
						changed = true;
					}
				}
				else if (state == 10 && tab == 1)
				{
					arrowBlink[1] = 0;

					if (shopItem < 5)
					{
						shopItem++;

						title = titles[shopItem];
						pageLines = BaseScreen.wrapText(bodies[shopItem],
								new Rect(7, 69, 117, 30), font);

						changed = true;
					}
				}

				repaintArea(2, 37, 125, 77);

				if (changed)
					repaintAll();

				break;
			}
			}

			break;

		// Confirmation dialog
		case 17:

			// No or Back returns to the state the dialog came from, and leaving the shop's dialog
			// also cancels the order. A message-only dialog (nextState 14) ignores this key.
			if (key == -9997 && nextState != 14)
			{
				if (nextState == 7)
					game.cancelOrder();

				next = nextState;

				break;
			}

			if (key == -9996)
			{
				// Yes always lands on the game menu, after the action tied to nextState; the Ok of
				// a message-only dialog just goes there.
				next = 6;

				switch (nextState)
				{
				case 4:
					game.startGame((byte) 0);
					break;

				case 7:

					// The purchase is saved at once with the mode-dependent argument.
					game.buySupplies();

					if (game.gameMode == 0)
						game.save(false, 2);
					else
						game.save(false, 3);

					break;

				case 10:

					// tab still holds the one that was active when the dialog opened, so it
					// decides between moving and buying.
					if (tab == 0)
						game.moveTo((byte) locationIndex);
					else if (tab == 1)
						game.buyUpgrade(shopItem);

					if (game.gameMode == 0)
						game.save(false, 2);
					else
						game.save(false, 3);

					break;
				}
			}

			break;

		// Challenge finished, bankruptcy
		case 19:
		case 20:

			// The challenge-end and bankruptcy screens accept only the left key, which returns to
			// the main menu.
			if (key == -9996)
				next = 0;

			break;

		// More games
		case 21:

			switch (key)
			{
			case -9997:

				next = 0;

				break;

			case -9996:
			{
				// The catalogue address comes from the app property More-Games-URI. When openUrl
				// reports success the app quits; otherwise the main menu is shown again.
				String moreGames = app.getAppProperty("More-Games-URI");

				if (app.openUrl(moreGames))
				{
					app.quit();
				}

				next = 0;

				break;
			}
			}

			break;

		// Exit confirmation
		case 22:

			// No returns to the main menu; Yes quits the app.
			if (key == -9997)
			{
				next = 0;

				repaintAll();

				break;
			}

			if (key == -9996)
				app.quit();

			break;

		// End of demo
		case 23:

			// Exit quits. Yes opens the Buy-Demo-URI property address and quits if that succeeded,
			// otherwise it falls back to the main menu.
			switch (key)
			{
			case -9997:

				((Resources) app).quit();

				break;

			case -9996:
			{
				String buyDemo = ((MIDlet) app).getAppProperty("Buy-Demo-URI");

				if (((Resources) app).openUrl(buyDemo))
				{
					((Resources) app).quit();
				}

				next = 0;

				break;
			}
			}

			break;

		// Full version only
		case 24:

			switch (key)
			{
			// Only Back works here, returning to the new-or-load list.
			case -9997:

				next = 4;

				break;
			}

			break;
		}

		// setState also returns early for an unchanged state, so this test only saves the call.
		if (next != state)
			setState(next);
	}

	/**
	 * Repaints the supplies shop's tab strip, where the focused tab box is drawn.
	 */
	private void showHint()
	{
		repaintArea(54, 31, 70, 16);
	}

	/**
	 * Outside the main menu, it wraps selected within pageSize: down uses (selected + 1) %
	 * pageSize, which sends the last row back to 0, and up uses Resources.wrapIndex. In the main
	 * menu it scrolls a pageSize-row window over itemCount items instead.
	 */
	private void moveSelection(int key)
	{
		if (key == Canvas.UP)
		{
			if (state == 0)
			{
				// Up on the top row scrolls the window, and scrolling past the top jumps to the
				// last page with its bottom row selected. With 4 rows over 6 items, offset 0 row 0
				// becomes offset 2 row 3, which is item 5.
				if (selected == 0)
					scrollOffset--;
				else
					selected = Resources.wrapIndex(selected - 1, pageSize);

				if (scrollOffset < 0)
				{
					scrollOffset = itemCount - pageSize;
					selected = pageSize - 1;
				}
			}
			else
				selected = Resources.wrapIndex(selected - 1, pageSize);
		}

		else if (key == Canvas.DOWN)
		{
			if (state == 0)
			{
				// Down on the bottom row scrolls, and passing offset itemCount - pageSize wraps to
				// the top. From row 3 at offset 2 (item 5), offset 3 exceeds 2, so offset and row
				// both reset to 0.
				if (selected + 1 > pageSize - 1)
					scrollOffset++;
				else
					selected = (selected + 1) % pageSize;

				if (scrollOffset > itemCount - pageSize)
				{
					scrollOffset = 0;

					selected = 0;
				}
			}
			else
				selected = (selected + 1) % pageSize;
		}
	}

	/**
	 * Entering a state releases the large tables and sprite references and resets selected. It
	 * then sets the page size, labels and data that the state needs, records it, pushes the soft
	 * keys and repaints. Entering the current state again does nothing at all.
	 */
	private void setState(byte state)
	{
		if (this.state == state)
			return;

		// Unallocate some big memory zones

		titles = null;
		bodies = null;

		// Only state 6 rebuilds the weather sheet, and it is the only state that paints it.
		weatherIcons = null;

		backImage = null;

		// Every state starts on its first row; the shop then overrides this with -1 for its tab
		// row.
		selected = 0;

		switch (state)
		{
		// Main menu
		case 0:
			// Four visible rows over six items, starting at the top.
			pageSize = 4;
			itemCount = 6;

			scrollOffset = 0;

			rightLabel = " ";
			leftLabel = "Select";

			break;

		// Help
		case 1:
			titles = Resources.loadStrings("HT");
			bodies = Resources.loadStrings("H");

			// pageSize -1 marks a state that pages through pageIndex instead of using
			// moveSelection.
			pageSize = -1;

			rightLabel = "Back";
			leftLabel = " ";

			pageIndex = 0;
			textIndex = 0;

			// The first topic is shown, its body wrapped into the same box that paint and the left
			// and right handlers use.
			title = titles[0];

			pageLines = BaseScreen.wrapText(bodies[0], new Rect(
					13, 53, 103, 55), font);

			break;

		// Settings
		case 2:
			pageSize = -1;

			leftLabel = "Ok";
			rightLabel = " ";

			break;

		// New or saved game
		case 4:
			pageSize = 4;
			itemCount = 4;

			rightLabel = "Back";
			leftLabel = "Select";

			break;

		// Game menu
		case 6:

			// The weather sheet was released at the top of this method, so it is rebuilt here for
			// the game menu.
			if (weatherIcons == null)
			{
				Image i = Resources.loadImage("WIcone.png");
				weatherIcons = new Sprite(i, i.getWidth() / 6, i.getHeight());
			}

			pageSize = 6;

			rightLabel = "Back";
			leftLabel = "Select";

			break;

		// Shop stock
		case 7:
			// The shop opens on the first of its four supply tabs, with focus on the tab row.
			tab = 0;
			tabCount = 4;

			pageSize = 3;

			selected = -1;

			rightLabel = "Cancel";
			leftLabel = "Buy";

			break;

		// Recipe
		case 8:
			pageSize = 3;

			selected = 0;

			// Edits work on a copy, so Cancel can discard them.
			System.arraycopy(game.recipe, 0, recipe, 0, game.recipe.length);

			rightLabel = "Cancel";
			leftLabel = "Ok";

			break;

		// Price
		case 9:
			pageSize = 2;

			selected = 0;

			// The price screen also edits copies, which only its left soft key writes back.
			price = game.price;
			advertising = game.advertising;

			rightLabel = "Cancel";
			leftLabel = "Ok";

			break;

		// Location and equipment
		case 10:
			titles = Resources.loadStrings("UT");
			bodies = Resources.loadStrings("U");

			// Opens on the location tab with the first upgrade's text already wrapped, so
			// switching to tab 1 needs no further loading.
			tab = 0;
			tabCount = 2;

			pageSize = 2;

			selected = 0;
			this.shopItem = 0;

			pageIndex = 0;

			title = titles[this.shopItem];

			pageLines = BaseScreen.wrapText(bodies[this.shopItem],
					new Rect(7, 69, 117, 30), font);

			leftLabel = "Rent";
			rightLabel = "Cancel";

			break;

		// Stats
		case 11:
			// Stats is the results view fixed on tab 1; tabCount 1 keeps the arrow keys from
			// leaving it.
			tab = 1;
			tabCount = 1;

			rightLabel = " ";
			leftLabel = "Ok";

			break;

		// Start of the day
		case 12:
			leftLabel = " ";
			rightLabel = " ";

			// Hands the display to ResultScreen; when this screen is shown again with game.status
			// 1, setShown moves on from 12 to the results state 13.
			app.setScreen(new ResultScreen(app, game, font));

			break;

		// Results
		case 13:
			tab = 0;
			tabCount = 2;

			rightLabel = " ";
			leftLabel = "Ok";

			// A short beep marks the results when sound is on.
			if (game.options[0] == 1)
				new Sound(1319, 200L).play(1);

			break;

		// Credits
		case 16:
			pageSize = -1;

			rightLabel = "Back";
			leftLabel = " ";

			// The credits use the fifth menu label as their title and wrap a fixed text into the
			// same box as help.
			title = Strings.menuItems[4];

			pageIndex = 0;
			pageLines = BaseScreen.wrapText(
					"Published by: Acme Games Co. "
							+ "\n\n" + "Version v0-2-98-en-nokia40" + "\n\n"
							+ "For additional support, please contact help@acme.example "
							+ "\n\n"
							+ "(c) Acme Games Co. 2002-2004. All Rights Reserved. "
							+ "\n\n"
							+ "Acme, Acme Games and the bubbles logo are registered trademarks of Acme Games Co."
							+ "\n\n" + "Port from the original Pocket PC version."
							+ "\n\n\n" + "Game Designers:" + "\n"
							+ "Marc Tremblay" + "\n" + "Julien Roy"
							+ "\n" + "Eric Gagnon " + "\n\n\n"
							+ "Graphic Designer:" + "\n" + "Nadia Bouchard"
							+ "\n\n\n" + "Art Director:" + "\n"
							+ "Pierre Morin" + "\n\n\n" + "QA Manager:"
							+ "\n" + "Luc Girard" + "\n\n\n" + "QA:"
							+ "\n" + "Acme QA Team" + "\n\n\n"
							+ "Programmers:" + "\n" + "Simon Cote"
							+ "\n" + "Kevin Dubois" + "\n"
							+ "Denis Ouellet " + "\n" + "Sam Patel" + "\n"
							+ "Li Wen" + "\n\n\n" + "Deployment Group:"
							+ "\n" + "Maria Lopez" + "\n"
							+ "Julie Pelletier" + "\n" + "Tom Hebert"
							+ "\n" + "Yves Caron" + "\n"
							+ "Paul Nadeau" + "\n\n\n" + "Producer:"
							+ "\n" + "Jean-Guy Ouimet",
					new Rect(13, 53, 103, 55), font);

			break;

		// The dialog's kind is read from nextState, so every caller sets nextState before changing
		// to state 17.
		case 17:
			// Confirmation dialog

			if (nextState != 14)
			{
				rightLabel = "No";
				leftLabel = "Yes";
			}
			else
			{
				rightLabel = " ";
				leftLabel = "Ok";
			}

			break;

		// Splash screen
		case 18:
			// Starts the splash timer from the app's clock; onTick then ends the splash.
			ticker.start(app.currentTime());
			break;

		case 19:
		case 20:

			rightLabel = " ";

			leftLabel = "Ok";

			break;

		// More games
		case 21:
			pageSize = -1;

			leftLabel = "Ok";
			rightLabel = "Back";

			break;

		case 22:
			message = "Are you sure you want to Exit?";

			rightLabel = "No";
			leftLabel = "Yes";

			break;

		// End of demo
		case 23:
			pageSize = -1;

			leftLabel = "Yes";
			rightLabel = "Exit";

			break;

		case 24:
			pageSize = -1;

			leftLabel = " ";
			rightLabel = "Back";

			break;
		}

		// The state is recorded only after the switch, so the cases above still see the previous
		// state in this.state.
		this.state = state;

		// The splash keeps its blank keys. Other states get flags 5, or 0 for a null label, and
		// onTick refines them on the next tick.
		if (state != 18)
		{
			int leftFlags = 5;
			int rightFlags = 5;

			if (leftLabel == null)
			{
				leftLabel = " ";
				leftFlags = 0;
			}

			if (rightLabel == null)
			{
				rightLabel = " ";
				rightFlags = 0;
			}

			setSoftKey(0, leftLabel, Strings.leftSoftKey, leftFlags);
			setSoftKey(1, rightLabel, Strings.rightSoftKey, rightFlags);
		}

		repaintAll();
	}

	/**
	 * Clears the screen and draws the current state, using the images and tables that setShown and
	 * setState loaded for it.
	 */
	public void paint(Graphics g)
	{
		g.setColor(0x9933);
		g.fillRect(0, 0, 128, 128);

		switch (state)
		{
		// Main menu, new or saved game
		case 0:
		case 4:
		{
			drawHeader(g);

			String text;

			if (state == 0)
				text = "Select an option";
			else
				text = "Start a new game or Load a previous one.";

			// Flag 1 centres each wrapped line across the 107-pixel width.
			drawWrapped(g, text, 11, 28, 107, 26, 1);

			Rect clip = new Rect(10, 27, 110, 83);

			g.drawLine(clip.x + 3, 54, clip.x + 3 + clip.width - 6, 54);

			String[] labels = null;

			int lineX = 26;

			// The main menu labels the four visible items by their absolute number, so with
			// scrollOffset 2 the rows read 3 to 6. The fifth slot stays null: drawMenu skips it,
			// but it still counts when the row height is worked out.
			if (state == 0)
			{
				labels = new String[5];
				labels[0] = (0 + scrollOffset + 1) + " "
						+ Strings.menuItems[0 + scrollOffset];
				labels[1] = (1 + scrollOffset + 1) + " "
						+ Strings.menuItems[1 + scrollOffset];
				labels[2] = (2 + scrollOffset + 1) + " "
						+ Strings.menuItems[2 + scrollOffset];
				labels[3] = (3 + scrollOffset + 1) + " "
						+ Strings.menuItems[3 + scrollOffset];
			}
			else if (state == 4)
			{
				lineX = 9;

				labels = new String[4];
				labels[0] = "1 New Career";
				labels[1] = "2 New Challenge";
				labels[2] = "3 Load Career";
				labels[3] = "4 Load Challenge";
			}

			// Scroll arrows appear only when the items outnumber the visible rows, as in the main
			// menu's 6 items over 4 rows.
			if (itemCount > pageSize)
			{
				vArrow.drawFrame(g, 65, 119, arrowBlink[2] + 2);

				vArrow.drawFrame(g, 54, 119, arrowBlink[3]);
			}

			drawMenu(g, labels,
					new Rect(19, 57, 91, 50), selected,
					font, lineX);

			break;
		}

		// Help and credits
		case 1:
		case 16:
		{
			drawHeader(g);

			// The title is wrapped into at most 26 pixels of height; a two-line title moves the
			// divider from y 43 to y 52.
			Vector lines = (Vector) drawWrapped(g, title, 20, 28, 90, 26, 1).elementAt(0);

			Rect clip = new Rect(10, 27, 110, 83);
			int lineY = lines.size() > 1 ? 52 : 43;

			g.drawLine(clip.x + 3, lineY, clip.x + 3 + clip.width - 7, lineY);

			// Topic arrows appear only in help, and only when there is a previous or next topic.
			if (state != 16)
			{
				if (textIndex > 0)
					hArrow.drawFrame(g, 13, 30, arrowBlink[0]);

				if (textIndex < titles.length - 1)
					hArrow.drawFrame(g, 110, 30, arrowBlink[1] + 2);
			}

			if (pageIndex < pageLines.size() - 1)
				vArrow.drawFrame(g, 65, 119, arrowBlink[2] + 2);

			if (pageIndex > 0)
				vArrow.drawFrame(g, 54, 119, arrowBlink[3]);

			// Only the page at pageIndex is drawn, left-aligned by flag 4.
			drawLines(g, (Vector) pageLines.elementAt(pageIndex),
					new Rect(13, 53, 103, 55), 4);

			break;
		}

		// Settings
		case 2:
		{
			drawHeader(g);

			drawWrapped(g, Strings.menuItems[1], 11, 28, 107, 26, 1);

			drawWrapped(g, "SOUND", 13, 50, 104, 20, 1);

			int lineX = 10;

			g.drawLine(lineX + 3, 43, lineX + 3 + 110 - 7, 43);

			font.drawString(g, "OFF", 57, 72, Graphics.TOP | Graphics.LEFT);
			font.drawString(g, "ON", 89, 72, Graphics.TOP | Graphics.LEFT);

			Rect offArea = new Rect(41, 72, 13, 13);

			Rect onArea = new Rect(73, 72, 13, 13);

			// The ON radio button is checked when options[0] is 1, and the OFF button otherwise.
			boolean soundOn = game.options[0] == 1;

			LemonadeApp.drawRadioButton(g, BaseScreen.rgb(37, 226, 28),
					BaseScreen.rgb(185, 255, 200), BaseScreen.rgb(0, 32, 0), offArea, !soundOn);

			LemonadeApp.drawRadioButton(g, BaseScreen.rgb(37, 226, 28),
					BaseScreen.rgb(185, 255, 200), BaseScreen.rgb(0, 32, 0), onArea, soundOn);

			break;
		}

		// Game menu
		case 6:
		{
			Sprite.drawBackground(g);

			BaseScreen.drawFrame(g, BaseScreen.rgb(0, 110, 36),
					BaseScreen.rgb(0, 51, 0), BaseScreen.rgb(185, 255, 200), new Rect(1, 32, 59, 80));

			String[] labels = new String[6];
			labels[0] = "1 Supplies";
			labels[1] = "2 Recipe";
			labels[2] = "3 Price";
			labels[3] = "4 Upgrades";
			labels[4] = "5 Stats";
			labels[5] = "6 Start!";

			drawMenu(g, labels, new Rect(1, 33, 58, 80),
					selected, font, 4);

			// Career mode (gameMode 0) splits game.day into a year, a month and a day, with 30-day
			// months and 360-day years; day 400 gives Y2 M2 D11. Other modes show only the day of
			// the month.
			if (game.gameMode == 0)
			{
				int year = game.day / 360 + 1;
				int month = game.day / 30 % 12 + 1;

				font.drawString(g, "Y" + year, 77, 32, Graphics.TOP | Graphics.LEFT);
				font.drawString(g, "M" + month, 91, 32, Graphics.TOP | Graphics.LEFT);

				int dayOfMonth = game.day % 30 + 1;

				font.drawString(g, "D" + dayOfMonth, 104, 32, Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				int dayOfMonth = game.day % 30 + 1;

				font.drawString(g, "D" + dayOfMonth, 96, 32, Graphics.TOP | Graphics.HCENTER);
			}

			// Draw the weather
			short weatherFrame = game.weatherFrames[game.weather];

			weatherIcons.drawFrame(g, 71, 43, weatherFrame);

			String temperature = game.getTemperature() + "C";
			font.drawString(g, temperature, 100, 51 - font.getHeight() / 2, Graphics.TOP | Graphics.LEFT);

			// Fahrenheit is worked out in integer arithmetic from the Celsius value: 25 gives 225
			// / 5 + 32 = 77.
			temperature = (9 * game.getTemperature() / 5 + 32) + "F";
			font.drawString(g, temperature, 100, 51 + font.getHeight() / 2, Graphics.TOP | Graphics.LEFT);

			font.drawString(g, Strings.locationNames[game.location.index], 71, 66, Graphics.TOP
					| Graphics.LEFT);

			font.drawString(g, "Satisfaction", 68, 78, Graphics.TOP
					| Graphics.LEFT);

			LemonadeApp.drawGauge(g, 65, 90, 58, 4,
					game.satisfaction[game.location.index]);

			font.drawString(g, "Popularity", 73, 93, Graphics.TOP
					| Graphics.LEFT);

			// Popularity is scaled by 10 / 75 with integer division before it is drawn, so 60
			// becomes 8.
			LemonadeApp.drawGauge(g, 65, 105, 58, 4,
					game.popularity[game.location.index] * 10 / 75);

			break;
		}

		// Supplies shop
		case 7:
		{
			Sprite.drawBackground(g);

			BaseScreen.drawFrame(g, BaseScreen.rgb(0, 110, 36),
					BaseScreen.rgb(0, 51, 0), BaseScreen
					.rgb(185, 255, 200), new Rect(2, 46, 123, 66));

			font.drawString(g, "Stock", 7, 32, Graphics.TOP
					| Graphics.LEFT);

			Rect area = new Rect();

			String item = null;

			// The tab sets the position of the highlight box over its icon and the supply name
			// shown.
			switch (tab)
			{
			case 0:
				area.x = 54;
				area.y = 31;
				area.width = 16;
				area.height = 15;
				item = "Lemons";
				break;

			case 1:
				area.x = 71;
				area.y = 31;
				area.width = 16;
				area.height = 15;
				item = "Ice";
				break;

			case 2:
				area.x = 89;
				area.y = 31;
				area.width = 16;
				area.height = 15;
				item = "Sugar";
				break;

			case 3:
				area.x = 107;
				area.y = 31;
				area.width = 16;
				area.height = 15;
				item = "Cups";
				break;
			}

			font.drawString(g, item, 6, 45, Graphics.TOP
					| Graphics.LEFT);

			int stockStepY = 20;

			for (int n = 0; n < 3; ++n)
			{
				// Each row shows a pack size and that pack's price for the current supply kind.
				String packLabel = String.valueOf(game.getPackSize(tab, n))
						+ " :  ";

				String packPrice = Resources.formatMoney(game.getPackPrice(tab, n), "$", ",",
						".", true);

				font.drawString(g, packLabel, 6, 56 + n * stockStepY,
						Graphics.TOP | Graphics.LEFT);

				font.drawString(g, packPrice, 6 + font.stringWidth(packLabel), 56 + n
						* stockStepY,
						Graphics.TOP | Graphics.LEFT);
			}

			// The tab box takes the same highlight colours as a focused value box only while the
			// tab row (selected -1) has focus.
			if (selected != -1)
			{
				BaseScreen.drawFrame(g, BaseScreen.rgb(0, 110, 36),
						BaseScreen.rgb(0, 51, 0), BaseScreen
						.rgb(185, 255, 200), new Rect(area.x,
								area.y, area.width, area.height));
			}
			else
			{
				BaseScreen.drawFrame(g, BaseScreen.rgb(0, 110, 36),
						BaseScreen.rgb(244, 243, 119), BaseScreen.rgb(244,
								243, 119), new Rect(area.x, area.y, area.width,
										area.height));
			}

			g.setColor(BaseScreen.rgb(0, 110, 36));
			g.drawLine(area.x, area.y + area.height,
					area.x + area.width, area.y + area.height);

			stockIcons.drawFrame(g, 54, 31, 0);
			stockIcons.drawFrame(g, 71, 31, 1);
			stockIcons.drawFrame(g, 89, 31, 2);
			stockIcons.drawFrame(g, 107, 33, 3);

			int[] ordered = new int[3];
			// The value boxes are wide enough for three digits plus a margin.
			int valueWidth = font.stringWidth("888") + 4;

			Rect items[] = new Rect[3];

			items[0] = new Rect(61, 49, 62, 19);

			items[1] = new Rect(61, 70, 62, 19);

			items[2] = new Rect(61, 91, 62, 19);

			for (int n = 0; n < 3; ++n)
			{
				// The count shown is in units: packs ordered times pack size.
				ordered[n] = game.getOrderCount(tab, n) * game.getPackSize(tab, n);

				// Probe whether one more pack can be ordered, then undo it
				int max = 1;

				// paint changes the order and undoes the change to learn whether another pack
				// fits. A max one above the count keeps the plus marker, and an equal max hides
				// it; with 2 packs of 10 ordered, a successful probe gives max 21.
				if (game.addToOrder(tab, n))
				{
					game.removeFromOrder(tab, n);

					max = ordered[n] + 1;
				}
				else
					max = ordered[n];

				drawValueBox(g, ordered[n], false, 0, max,
						BaseScreen.rgb(37, 226, 28), BaseScreen.rgb(0, 51, 0),
						items[n].x, items[n].y, items[n].width, items[n].height,
						valueWidth, (selected == n), font, -1);
			}

			break;
		}

		// Recipe
		case 8:
		{
			Sprite.drawPlainBackground(g);

			font.drawString(g, "Recipe", 1, 18, Graphics.TOP | Graphics.LEFT);

			BaseScreen.drawFrame(g, BaseScreen.rgb(0, 110, 36),
					BaseScreen.rgb(0, 51, 0), BaseScreen
					.rgb(185, 255, 200), new Rect(32, 26, 94, 42));

			BaseScreen.drawFrame(g, BaseScreen.rgb(0, 110, 36),
					BaseScreen.rgb(0, 51, 0), BaseScreen
					.rgb(185, 255, 200), new Rect(32, 81, 94, 23));

			int valueWidth = font.stringWidth("8888") + 4;

			// The boxes follow the same out-of-order slots and limits as the key handler; the last
			// argument picks the icon frame.
			drawValueBox(g, this.recipe[0], false, 0, 20,
					BaseScreen.rgb(37, 226, 28), BaseScreen.rgb(0, 51, 0),
					49, 28, 74, 18, valueWidth,
					(selected == 0), font, 0);

			drawValueBox(g, this.recipe[2], false, 0, 10,
					BaseScreen.rgb(37, 226, 28), BaseScreen.rgb(0, 51, 0),
					49, 48, 74, 18, valueWidth,
					(selected == 1), font, 2);

			drawValueBox(g, this.recipe[1], false, 0, 7,
					BaseScreen.rgb(37, 226, 28), BaseScreen.rgb(0, 51, 0),
					49, 83, 74, 18, valueWidth,
					(selected == 2), font, 1);

			Sprite.iconSheet.drawFrame(g, 35, 30, 5);
			Sprite.iconSheet.drawFrame(g, 35, 86, 3);

			font.drawString(g, "Cups per pitcher: "
					+ game.pitcher.cupsPerPitcher(this.recipe[1]), 6,
					69, Graphics.TOP | Graphics.LEFT);

			// Price the edited recipe without committing it; Integer.MIN_VALUE is treated as
			// having no cost to show.
			byte[] savedRecipe = game.recipe;

			game.recipe = recipe;

			if (game.getCostPerCup() != Integer.MIN_VALUE)
			{
				font.drawString(g, "Cost per cup: "
						+ Resources.formatMoney(game.getCostPerCup(), "$", ",", ".", true),
						6, 103, Graphics.TOP | Graphics.LEFT);
			}

			// Restoring the committed recipe is required; otherwise the edited, uncommitted recipe
			// would stay in the model.
			game.recipe = savedRecipe;

			break;
		}

		// Price
		case 9:
		{
			Sprite.drawPlainBackground(g);

			font.drawString(g, "Price", 6, 18, Graphics.TOP | Graphics.LEFT);
			font.drawString(g, "Advertising", 6, 68,
					Graphics.TOP | Graphics.LEFT);

			BaseScreen.drawFrame(g, BaseScreen.rgb(0, 110, 36),
					BaseScreen.rgb(0, 51, 0), BaseScreen
					.rgb(185, 255, 200), new Rect(5, 30, 118, 36));

			BaseScreen.drawFrame(g, BaseScreen.rgb(0, 110, 36),
					BaseScreen.rgb(0, 51, 0), BaseScreen
					.rgb(185, 255, 200), new Rect(5, 81, 118, 27));

			int valueWidth = font.stringWidth(Resources.formatMoney(2000, "$", ",", ".", true)) + 4;

			drawValueBox(g, price, true, 0,
					500, BaseScreen.rgb(37, 226, 28),
					BaseScreen.rgb(0, 51, 0), 13, 44, 103,
					19, valueWidth, (selected == 0), font,
					-1);

			drawValueBox(g, advertising, true, 0,
					2000, BaseScreen.rgb(37, 226, 28),
					BaseScreen.rgb(0, 51, 0), 13, 85, 103,
					19, valueWidth, (selected == 1), font,
					-1);

			// The profit per cup is the edited price minus the committed recipe's cost per cup.
			font.drawString(g, "Profits: "
					+ Resources.formatMoney(price - game.getCostPerCup(), "$", ",",
							".", true), 14, 30, Graphics.TOP
					| Graphics.LEFT);

			break;
		}

		// Location and equipment
		case 10:
		{
			Sprite.drawPlainBackground(g);

			String info = null;

			// tabX starts over the location icon and moves 18 pixels right for the equipment tab.
			int tabX = 85;

			switch (tab)
			{
			case 0:
				info = "Location";
				break;

			case 1:
				info = "Equipment";

				tabX += 18;
				break;
			}

			font.drawString(g, info, 7, 25, Graphics.TOP | Graphics.LEFT);

			BaseScreen.drawFrame(g, BaseScreen.rgb(0, 110, 36),
					BaseScreen.rgb(0, 51, 0), BaseScreen
					.rgb(185, 255, 200), new Rect(2, 37, 124, 76));

			// The tab box is highlighted while the tab row is focused. tabX places it over
			// the location or equipment icon.
			if (selected != 0)
			{
				BaseScreen.drawFrame(g, BaseScreen.rgb(0, 110, 36),
						BaseScreen.rgb(0, 51, 0), BaseScreen
						.rgb(185, 255, 200), new Rect(tabX, 20,
								19, 17));
			}

			else
			{
				BaseScreen.drawFrame(g, BaseScreen.rgb(0, 110, 36),
						BaseScreen.rgb(244, 243, 119), BaseScreen.rgb(244,
								243, 119), new Rect(tabX, 20, 19, 17));
			}

			g.setColor(BaseScreen.rgb(0, 110, 36));
			g.drawLine(tabX, 37, tabX + 19, 37);

			stockIcons.drawFrame(g, 87, 22, 7);
			stockIcons.drawFrame(g, 105, 22, 6);

			if (tab == 0)
			{
				// The location tab shows the browsed location's name, its daily rent and its
				// popularity and satisfaction gauges.
				drawWrapped(g, Strings.locationNames[locationIndex], 7, 37, 117, 20, 4);

				drawWrapped(g, "Price", 7, 54, 117, 20, 4);

				drawWrapped(
						g,
						Resources.formatMoney(new Location(locationIndex).rent, "$", ",", ".", true),
						7, 67, 117, 20, 4);

				drawWrapped(g, "(PerDay)", 7, 78, 117, 20, 4);

				drawWrapped(g, "Popularity", 7, 92, 55, 20, 4);

				drawWrapped(g, "Satisfaction", 68, 92, 55, 20, 4);

				LemonadeApp.drawGauge(g, 66, 106, 55, 4,
						game.satisfaction[locationIndex]);

				LemonadeApp.drawGauge(g, 5, 106, 55, 4,
						game.popularity[locationIndex] * 10 / 75);

				g.setColor(0);

				// The box around the browse arrows is highlighted while the item row (selected 1)
				// has focus.
				if (selected == 1)
					g.setColor(BaseScreen.rgb(255, 240, 6));

				g.drawRoundRect(99, 72, 16, 13, 4, 4);

				// Each arrow appears only when there is another location in that direction,
				// matching the handler's limits of 0 to 4.
				if (locationIndex > 0)
					hArrow.drawFrame(g, 101, 74, arrowBlink[0]);

				if (locationIndex < 4)
					hArrow.drawFrame(g, 109, 74, 2 + arrowBlink[1]);

				break;
			}

			// The equipment tab shows the upgrade's name, only the first page of its description,
			// and its price from GameModel.upgradePrices.
			drawWrapped(g, this.title, 7, 40, 86, 30, 4);

			drawLines(g, ((Vector) pageLines.elementAt(0)),
					new Rect(7, 69, 117, 30), 4);

			drawWrapped(g, Resources.formatMoney(GameModel.upgradePrices[this.shopItem], "$", ",", ".", true),
					7, 97, 83, 10, 4);

			g.setColor(0);

			if (selected == 1)
				g.setColor(BaseScreen.rgb(255, 240, 6));

			g.drawRoundRect(104, 96, 16, 13, 4, 4);

			if (this.shopItem > 0)
				hArrow.drawFrame(g, 106, 98, arrowBlink[0]);

			if (this.shopItem < 5)
				hArrow.drawFrame(g, 114, 98, 2 + arrowBlink[1]);

			break;
		}

		// Stats and results
		case 11:
		case 13:
		{
			// x places the tab box over the results icon, or 18 pixels further right over the
			// stats icon.
			int x = 85;

			String title;

			if (tab == 1)
			{
				x += 18;

				title = "Stats";
			}
			else
				title = "Results";

			font.drawString(g, title, 7, 5, Graphics.TOP | Graphics.LEFT);

			BaseScreen.drawFrame(g, BaseScreen.rgb(0, 110, 36), BaseScreen.rgb(0, 51, 0),
					BaseScreen.rgb(185, 255, 200), new Rect(2, 20, 124, 90));

			if (selected != 0)
			{
				BaseScreen.drawFrame(g, BaseScreen.rgb(0, 110, 36), BaseScreen.rgb(
						0, 51, 0), BaseScreen.rgb(185, 255, 200), new Rect(
								x, 3, 19, 17));
			}
			else
			{
				BaseScreen.drawFrame(g, BaseScreen.rgb(0, 110, 36), BaseScreen.rgb(
						244, 243, 119), BaseScreen.rgb(244, 243, 119), new Rect(x, 3,
								19, 17));
			}

			g.setColor(BaseScreen.rgb(0, 110, 36));
			g.drawLine(x, 20, x + 19, 20);

			// Only the results view draws the results tab icon; stats shows the stats icon alone.
			if (state == 13)
				stockIcons.drawFrame(g, 87, 5, 9);

			stockIcons.drawFrame(g, 105, 5, 8);

			if (tab == 0 && state != 11)
			{
				// Complaint codes 0, 1, 2 and 5 each have their own advice; any other code praises
				// the day.
				int problem = game.getMainComplaint();

				String result = null;

				switch (problem)
				{
				case 0:
					result = "Customers complained about long serving times.";
					break;

				case 1:
					result = "Customers complained about your pricing.";
					break;

				case 2:
					result = "Customers complained about your recipe.";
					break;

				case 5:
					result = "Find a way to attract more customers to your stand.";
					break;

				default:
					result = "Well done. Can you do better tomorrow?";
					break;
				}

				font.drawString(g, "Cups Sold: " + game.cupsSold, 7, 22, Graphics.TOP
						| Graphics.LEFT);
				// The missed-sale count adds missedSales and refusedSales.
				font.drawString(g, "You missed " + (game.missedSales + game.refusedSales) + " sale(s)", 7,
						22 + font.getHeight(), Graphics.TOP | Graphics.LEFT);
				font.drawString(g, "Satisfaction: " + game.getSatisfaction() + "%", 7, 22 + 2
						* font.getHeight(), Graphics.TOP
						| Graphics.LEFT);
				drawWrapped(g, result, 7, 60, 118, 47, 4);

				break;
			}

			// The total adds cash, stock value and equipment value; profit or loss is that total
			// minus capital, so 1200 against 1000 shows 200.
			int total = game.cash + game.getStockValue() + game.equipmentValue;

			font.drawString(g, "Cash : " + Resources.formatMoney(game.cash, "$", ",", ".", true), 7, 22,
					Graphics.TOP | Graphics.LEFT);
			font.drawString(g, "Stock : " + Resources.formatMoney(game.getStockValue(), "$", ",", ".", true), 7,
					22 + font.getHeight(), Graphics.TOP | Graphics.LEFT);
			font.drawString(g, "Equipment : " + Resources.formatMoney(game.equipmentValue, "$", ",", ".", true), 7,
					22 + 2 * font.getHeight(), Graphics.TOP | Graphics.LEFT);
			font.drawString(g, "Total : " + Resources.formatMoney(total, "$", ",", ".", true), 7, 22
					+ 3 * font.getHeight(), Graphics.TOP | Graphics.LEFT);
			font.drawString(g, "Capital : " + Resources.formatMoney(game.capital, "$", ",", ".", true), 7,
					22 + 4 * font.getHeight(), Graphics.TOP | Graphics.LEFT);

			font.drawString(g, "Profit/Loss : " + Resources.formatMoney(total - game.capital, "$", ",", ".", true), 7,
					22 + 5 * font.getHeight(), Graphics.TOP | Graphics.LEFT);

			break;
		}

		// Formatted messages
		case 17:
		case 22:
		{
			drawHeader(g);

			// Both dialogs draw their message left-aligned in the header panel.
			drawWrapped(g, message, 15, 30, 100, 80, 4);

			break;
		}

		// Splash screen
		case 18:
		{
			g.setColor(0);
			// The splash shows the logo and the three splash lines centred in Strings.splashArea.
			g.drawImage(logo, 0, 42, Graphics.TOP | Graphics.LEFT);

			g.setColor(1114368);

			drawWrapped(g, Strings.splashLines[0] + "\n" + Strings.splashLines[1] + "\n"
					+ Strings.splashLines[2], Strings.splashArea.x, Strings.splashArea.y,
					Strings.splashArea.width, Strings.splashArea.height, 1);

			break;
		}

		case 19:
		{
			drawHeader(g);

			drawWrapped(g, "Challenge finished!", 15, 30, 100, 80, 4);

			int x = 15;
			int y = 50;

			String capital = Resources.formatMoney(game.capital, "$", ",", ".",
					true);
			// The challenge summary uses the same capital, total and profit formulas as the stats
			// view.
			String profit = Resources.formatMoney(game.cash + game.getStockValue() + game.equipmentValue - game.capital,
					"$", ",", ".", true);
			String total = Resources.formatMoney(game.cash + game.getStockValue() + game.equipmentValue, "$", ",", ".",
					true);

			font.drawString(g, "Capital : " + capital, x, (y + 1 * font.getHeight()), Graphics.TOP | Graphics.LEFT);

			font.drawString(g, "Profit/Loss : " + profit, x, (y + 2 * font.getHeight()), Graphics.TOP | Graphics.LEFT);

			font.drawString(g, "Total : " + total, x, (y + 3 * font.getHeight()), Graphics.TOP | Graphics.LEFT);

			break;
		}

		case 20:
		{
			drawHeader(g);

			drawWrapped(g, "Bankruptcy\nGame over", 15, 30, 100, 80, 4);

			break;
		}

		// More games, end of demo, full version only
		case 21:
		case 23:
		case 24:
		{
			drawHeader(g);

			Vector lines;

			// More Games uses the third menu label as its title; the two demo screens use Demo.
			if (state != 23 && state != 24)
			{
				lines = (Vector) drawWrapped(g,
						Strings.menuItems[2], 20, 28, 90, 26, 1).elementAt(0);
			}
			else
			{
				lines = (Vector) drawWrapped(g,
						"Demo", 20, 28, 90, 26, 1).elementAt(0);
			}

			Rect clip = new Rect(10, 27, 110, 83);
			int lineY = (lines.size() > 1) ? 52 : 43;

			g.drawLine(clip.x + 3, lineY, clip.x + 3 + clip.width - 7,
					lineY);

			if (state == 23)
			{
				drawWrapped(
						g,
						"End of demo. Do you want to exit the game and buy the full version?",
						13, 53, 103, 55, 4);
			}

			else if (state == 24)
			{
				drawWrapped(g,
						"This feature is only available in the full version.",
						13, 53, 103, 55, 4);
			}
			else
			{
				drawWrapped(
						g,
						"Are you sure you want to exit the game and view our online catalog?",
						13, 53, 103, 55, 4);
			}

			break;
		}
		}
	}

	/**
	 * Draw a numeric value surrounded with two arrows to suggest a change of its value
	 * @param g The graphics content used to paint
	 * @param theValue The value to draw
	 * @param theMoney If true, draw a currency string
	 * @param theMin Minimal value for this value
	 * @param theMax Maximum value
	 * @param theFill The color to use for filling the background
	 * @param theBorder The color to use for drawing the border
	 * @param x Horizontal position
	 * @param y Vertical position
	 * @param theWidth Horizontal dimension
	 * @param theHeight Vertical dimension
	 * @param boxWidth The width of the inner box that encapsulate the value
	 * @param hasFocus True if the graphics has to be highlighted
	 * @param boxFont The font whose height sizes the inner box
	 * @param theDefaultIcon An icon to draw on the left of the box, or -1 for none
	 */
	private void drawValueBox
	(
			Graphics g,
			int theValue,
			boolean theMoney,
			int theMin,
			int theMax,
			int theFill,
			int theBorder,
			int x,
			int y,
			int theWidth,
			int theHeight,
			int boxWidth,
			boolean hasFocus,
			Font boxFont,
			int theDefaultIcon
			)
	{
		// Everything below is drawn relative to the box, and each translate is undone at the end
		// in reverse order.
		g.translate(x, y);

		if (hasFocus)
		{
			// Focus replaces the caller's colours with the highlight pair.
			theFill = BaseScreen.rgb(12, 86, 26);
			theBorder = BaseScreen.rgb(244, 243, 119);
		}

		g.setColor(theFill);
		g.fillRect(0, 0, theWidth, theHeight);

		g.setColor(theBorder);
		g.drawRect(0, 0, theWidth, theHeight);

		// Calculate area covered by the icon

		int iconX = 2;
		// The icon is centred vertically. When it is drawn, the origin moves right by its width
		// plus 2 and the width left for the box shrinks by the same amount, so the centring below
		// ignores the icon.
		int y0 = theHeight / 2 - Sprite.iconSheet.frameHeight() / 2;
		int dx = iconX + Sprite.iconSheet.frameWidth();

		if (theDefaultIcon != -1)
		{
			Sprite.iconSheet.drawFrame(g, iconX, y0, theDefaultIcon);

			g.translate(dx, 0);

			theWidth -= dx;
		}

		Rect innerRect = new Rect();
		innerRect.width = boxWidth;
		// The inner box is the font height plus 4, but never taller than the outer box minus 2.
		innerRect.height = Math.min(boxFont.getHeight() + 4, theHeight - 2);

		// The inner box is centred in the remaining width; in the price screen (width 103, no
		// icon) an inner width of 40 gives x 31.
		innerRect.x = theWidth / 2 - innerRect.width / 2;
		innerRect.y = theHeight / 2 - innerRect.height / 2;

		g.setColor(39219);
		g.fillRect(innerRect.x, innerRect.y, innerRect.width, innerRect.height);

		g.setColor(BaseScreen.rgb(0, 110, 36));
		g.drawRect(innerRect.x, innerRect.y, innerRect.width, innerRect.height);

		String src = null;

		if (theMoney)
			src = Resources.formatMoney(theValue, "$", ",", ".", true);
		else
			src = String.valueOf(theValue);

		// The value is right-aligned in the inner box. It is drawn with the screen font, while
		// boxFont only sets the vertical centring.
		font.drawString(g, src, innerRect.x + innerRect.width
				- 2, innerRect.y + innerRect.height / 2 - boxFont.getHeight() / 2,
				Graphics.TOP | Graphics.RIGHT);

		// Minus marker
		Rect area = new Rect(-1, -1, 10, 2);

		// The minus bar is centred in the gap left of the inner box; with the inner box at x 31 it
		// starts at 31 / 2 - 5 = 10. It is drawn only while the value is above theMin.
		area.x = innerRect.x / 2 - area.width / 2;
		area.y = theHeight / 2;

		if (hasFocus && incHeld)
		{
			++area.x;
			++area.y;
		}

		if (theValue > theMin)
			BaseScreen.fillArea(g, area, BaseScreen.rgb(244, 243, 119));

		// Plus marker
		area.x = -1;
		area.y = -1;
		area.width = 10;
		area.height = 8;

		int x0 = innerRect.x + innerRect.width;

		// The plus is centred in the gap right of the inner box; with x0 = 71 and width 103 it
		// starts at 71 + 16 - 5 = 82. It is drawn only while the value is below theMax.
		area.x = x0 + (theWidth - x0) / 2 - area.width / 2;
		area.y = theHeight / 2 - 3;

		if (hasFocus && decHeld)
		{
			++area.x;
			++area.y;
		}

		if (theValue < theMax)
			drawMarker(g, area, BaseScreen.rgb(244, 243, 119));

		// Undoes the icon shift before the box's own translation is undone.
		if (theDefaultIcon != -1)
			g.translate(-dx, 0);

		g.translate(-x, -y);
	}

	/**
	 * Draws a plus sign inside r: a 2-pixel bar across the middle and a 2-pixel vertical bar, with
	 * black lines right of and below the vertical bar as a shadow.
	 */
	private final static void drawMarker(Graphics g, Rect r, int color)
	{
		g.translate(r.x, r.y);

		BaseScreen.fillArea(g, new Rect(0, r.height / 2 - 1, r.width, 2), color);

		g.setColor(color);

		g.drawLine(r.width / 2 - 1, 0, r.width / 2 - 1, r.height);
		g.drawLine(r.width / 2, 0, r.width / 2, r.height);

		g.setColor(0);
		g.drawLine(r.width / 2 + 1, 1, r.width / 2 + 1, r.height / 2 - 2);
		g.drawLine(r.width / 2 + 1, r.height / 2 + 2, r.width / 2 + 1, r.height);
		g.drawLine(r.width / 2 - 1, r.height + 1, r.width / 2 + 1, r.height + 1);

		g.translate(-r.x, -r.y);
	}

	/**
	 * Draws one group of lines from wrapText at the top of clip, one font height apart; flags 1
	 * centres each line on the clip, and any other value aligns it left.
	 */
	private void drawLines(Graphics g, Vector lines, Rect clip, int flags)
	{
		for (int i = 0; i < lines.size(); ++i)
		{
			if (flags == 1)
			{
				font.drawString(g, (String) lines.elementAt(i), clip.x
						+ clip.width / 2, clip.y + i * font.getHeight(), Graphics.TOP
						| Graphics.HCENTER);
			}
			else
			{
				font.drawString(g, (String) lines.elementAt(i), clip.x, clip.y + i
						* font.getHeight(), Graphics.TOP
						| Graphics.LEFT);
			}
		}
	}

	/**
	 * Wraps text to w by h and draws the lines of each returned group from y, one font height
	 * apart, centred for flags 1 and left-aligned otherwise. It returns the groups so callers can
	 * count lines, as the help title does with elementAt(0).
	 */
	private Vector drawWrapped(Graphics g, String text, int x, int y, int w,
			int h, int flags)
	{
		Vector paragraphs = BaseScreen.wrapText(text, new Rect(0, 0, w, h), font);

		for (int i = 0; i < paragraphs.size(); ++i)
		{
			Vector lines = (Vector) paragraphs.elementAt(i);

			for (int j = 0; j < lines.size(); ++j)
			{
				if (flags == 1)
				{
					font.drawString(g, (String) lines.elementAt(j), x + w
							/ 2, y + j * font.getHeight(), Graphics.TOP | Graphics.HCENTER);
				}
				else
				{
					font.drawString(g, (String) lines.elementAt(j), x, y + j * font.getHeight(),
							Graphics.TOP | Graphics.LEFT);
				}
			}
		}

		return paragraphs;
	}

	/**
	 * Draws the header bar with the logo, then the framed 10,27 110x83 panel used by the text
	 * screens; it needs the logo loaded by setShown.
	 */
	private void drawHeader(Graphics g)
	{
		g.setColor(BaseScreen.rgb(0, 110, 36));
		g.fillRect(0, 0, 128, 21);

		g.setColor(0);
		g.drawLine(0, 20, 128, 20);

		g.drawImage(logo, 0, 2, Graphics.TOP | Graphics.LEFT);

		BaseScreen.drawPanel(g, BaseScreen.rgb(0, 110, 36),
				BaseScreen.rgb(0, 51, 0), BaseScreen.rgb(185, 255,
					200), new Rect(10, 27, 110, 83));
	}

	/**
	 * Highlights the selected row, then draws each non-null label with leftMargin of indent,
	 * centred vertically in its row.
	 */
	private void drawMenu(Graphics g, String[] items, Rect clip, int selected, Font font, int leftMargin)
	{
		Rect area = new Rect(clip);

		Rect selectionRect = null;

		// Rows use the font height when they fit, otherwise share the frame height

		if (items.length * font.getHeight() <= clip.height)
		{
			selectionRect = new Rect(clip.x,
					clip.y + this.selected * this.font.getHeight(), clip.width, font.getHeight());
		}
		else
		{
			// When the labels do not fit, the rows share the frame height: 6 labels with a
			// 14-pixel font need 84 pixels in an 80-pixel frame, so each row gets 80 / 6 = 13.
			int height = clip.height / items.length;
			selectionRect = new Rect(clip.x,
					clip.y + this.selected * height, clip.width, height);
		}

		g.setColor(0);
		g.fillRect(selectionRect.x, selectionRect.y, selectionRect.width, selectionRect.height);

		g.setColor(BaseScreen.rgb(255, 240, 6));
		g.drawRect(selectionRect.x, selectionRect.y, selectionRect.width, selectionRect.height);

		// Offsets the first line so the text sits centred in its row.
		area.y += selectionRect.height / 2 - font.getHeight() / 2;

		for (int i = 0; i < items.length; ++i)
		{
			if (items[i] != null)
			{
				font.drawString(g, items[i], area.x + leftMargin, area.y,
						Graphics.TOP | Graphics.LEFT);
			}

			area.y += selectionRect.height;
		}
	}
}
