package unnamed;

/**
 * A place for the stand: its rent per day in cents and the people passing by on a fine day.
 */
public final class Location
{
	private static final int[] rents = { 0, 1500, 3000, 6000, 10000 };
	private static final short[] traffics = { 60, 100, 150, 220, 300 };

	public int index;
	public int rent;
	public int traffic;

	public Location(int index)
	{
		this.index = index;
		rent = rents[index];
		traffic = traffics[index];
	}
}
