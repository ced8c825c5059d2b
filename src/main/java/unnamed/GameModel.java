package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.rms.RecordStore;

/**
 * The lemonade business. Money is in cents. Supplies are 0 lemons, 1 ice, 2 sugar and 3 cups; the
 * recipe is lemons per pitcher, ice cubes per cup and sugar per pitcher. The upgrades are 0 cooler,
 * 1 cash register, 2 parasol, 3 sign, 4 awning and 5 stereo.
 */
public final class GameModel
{
	public static final int[] upgradePrices = { 2500, 4000, 3000, 5000, 6000, 8000 };

	private static final int START_CASH = 3000;
	private static final int CHALLENGE_DAYS = 30;
	private static final int HOURS = 10;

	// Three packs a supply, in units and cents; larger packs cost less a unit.
	private static final short[][] packSizes = { { 12, 24, 48 }, { 100, 250, 600 }, { 10, 25, 60 }, { 25, 75, 200 } };
	private static final short[][] packPrices = { { 240, 432, 768 }, { 100, 200, 420 }, { 150, 325, 660 }, { 100, 225, 500 } };

	// Weather: 0 heat wave, 1 sunny, 2 partly cloudy, 3 cloudy, 4 drizzle, 5 rain, 6 storm
	public short[] weatherFrames = { 0, 0, 1, 2, 3, 4, 5 };
	private static final byte[] weatherTemperatures = { 34, 28, 24, 20, 17, 15, 16 };
	private static final byte[] weatherCustomers = { 120, 100, 85, 70, 45, 30, 10 };

	private Random random = new Random();

	// options[0]: sound, 1 on. savedGames: career and challenge slots, 0 empty.
	public byte[] options = { 1 };
	public byte[] savedGames = new byte[2];

	public byte gameMode;
	public byte status;
	public int day;
	public int cash;
	public int capital;
	public int price;
	public short advertising;
	public byte[] recipe = new byte[3];
	public Location location;
	public byte[] satisfaction = new byte[5];
	public byte[] popularity = new byte[5];
	public byte weather;
	private byte temperature;
	public Pitcher pitcher = new Pitcher();
	public int equipmentValue;
	private int equipment;

	private int[] stock = new int[4];
	private int[][] order = new int[4][3];

	public int hour;
	public int customers;
	public int cupsSold;
	public int missedSales;
	public int refusedSales;
	private int pleased;

	public GameModel()
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore("Lemonade", false);
			byte[] data = store.getRecord(1);

			options[0] = data[0];
			savedGames[0] = data[1];
			savedGames[1] = data[2];

			store.closeRecordStore();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Record 1 holds the options and the slot table, records 2 and 3 the career and the challenge.
	 * What 4 and 1 store the first; 2 and 3 store the running game in its slot too.
	 */
	public void save(boolean flag, int what)
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore("Lemonade", true);

			if (what == 2 || what == 3)
			{
				savedGames[what - 2] = 1;

				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bytes);

				out.writeByte(gameMode);
				out.writeInt(day);
				out.writeInt(cash);
				out.writeInt(capital);
				out.writeInt(price);
				out.writeShort(advertising);
				out.write(recipe);
				out.writeByte(location.index);
				out.write(satisfaction);
				out.write(popularity);
				out.writeByte(weather);
				out.writeByte(temperature);

				for (int i = 0; i < 4; i++)
					out.writeInt(stock[i]);

				out.writeInt(equipment);
				out.writeInt(equipmentValue);

				setRecord(store, what, bytes.toByteArray());
			}

			setRecord(store, 1, new byte[] { options[0], savedGames[0], savedGames[1] });

			store.closeRecordStore();
		}
		catch (Exception e)
		{
		}
	}

	private static void setRecord(RecordStore store, int id, byte[] data) throws Exception
	{
		while (store.getNextRecordID() <= id)
			store.addRecord(null, 0, 0);

		store.setRecord(id, data, 0, data.length);
	}

	public void startGame(byte mode)
	{
		gameMode = mode;
		day = 0;
		status = 0;
		cash = START_CASH;
		capital = START_CASH;
		stock = new int[4];
		cancelOrder();
		equipment = 0;
		equipmentValue = 0;

		recipe = new byte[] { 4, 4, 4 };
		price = 40;
		advertising = 0;
		location = new Location(0);

		for (int i = 0; i < 5; i++)
		{
			satisfaction[i] = 5;
			popularity[i] = 15;
		}

		drawWeather();
	}

	private void drawWeather()
	{
		weather = (byte) random.nextInt(weatherTemperatures.length);
		temperature = (byte) (weatherTemperatures[weather] + random.nextInt(5) - 2);
	}

	public int getTemperature()
	{
		return temperature;
	}

	public int getStock(int kind)
	{
		return stock[kind];
	}

	public int getPackSize(int kind, int n)
	{
		return packSizes[kind][n];
	}

	public int getPackPrice(int kind, int n)
	{
		return packPrices[kind][n];
	}

	public int getOrderCount(int kind, int n)
	{
		return order[kind][n];
	}

	public int getOrderCost()
	{
		int cost = 0;

		for (int kind = 0; kind < 4; kind++)
			for (int n = 0; n < 3; n++)
				cost += order[kind][n] * packPrices[kind][n];

		return cost;
	}

	public boolean addToOrder(int kind, int n)
	{
		if (getOrderCost() + packPrices[kind][n] > cash)
			return false;

		order[kind][n]++;

		return true;
	}

	public void removeFromOrder(int kind, int n)
	{
		if (order[kind][n] > 0)
			order[kind][n]--;
	}

	public void cancelOrder()
	{
		order = new int[4][3];
	}

	public void buySupplies()
	{
		cash -= getOrderCost();

		for (int kind = 0; kind < 4; kind++)
			for (int n = 0; n < 3; n++)
				stock[kind] += order[kind][n] * packSizes[kind][n];

		cancelOrder();
	}

	// A unit at the smallest pack's price, in hundredths of a cent
	private static int unitCost(int kind)
	{
		return packPrices[kind][0] * 100 / packSizes[kind][0];
	}

	public int getStockValue()
	{
		int value = 0;

		for (int kind = 0; kind < 4; kind++)
			value += stock[kind] * unitCost(kind);

		return value / 100;
	}

	public int getCostPerCup()
	{
		int cost = (recipe[0] * unitCost(0) + recipe[2] * unitCost(2)) / pitcher.cupsPerPitcher(recipe[1])
				+ recipe[1] * unitCost(1) + unitCost(3);

		return (cost + 50) / 100;
	}

	public boolean canMoveTo(Location place)
	{
		return place.index != location.index && cash >= place.rent;
	}

	public void moveTo(byte index)
	{
		location = new Location(index);
	}

	private boolean owns(int upgrade)
	{
		return (equipment & (1 << upgrade)) != 0;
	}

	public boolean canBuyUpgrade(int upgrade)
	{
		return !owns(upgrade) && cash >= upgradePrices[upgrade];
	}

	public void buyUpgrade(int upgrade)
	{
		cash -= upgradePrices[upgrade];
		equipment |= 1 << upgrade;
		equipmentValue += upgradePrices[upgrade];
	}

	/**
	 * Pays the rent and the advertising and counts the day's customers: the place's traffic, less
	 * in bad weather and the cold, more with popularity, the sign, the parasol on hot days and the
	 * awning in the rain; each 25 cents of advertising brings one more.
	 */
	public void openStand()
	{
		cash -= location.rent + advertising;

		hour = 0;
		cupsSold = 0;
		missedSales = 0;
		refusedSales = 0;
		pleased = 0;
		pitcher.cups = 0;

		int percent = weatherCustomers[weather];

		if (owns(4) && weather >= 4)
			percent *= 2;

		int count = location.traffic * percent / 100 * (temperature + 10) / 40
				* (50 + popularity[location.index]) / 50;

		if (owns(3))
			count += count / 5;

		if (owns(2) && temperature >= 28)
			count += count / 4;

		customers = (count + advertising / 25) * (80 + random.nextInt(41)) / 100;
	}

	/**
	 * The recipe's taste, 0 to 100: best at half a lemon and 0.4 sugar a cup, and an ice cube for
	 * every 4C above 10C.
	 */
	private int getTaste()
	{
		int cups = pitcher.cupsPerPitcher(recipe[1]);
		int ice = Math.max(0, Math.min(7, (temperature - 10) / 4));

		int taste = 100 - 12 * Math.abs(recipe[0] * 10 / cups - 5) - 12 * Math.abs(recipe[2] * 10 / cups - 4)
				- 8 * Math.abs(recipe[1] - ice);

		return Math.max(0, taste);
	}

	/**
	 * Serves the customers of the next hour, 12 at the most (18 with the cash register). Returns
	 * false once the day is over.
	 */
	public boolean serveHour()
	{
		int taste = getTaste();
		int served = owns(1) ? 18 : 12;
		int arrivals = customers * (hour + 1) / HOURS - customers * hour / HOURS;

		for (int i = 0; i < arrivals; i++)
		{
			// What this customer would pay, by the heat and the taste
			int most = (20 + temperature) * (50 + taste) / 100 * (60 + random.nextInt(81)) / 100;

			if (price > most)
			{
				refusedSales++;
			}
			else if (served == 0 || stock[3] < 1 || stock[1] < recipe[1] || !fillPitcher())
			{
				missedSales++;
			}
			else
			{
				served--;
				stock[3]--;
				stock[1] -= recipe[1];
				pitcher.cups--;
				cash += price;
				cupsSold++;

				if (random.nextInt(100) < taste)
					pleased++;
			}
		}

		hour++;

		if (hour < HOURS)
			return true;

		closeStand();

		return false;
	}

	private boolean fillPitcher()
	{
		if (pitcher.cups > 0)
			return true;

		if (stock[0] < recipe[0] || stock[2] < recipe[2])
			return false;

		stock[0] -= recipe[0];
		stock[2] -= recipe[2];
		pitcher.cups = pitcher.cupsPerPitcher(recipe[1]);

		return true;
	}

	/**
	 * Moves the place's satisfaction and popularity with the day, melts the ice (unless the cooler
	 * keeps it), draws the next day's weather and sets the status.
	 */
	private void closeStand()
	{
		int place = location.index;

		if (cupsSold > 0)
			satisfaction[place] = (byte) ((satisfaction[place] + getSatisfaction() / 10 + 1) / 2);

		int gain = pleased / 4 - (cupsSold - pleased + missedSales) / 8;

		if (owns(5) && gain > 0)
			gain *= 2;

		popularity[place] = (byte) Math.max(0, Math.min(75, popularity[place] + gain));

		if (!owns(0))
			stock[1] = 0;

		day++;
		drawWeather();

		if (gameMode == 1 && day >= CHALLENGE_DAYS)
			status = 3;
		else if (!canCarryOn())
			status = 2;
		else
			status = 1;
	}

	/**
	 * Whether a cup can be made from the stock, or the cash buys the small packs that are lacking.
	 */
	private boolean canCarryOn()
	{
		int lacking = 0;

		for (int kind = 0; kind < 4; kind++)
		{
			int need = (kind == 3 ? 1 : recipe[kind]) - stock[kind];

			if (need > 0)
				lacking += (need + packSizes[kind][0] - 1) / packSizes[kind][0] * packPrices[kind][0];
		}

		return lacking <= cash;
	}

	/**
	 * The percent of the day's buyers who were pleased.
	 */
	public int getSatisfaction()
	{
		return cupsSold == 0 ? 0 : pleased * 100 / cupsSold;
	}

	/**
	 * 0 missed sales (long serving times), 1 pricing, 2 recipe, whichever lost a tenth of the
	 * customers or more and the most; else 5 when fewer than 40 came, or 3 for a good day.
	 */
	public int getMainComplaint()
	{
		int displeased = cupsSold - pleased;

		if (missedSales * 10 >= customers && missedSales >= refusedSales && missedSales >= displeased
				&& missedSales > 0)
			return 0;

		if (refusedSales * 10 >= customers && refusedSales >= displeased && refusedSales > 0)
			return 1;

		if (displeased * 10 >= customers && displeased > 0)
			return 2;

		if (customers < 40)
			return 5;

		return 3;
	}
}
