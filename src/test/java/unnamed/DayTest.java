/*
 * Works a new career through the phone's keys to check when the day may start, what a played day
 * shows and pays, and how the game ends by bankruptcy, by a challenge's last day or by the demo's
 * day limit. Each test starts from BusinessTest.newCareer and presses keys on the stand's menu. It
 * reads the model through phone.game to check cash, in cents, and the sales counters. The helpers
 * refused and repeat hold the key patterns that the tests share.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.DOWN;
import static unnamed.Phone.LEFT;
import static unnamed.Phone.LEFT_SOFT;
import static unnamed.Phone.RIGHT;
import static unnamed.Phone.RIGHT_SOFT;
import static unnamed.Phone.UP;

import org.junit.Test;

/**
 * Starting the day, its run and results, the game's ends and the demo limit.
 */
public class DayTest
{
	// One pack of the smallest size of each supply: $5.90
	static final int[] SMALL_PACKS = { '1', DOWN, RIGHT, UP, RIGHT, DOWN, RIGHT, UP, RIGHT, DOWN, RIGHT, UP, RIGHT,
			DOWN, RIGHT, LEFT_SOFT, LEFT_SOFT };

	/**
	 * Presses Start, waits for the refusal text, then uses both soft keys to dismiss it. Waiting
	 * for "6 Start!" makes sure the next keys reach the stand's menu again.
	 */
	static void refused(Phone phone, String message) throws Exception
	{
		phone.press('6');
		phone.waitFor(message);
		phone.press(RIGHT_SOFT, LEFT_SOFT);
		phone.waitFor("6 Start!");
	}

	/**
	 * Each press waits for the phone to handle the key, so the repeats cannot overrun one another.
	 */
	static void repeat(Phone phone, int key, int times) throws Exception
	{
		for (int i = 0; i < times; i++)
			phone.press(key);
	}

	@Test
	public void dayStartsOnlyWithSuppliesAndCashThenRunsToTheResults() throws Exception
	{
		Phone phone = BusinessTest.newCareer();

		// A new career has no supplies, so Start is refused before any money check.
		refused(phone, "You don't have enough supplies to start the day.");

		phone.press('4', DOWN, RIGHT, LEFT_SOFT, LEFT_SOFT);
		phone.press(SMALL_PACKS);
		phone.press('3', DOWN, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, LEFT_SOFT);
		// $24.10 is left, and the refusal names both costs, so the check is on their sum.
		assertEquals(2410, phone.game.cash);
		refused(phone, "You don't have enough money to pay for both your advertisement and your rent.");

		// 48 lemons
		phone.press('1', DOWN, DOWN, DOWN, RIGHT, LEFT_SOFT, LEFT_SOFT, '3', DOWN);
		repeat(phone, RIGHT, 10);
		phone.press(LEFT_SOFT);
		// After the lemons, even the advertisement alone cannot be paid.
		refused(phone, "You don't have enough money to pay for your advertisement.");

		// 200 cups
		phone.press('1', RIGHT, RIGHT, RIGHT, UP, RIGHT, LEFT_SOFT, LEFT_SOFT, '3', DOWN);
		repeat(phone, LEFT, 20);
		phone.press(LEFT_SOFT);
		// Lowering the second row by 20 steps leaves $11.42, and now only the rent is refused.
		assertEquals(1142, phone.game.cash);
		refused(phone, "You don't have enough money to pay your rent.");

		phone.press('4', DOWN, LEFT, LEFT_SOFT, LEFT_SOFT);
		// Read after every purchase and setting, so the check below isolates the day's own change.
		int cash = phone.game.cash;

		phone.press('6');
		phone.waitFor("Day 1");
		phone.waitFor("12:00");
		// The day shows these screens in this order: Day 1, the clock, then the results.
		String results = phone.waitFor("Results");

		// The screen shows refused and missed sales as one "missed" figure.
		assertTrue(results.indexOf("Cups Sold: " + phone.game.cupsSold + " You missed "
				+ (phone.game.missedSales + phone.game.refusedSales) + " sale(s) Satisfaction: ") != -1);
		assertTrue(results.indexOf("Customers complained") != -1 || results.indexOf("Well done") != -1
				|| results.indexOf("attract more customers") != -1);
		// Cash must rise by exactly 40 per cup sold from the amount read before Start. For
		// example, 30 cups add 1200.
		assertEquals(cash + phone.game.cupsSold * 40, phone.game.cash);

		// RIGHT turns to the stats page, and closing it advances the calendar to day 2.
		phone.press(RIGHT);
		phone.waitFor("Stats Cash :");
		phone.press(LEFT_SOFT);
		phone.waitFor("Y1 M1 D2");
	}

	@Test
	public void aStandThatCantCarryOnGoesBankrupt() throws Exception
	{
		Phone phone = BusinessTest.newCareer();

		// The cooler, then one pitcher's sugar: $0.10 is left.
		phone.press('4', RIGHT, DOWN, LEFT_SOFT, LEFT_SOFT);
		phone.press('1', DOWN, RIGHT, UP, RIGHT, RIGHT, DOWN, RIGHT, UP, RIGHT, DOWN, RIGHT, LEFT_SOFT, LEFT_SOFT);
		phone.press('2', DOWN, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, DOWN, LEFT, LEFT, LEFT, LEFT, LEFT_SOFT);
		phone.press('3', LEFT, LEFT, LEFT, LEFT, LEFT_SOFT);
		assertEquals(10, phone.game.cash);

		phone.press('6');
		// With 10 cents the game ends at Start instead of refusing, and its OK leads back to the
		// main menu.
		phone.waitFor("Bankruptcy Game over Ok");
		phone.press(LEFT_SOFT);
		phone.waitFor("Select an option");
	}

	@Test
	public void challengeFinishesAfterItsLastDay() throws Exception
	{
		final Phone phone = BusinessTest.newCareer();

		// Challenges are for the full version only: this one starts by code.
		phone.onPhone(new Runnable()
		{
			public void run()
			{
				// Run on the phone's event thread so the change does not race the game's own key
				// handling and painting.
				phone.game.startGame((byte) 1);
			}
		});

		phone.press(SMALL_PACKS);
		phone.waitFor("D1");
		// Set directly so that the next Start plays the challenge's last day.
		phone.game.day = 29;

		phone.press('6');
		phone.waitFor("Challenge finished! Capital : $30.00 Profit/Loss : ");
		phone.press(LEFT_SOFT);
		phone.waitFor("Select an option");
	}

	@Test
	public void demoEndsAfterItsDays() throws Exception
	{
		Phone phone = BusinessTest.newCareer();

		phone.press('1', DOWN, RIGHT, UP, RIGHT, RIGHT, DOWN, RIGHT, UP, RIGHT, DOWN, RIGHT, LEFT_SOFT, LEFT_SOFT);
		phone.press('2', DOWN, DOWN, LEFT, LEFT, LEFT, LEFT, LEFT_SOFT, '3');
		repeat(phone, RIGHT, 50);
		phone.press(LEFT_SOFT);

		// Each pass plays one day and closes its results. After the third day the demo's end
		// appears.
		for (int day = 1; day <= 3; day++)
		{
			phone.press('6');
			phone.waitFor("Results");
			phone.press(LEFT_SOFT);
		}

		phone.waitFor("End of demo. Do you want to exit the game and buy the full version? Yes Exit");

		// Cleared so that the link check below only matches output from this Yes.
		Phone.printed.reset();
		phone.press(LEFT_SOFT);
		phone.waitFor("Select an option");
		Phone.waitForPrinted("http://localhost/buy");

		phone.press('1', '1');
		phone.waitFor("6 Start!");
		// Day 3 reaches the demo's limit without playing, and the message comes back once Stats is
		// closed.
		phone.game.day = 3;
		phone.press('5', LEFT_SOFT);
		phone.waitFor("End of demo.");
		// The right soft key is Exit, which quits the game.
		phone.press(RIGHT_SOFT);
		assertTrue(phone.quit());
	}
}
