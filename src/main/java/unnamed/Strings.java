/*
 * Fixed text and layout rectangles in the 128x128 game coordinates.
 */
package unnamed;

public final class Strings
{
	/**
	 * The soft keys use rows 116 to 127, and the right label is anchored at 82 + 44 = 126.
	 */
	public static final Rect leftSoftKey = new Rect(1, 116, 44, 11);
	public static final Rect rightSoftKey = new Rect(82, 116, 44, 11);

	public static final String[] splashLines = { "(c) Acme Games Co.", "2002-2004", "All Rights Reserved" };
	public static final Rect splashArea = new Rect(0, 66, 128, 48);

	// In the order the main menu opens them
	public static final String[] menuItems = { "Play", "Settings", "More Games", "Help", "Credits", "Exit" };

	/**
	 * Indexed by Location.index, five names for the five rents.
	 */
	public static final String[] locationNames = { "Suburbs", "Park", "Beach", "Mall", "City Center" };
}
