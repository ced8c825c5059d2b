/*
 * Drives a started game through Phone key presses and screen text, then checks the GameModel it
 * exposes. Each test starts with newCareer, opens one game-menu page by its digit, and reads the
 * model's numbers after the left or right soft key.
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
 * A new career's game menu, supplies, recipe, price, upgrades and stats.
 */
public class BusinessTest
{
	static Phone newCareer() throws Exception
	{
		Phone phone = Phone.start(true);

		phone.press('1', '1');
		// The game menu's "6 Start!" entry shows that the career is ready.
		phone.waitFor("6 Start!");

		return phone;
	}

	@Test
	public void gameMenuShowsTheDayAndBackSavesTheCareer() throws Exception
	{
		Phone phone = newCareer();
		int c = phone.game.getTemperature();

		// Fahrenheit uses integer maths: 24C shows 216 / 5 + 32 = 75F.
		assertTrue(phone.screen().indexOf("Y1 M1 D1 " + c + "C " + (9 * c / 5 + 32) + "F Suburbs Satisfaction Popularity") != -1);

		phone.press(RIGHT_SOFT);
		phone.waitFor("Select an option");
		phone.press('6', LEFT_SOFT);

		phone = Phone.start(false);
		// A new model reads the slot table from record 1, and only save with what 2 sets the
		// career slot to 1.
		assertEquals(1, phone.game.savedGames[0]);
	}

	@Test
	public void suppliesAreBoughtOnlyAfterYes() throws Exception
	{
		Phone phone = newCareer();

		phone.press('1');
		phone.waitFor("Lemons 12 :   $2.40 24 :   $4.32 48 :   $7.68 0 0 0 Buy Cancel");

		phone.press(DOWN, RIGHT, RIGHT, LEFT, LEFT_SOFT);
		// One 12-lemon pack at 240 cents.
		phone.waitFor("Are you sure you want to spend $2.40 on supplies? Yes No");
		phone.press(RIGHT_SOFT);
		phone.waitFor("Lemons");
		assertEquals(0, phone.game.getOrderCost());

		phone.press(DOWN, RIGHT, RIGHT_SOFT);
		phone.waitFor("6 Start!");
		assertEquals(0, phone.game.getOrderCost());

		// The ice tab, two packs of 250
		phone.press('1', RIGHT, DOWN, DOWN, RIGHT, RIGHT, LEFT_SOFT);
		phone.waitFor("Are you sure you want to spend $4.00 on supplies?");
		phone.press(LEFT_SOFT);
		phone.waitFor("6 Start!");

		// 3000 less two 250-cube packs at 200 cents each leaves 2600 cents and 500 cubes.
		assertEquals(2600, phone.game.cash);
		assertEquals(500, phone.game.getStock(1));
		assertEquals(0, phone.game.getStock(0));
	}

	@Test
	public void recipeStaysInItsRangesAndOnlyOkKeepsIt() throws Exception
	{
		Phone phone = newCareer();

		phone.press('2');
		// With four of each, 2000 / (250 - 80) = 11 cups, and (4 * 2000 + 4 * 1500) / 11 + 400 +
		// 400 = 2072 hundredths of a cent, which rounds to 21 cents.
		phone.waitFor("Cups per pitcher: 11 Cost per cup: $0.21");

		for (int i = 0; i < 25; i++)
			phone.press(RIGHT);

		phone.press(DOWN, DOWN);

		for (int i = 0; i < 5; i++)
			phone.press(RIGHT);

		// Lemons stop at 20 and ice at 7; 2000 / 110 gives 18 cups, and 3655 hundredths rounds to
		// 37 cents.
		phone.waitFor("20 4 7 Cups per pitcher: 18 Cost per cup: $0.37");
		phone.press(RIGHT_SOFT);
		phone.waitFor("6 Start!");
		assertEquals(4, phone.game.recipe[0]);

		phone.press('2', DOWN, LEFT, LEFT, LEFT, LEFT, LEFT, LEFT, LEFT_SOFT);
		phone.waitFor("6 Start!");
		assertEquals(0, phone.game.recipe[2]);
		assertEquals(4, phone.game.recipe[0]);
	}

	@Test
	public void priceAndAdvertisingMoveInTheirSteps() throws Exception
	{
		Phone phone = newCareer();

		phone.press('3');
		// The price of 40 less the 21-cent cost per cup.
		phone.waitFor("Profits: $0.19");

		// One step raises the price 10 cents, and two steps raise advertising to 200.
		phone.press(RIGHT, DOWN, RIGHT, RIGHT);
		phone.waitFor("$0.50 $2.00 Profits: $0.29");
		phone.press(RIGHT_SOFT);
		phone.waitFor("6 Start!");
		assertEquals(40, phone.game.price);

		// Five steps down from 40 leave the price at its floor of 0.
		phone.press('3', LEFT, LEFT, LEFT, LEFT, LEFT, DOWN, RIGHT, LEFT_SOFT);
		phone.waitFor("6 Start!");
		assertEquals(0, phone.game.price);
		assertEquals(100, phone.game.advertising);
	}

	@Test
	public void upgradesMoveTheStandAndBuyEquipmentOnce() throws Exception
	{
		Phone phone = newCareer();

		phone.press('4');
		phone.waitFor("Location Suburbs Price $0.00 (PerDay) Popularity Satisfaction Rent Cancel");

		phone.press(DOWN, RIGHT, RIGHT, RIGHT, RIGHT, LEFT, LEFT, LEFT);
		phone.waitFor("Park Price $15.00");
		phone.press(LEFT_SOFT);
		phone.waitFor("Are you sure you want to move to the Park for $15.00 per day?");
		phone.press(LEFT_SOFT);
		phone.waitFor("Park Satisfaction");
		// Moving only checks the rent against cash; openStand is where rent is paid.
		assertEquals(1500, phone.game.location.rent);

		phone.press('4', RIGHT);
		phone.waitFor("Equipment Cooler Your ice no longer melts overnight. $25.00 Buy Cancel");
		phone.press(DOWN, LEFT_SOFT);
		phone.waitFor("Are you sure you want to buy the Cooler for $25.00?");
		phone.press(LEFT_SOFT);
		phone.waitFor("6 Start!");
		// 3000 less the 2500-cent cooler, since the move has cost nothing yet.
		assertEquals(500, phone.game.cash);
		assertEquals(2500, phone.game.equipmentValue);

		// Owned, then one the cash can't cover: Buy asks nothing.
		phone.press('4', RIGHT, DOWN, LEFT_SOFT, RIGHT, LEFT_SOFT);
		phone.waitFor("Cash Register");
		phone.waitFor("Buy Cancel");
		assertEquals(500, phone.game.cash);
		phone.press(UP, LEFT);
		phone.waitFor("Location");
	}

	@Test
	public void statsAddCashStockAndEquipment() throws Exception
	{
		Phone phone = newCareer();

		phone.press('1', DOWN, RIGHT, LEFT_SOFT, LEFT_SOFT, '4', RIGHT, DOWN, LEFT_SOFT, LEFT_SOFT);
		phone.waitFor("6 Start!");

		phone.press('5');
		// Cash 3000 - 240 - 2500 = 260, stock is 12 lemons at 2000 hundredths = 240, and equipment
		// is 2500; these add up to the 3000 capital, so there is no profit.
		phone.waitFor("Stats Cash : $2.60 Stock : $2.40 Equipment : $25.00 Total : $30.00 Capital : $30.00 Profit/Loss : $0.00 Ok");
		phone.press(LEFT_SOFT);
		phone.waitFor("6 Start!");
	}
}
