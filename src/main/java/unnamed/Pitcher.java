package unnamed;

/**
 * A pitcher holds 2 litres. A cup holds 250 ml less 20 ml for each ice cube, so more ice gives
 * more cups.
 */
public final class Pitcher
{
	// Cups left in the pitcher being served
	public int cups;

	public int cupsPerPitcher(int ice)
	{
		return 2000 / (250 - 20 * ice);
	}
}
