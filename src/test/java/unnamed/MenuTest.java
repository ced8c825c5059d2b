/*
 * Starts the real game on the headless phone and works its start and menus through the keys: the
 * splash and jingle, main menu scrolling, settings, help, credits, the online catalog, exit and
 * the Play menu. Checks rely on the screen text from Phone.screen and waitFor, and on printed
 * output for sounds and opened links. Each test wipes the record store at start, except the
 * restart in the sound test, which keeps it so the saved setting is read back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.DOWN;
import static unnamed.Phone.LEFT;
import static unnamed.Phone.LEFT_SOFT;
import static unnamed.Phone.RIGHT;
import static unnamed.Phone.RIGHT_SOFT;
import static unnamed.Phone.UP;

import org.junit.Test;

/**
 * The start and the menus, as a player works them on the phone.
 */
public class MenuTest
{
	@Test
	public void splashPlaysTheJingleThenShowsTheMainMenu() throws Exception
	{
		// Cleared first so the jingle line must come from this start.
		Phone.printed.reset();
		long start = System.currentTimeMillis();

		Phone phone = Phone.start(true);

		// The splash lasts at least 2.5 seconds before the main menu is reached.
		assertTrue(System.currentTimeMillis() - start >= 2500);
		Phone.waitForPrinted("Sound: tone sequence");
		assertTrue(phone.screen().indexOf("1 Play 2 Settings 3 More Games 4 Help Select") != -1);
	}

	@Test
	public void mainMenuScrollsFourRowsAndWraps() throws Exception
	{
		Phone phone = Phone.start(true);

		// The menu shows four rows. Four DOWNs from Play scroll the window until Credits is the
		// bottom row.
		phone.press(DOWN, DOWN, DOWN, DOWN);
		assertTrue(phone.screen().indexOf("2 Settings 3 More Games 4 Help 5 Credits") != -1);

		phone.press(DOWN, DOWN);
		assertTrue(phone.screen().indexOf("1 Play 2 Settings 3 More Games 4 Help") != -1);

		// Up from the first item wraps to the last, Exit
		phone.press(UP);
		assertTrue(phone.screen().indexOf("3 More Games 4 Help 5 Credits 6 Exit") != -1);
		phone.press(LEFT_SOFT);
		phone.waitFor("Are you sure you want to Exit?");

		// The right soft key answers No, and '5' opens Credits straight from the main menu.
		phone.press(RIGHT_SOFT, '5');
		phone.waitFor("Published by: Acme Games Co.");
	}

	@Test
	public void soundSettingIsSavedAndHoldsAfterARestart() throws Exception
	{
		Phone phone = Phone.start(true);

		phone.press('2');
		phone.waitFor("SOUND OFF ON");

		Phone.printed.reset();
		// Turning sound back on plays a confirming beep.
		phone.press(LEFT, RIGHT);
		Phone.waitForPrinted("Sound: beep 1319 Hz for 200 ms");

		// Sound is left off and then saved with the left soft key.
		phone.press(LEFT, LEFT_SOFT);
		phone.waitFor("Select an option");
		phone.press('6', LEFT_SOFT);
		assertTrue(phone.quit());

		Phone.printed.reset();
		phone = Phone.start(false);

		// Option 0 read back as 0 after a restart, with no jingle printed, shows the setting was
		// stored.
		assertEquals(0, phone.game.options[0]);
		assertTrue(Phone.printed.toString().indexOf("Sound: tone sequence") == -1);
	}

	@Test
	public void helpStepsThroughTenTopicsAndTheirPages() throws Exception
	{
		Phone phone = Phone.start(true);

		phone.press('4');
		String first = phone.waitFor("The Goal");

		// UP and DOWN move through a topic's pages, and LEFT and RIGHT move between topics.
		phone.press(DOWN);
		assertFalse(phone.screen().equals(first));
		phone.press(UP);
		assertEquals(first, phone.screen());

		phone.press(RIGHT);
		phone.waitFor("Keys");

		for (int i = 0; i < 9; i++)
			phone.press(RIGHT);

		phone.waitFor("The Day");
		phone.press(LEFT);
		phone.waitFor("Equipment");

		phone.press(RIGHT_SOFT);
		phone.waitFor("Select an option");
	}

	@Test
	public void creditsArePaged() throws Exception
	{
		Phone phone = Phone.start(true);

		phone.press('5');
		phone.waitFor("Published by: Acme Games Co.");

		// Going past the last page keeps it shown instead of wrapping back to the first.
		for (int i = 0; i < 30; i++)
			phone.press(DOWN);

		String last = phone.waitFor("Jean-Guy Ouimet");
		assertTrue(last.indexOf("Published by") == -1);

		phone.press(RIGHT_SOFT);
		phone.waitFor("Select an option");
	}

	@Test
	public void moreGamesAsksThePhoneAndComesBackWhenItStaysOpen() throws Exception
	{
		Phone phone = Phone.start(true);

		phone.press('3');
		phone.waitFor("view our online catalog");

		Phone.printed.reset();
		// Yes asks the phone to open the catalog link, and the game stays running.
		phone.press(LEFT_SOFT);
		phone.waitFor("Select an option");
		Phone.waitForPrinted("http://localhost/games");
		assertFalse(phone.quit());
	}

	@Test
	public void exitAsksFirst() throws Exception
	{
		Phone phone = Phone.start(true);

		phone.press('6');
		phone.waitFor("Are you sure you want to Exit? Yes No");
		phone.press(RIGHT_SOFT);
		phone.waitFor("Select an option");
		assertFalse(phone.quit());

		phone.press('6', LEFT_SOFT);
		assertTrue(phone.quit());
	}

	@Test
	public void playStartsACareerAndKeepsTheRestForTheFullVersion() throws Exception
	{
		Phone phone = Phone.start(true);

		phone.press('1');
		phone.waitFor("1 New Career 2 New Challenge 3 Load Career 4 Load Challenge");

		// Each of these options shows the full-version notice, and the right soft key returns to
		// the Play menu.
		int[] gated = { '2', '3', '4' };

		for (int i = 0; i < gated.length; i++)
		{
			phone.press(gated[i]);
			phone.waitFor("This feature is only available in the full version.");
			phone.press(RIGHT_SOFT);
			phone.waitFor("1 New Career");
		}

		// Choosing with the cursor is also gated. The soft keys then return and start a career
		// with 3000 cents.
		phone.press(DOWN, LEFT_SOFT);
		phone.waitFor("full version");
		phone.press(RIGHT_SOFT, LEFT_SOFT);

		phone.waitFor("1 Supplies 2 Recipe 3 Price 4 Upgrades 5 Stats 6 Start! Y1 M1 D1");
		assertEquals(3000, phone.game.cash);
	}
}
