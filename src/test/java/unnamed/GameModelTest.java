/*
 * Checks GameModel's rules directly, without the phone: orders capped by cash, cost per cup, moves
 * and upgrades, a day's charges and sales, serving speed, supplies running out, reactions to price
 * and recipe, and the game's end states. The helper stocked starts a career and buys a large pack
 * of each supply. playDay runs a whole day by calling openStand, fixing the customer count, and
 * then calling serveHour until it returns false. The status after a day is 1 when play goes on, 2
 * when no cup can be made and the cash can't fix it, and 3 when a challenge is over.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The business rules behind the jobs: orders, costs, moves and upgrades, and the day's run.
 */
public class GameModelTest
{
	/**
	 * A new career with the cash for a large pack of each supply, bought.
	 */
	static GameModel stocked(int cash)
	{
		GameModel game = new GameModel();
		game.startGame((byte) 0);
		// 2348 covers the four large packs bought below, so after buying, cash equals the
		// argument. For example, stocked(10000) opens with 10000 - 1500 - 300 once rent and
		// advertising are paid.
		game.cash = cash + 2348;

		// Kinds 0 to 3, each at size index 2.
		for (int kind = 0; kind < 4; kind++)
			game.addToOrder(kind, 2);

		game.buySupplies();

		return game;
	}

	static void playDay(GameModel game, int customers)
	{
		game.openStand();
		// Set after opening so each test fixes the day's demand exactly.
		game.customers = customers;

		while (game.serveHour())
			;
	}

	@Test
	public void ordersStopAtTheCashAndAreBoughtIntoStock()
	{
		GameModel game = new GameModel();
		game.startGame((byte) 0);
		game.cash = 500;

		assertTrue(game.addToOrder(0, 0));
		assertTrue(game.addToOrder(0, 0));
		// Two orders of 240 cost 480 out of 500, so the third order is refused because it would
		// pass the cash.
		assertFalse(game.addToOrder(1, 0));
		assertEquals(480, game.getOrderCost());

		game.removeFromOrder(0, 0);
		game.removeFromOrder(0, 0);
		// A third removal of the two ordered items leaves the count at zero.
		game.removeFromOrder(0, 0);
		assertEquals(0, game.getOrderCount(0, 0));

		game.addToOrder(3, 1);
		game.buySupplies();
		// Buying charges 225 (500 - 275), adds 75 to stock 3 and clears the order.
		assertEquals(275, game.cash);
		assertEquals(75, game.getStock(3));
		assertEquals(0, game.getOrderCost());
		assertEquals(300, game.getStockValue());
	}

	@Test
	public void costPerCupFollowsTheRecipe()
	{
		GameModel game = new GameModel();
		game.startGame((byte) 0);

		assertEquals(21, game.getCostPerCup());
		assertTrue(game.pitcher.cupsPerPitcher(7) > game.pitcher.cupsPerPitcher(0));

		game.recipe[0] = 20;
		// Raising recipe[0] to 20 raises the cost from 21 to 50 cents a cup.
		assertEquals(50, game.getCostPerCup());
	}

	@Test
	public void movesAndUpgradesNeedTheCash()
	{
		GameModel game = new GameModel();
		game.startGame((byte) 0);

		assertFalse(game.canMoveTo(new Location(0)));
		assertFalse(game.canMoveTo(new Location(4)));
		assertTrue(game.canMoveTo(new Location(2)));

		// Called without a cash check: cash goes from 3000 to -1000, so the upgrade cost 4000,
		// which becomes the equipment's value.
		game.buyUpgrade(1);
		assertFalse(game.canBuyUpgrade(1));
		assertFalse(game.canBuyUpgrade(0));
		assertEquals(-1000, game.cash);
		assertEquals(4000, game.equipmentValue);
	}

	@Test
	public void dayPaysRentAndAdvertisingAndServesFromTheStock()
	{
		GameModel game = stocked(10000);
		game.moveTo((byte) 1);
		game.advertising = 300;
		game.price = 50;

		game.openStand();
		// Rent and advertising are paid when the stand opens: 10000 - 1500 - 300 = 8200.
		assertEquals(10000 - 1500 - 300, game.cash);

		game.customers = 50;

		while (game.serveHour())
			;

		int sold = game.cupsSold;
		// One pitcher per 11 cups, rounded up. For example, 23 cups take 3 pitchers.
		int pitchers = (sold + 10) / 11;

		// Each of the 50 customers either buys or refuses.
		assertEquals(50, sold + game.refusedSales);
		assertEquals(8200 + 50 * sold, game.cash);
		assertEquals(200 - sold, game.getStock(3));
		// Stocks 0 and 2 drop by 4 per pitcher, and cups drop by one per sale.
		assertEquals(48 - 4 * pitchers, game.getStock(0));
		assertEquals(60 - 4 * pitchers, game.getStock(2));
		assertEquals(1, game.day);
		assertEquals(1, game.status);
	}

	@Test
	public void theStandServesTwelveCupsAnHourOrEighteenWithTheCashRegister()
	{
		GameModel game = stocked(0);
		game.price = 0;
		// A free, empty recipe means nobody refuses, so only serving speed limits sales: 120 of
		// 300 are sold and 180 are missed.
		game.recipe = new byte[3];

		playDay(game, 300);
		assertEquals(120, game.cupsSold);
		assertEquals(180, game.missedSales);
		assertEquals(0, game.getMainComplaint());

		// 4500 pays for upgrade 1 (4000) plus another large pack of cups. With it the same day
		// sells 180.
		game.cash = 4500;
		game.buyUpgrade(1);
		game.addToOrder(3, 2);
		game.buySupplies();
		playDay(game, 300);
		assertEquals(180, game.cupsSold);
	}

	@Test
	public void salesStopWhenASupplyRunsOutAndIceMeltsOvernightButInTheCooler()
	{
		GameModel game = new GameModel();
		game.startGame((byte) 0);
		game.price = 0;
		game.cash = 10000;
		game.addToOrder(0, 2);
		game.addToOrder(1, 2);
		game.addToOrder(2, 2);
		// Cups come in the small pack only. The day stops selling at 25 with stock 1 empty, so the
		// other 75 are missed.
		game.addToOrder(3, 0);
		game.buySupplies();

		playDay(game, 100);
		assertEquals(25, game.cupsSold);
		assertEquals(75, game.missedSales);
		assertEquals(0, game.getStock(1));

		game.buyUpgrade(0);
		game.addToOrder(1, 0);
		game.addToOrder(3, 0);
		game.buySupplies();
		playDay(game, 10);
		// With upgrade 0 bought, 60 of kind 1 remain after a ten-customer day.
		assertEquals(100 - 40, game.getStock(1));
	}

	@Test
	public void aPriceTooHighSellsNothing()
	{
		GameModel game = stocked(0);
		game.price = 500;

		playDay(game, 60);
		// At 500 cents every customer refuses, which sets complaint 1 and lowers popularity[0] to
		// 15.
		assertEquals(60, game.refusedSales);
		assertEquals(0, game.cupsSold);
		assertEquals(0, game.getSatisfaction());
		assertEquals(1, game.getMainComplaint());
		assertEquals(15, game.popularity[0]);
	}

	@Test
	public void aBadRecipeDispleasesAndCostsPopularity()
	{
		GameModel game = stocked(0);
		game.price = 0;
		game.recipe = new byte[] { 0, 0, 10 };

		playDay(game, 40);
		assertEquals(40, game.cupsSold);
		assertEquals(0, game.getSatisfaction());
		assertEquals(2, game.getMainComplaint());
		// Everyone buys at price 0, but the recipe gives complaint 2, satisfaction[0] 3 and
		// popularity[0] 10.
		assertEquals(3, game.satisfaction[0]);
		assertEquals(10, game.popularity[0]);

		playDay(game, 0);
		// A day with no customers reports complaint 5.
		assertEquals(5, game.getMainComplaint());
	}

	@Test
	public void theGameEndsWhenNoCupCanBeMadeOrTheChallengeIsOver()
	{
		GameModel game = stocked(0);
		game.recipe = new byte[] { 20, 0, 4 };
		game.price = 0;

		playDay(game, 5);
		assertEquals(1, game.status);

		// The lemons left make no pitcher, and 12 more cost $2.40.
		playDay(game, 30);
		assertEquals(2, game.status);

		// 240 exactly buys the 12 lemons, so the next day continues with status 1.
		game.cash = 240;
		playDay(game, 0);
		assertEquals(1, game.status);

		// Restarting as a challenge on day 29 makes the next day its last, giving status 3.
		game.startGame((byte) 1);
		game.day = 29;
		playDay(game, 0);
		assertEquals(3, game.status);
	}
}
