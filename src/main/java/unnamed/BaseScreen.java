/*
 * Base of every screen the canvas shows. Resources paints it and then its soft keys, forwards key
 * codes to onKey, calls onTick from its loop and calls setShown on each switch. Soft-key state
 * lives in three arrays indexed by slot, 0 left and 1 right; setSoftKey changes it and
 * drawSoftKeys draws it. Repaint requests go through the app in 128x128 game coordinates, and the
 * static helpers draw panels and frames and wrap text into pages.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that Resources shows on its canvas, with two soft-key labels drawn over it.
 */
public abstract class BaseScreen
{
	private Resources app;

	// Soft-key flags: 1 drawn, 2 highlighted, 4 active (else greyed)
	private String[] softLabels = new String[2];
	private Rect[] softAreas = new Rect[2];
	private int[] softFlags = new int[2];

	public BaseScreen(Resources app)
	{
		this.app = app;
	}

	public abstract void paint(Graphics g);

	protected void onKey(int key)
	{
	}

	public void onTick(long time)
	{
	}

	public void setShown(boolean shown)
	{
	}

	public void setSoftKey(int slot, String label, Rect area, int flags)
	{
		// The label must not be null, and the area is compared by identity, so an equal but new
		// Rect still causes a repaint.
		if (label.equals(softLabels[slot]) && area == softAreas[slot] && flags == softFlags[slot])
			return;

		softLabels[slot] = label;
		softAreas[slot] = area;
		softFlags[slot] = flags;

		// One extra pixel each way, since the right label ends at area.x + area.width.
		repaintArea(area.x, area.y, area.width + 1, area.height + 1);
	}

	void drawSoftKeys(Graphics g)
	{
		g.setFont(javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM,
				javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_SMALL));

		for (int slot = 0; slot < 2; slot++)
		{
			int flags = softFlags[slot];
			Rect area = softAreas[slot];

			if ((flags & 1) == 0)
				continue;

			// Inactive wins over highlighted, so flags 3 draws grey.
			if ((flags & 4) == 0)
				g.setColor(rgb(120, 150, 120));
			else if ((flags & 2) != 0)
				g.setColor(rgb(255, 240, 6));
			else
				g.setColor(0xffffff);

			if (slot == 0)
				g.drawString(softLabels[slot], area.x, area.y, Graphics.TOP | Graphics.LEFT);
			else
				g.drawString(softLabels[slot], area.x + area.width, area.y, Graphics.TOP | Graphics.RIGHT);
		}
	}

	public void repaintAll()
	{
		// The whole game area; Resources adds the centring offset.
		app.repaint(0, 0, 128, 128);
	}

	public void repaintArea(int x, int y, int width, int height)
	{
		app.repaint(x, y, width, height);
	}

	public static int rgb(int r, int g, int b)
	{
		// There is no masking, so each part must be 0 to 255: rgb(255, 240, 6) is 0xfff006.
		return (r << 16) | (g << 8) | b;
	}

	public static void fillArea(Graphics g, Rect area, int color)
	{
		g.setColor(color);
		g.fillRect(area.x, area.y, area.width, area.height);
	}

	/**
	 * A rounded panel with a light line along its top.
	 */
	public static void drawPanel(Graphics g, int fill, int border, int light, Rect area)
	{
		g.setColor(fill);
		g.fillRoundRect(area.x, area.y, area.width, area.height, 8, 8);

		g.setColor(border);
		g.drawRoundRect(area.x, area.y, area.width, area.height, 8, 8);

		g.setColor(light);
		// The line is inset 4 pixels so it stays inside the rounded corners.
		g.drawLine(area.x + 4, area.y + 1, area.x + area.width - 4, area.y + 1);
	}

	/**
	 * A filled box with a border and a light edge along its top and left inside.
	 */
	public static void drawFrame(Graphics g, int fill, int border, int light, Rect area)
	{
		fillArea(g, area, fill);

		g.setColor(border);
		g.drawRect(area.x, area.y, area.width, area.height);

		g.setColor(light);
		g.drawLine(area.x + 1, area.y + 1, area.x + area.width - 1, area.y + 1);
		g.drawLine(area.x + 1, area.y + 1, area.x + 1, area.y + area.height - 1);
	}

	/**
	 * Breaks text into lines that fit area.width, "\n" starting a new line, and groups them into
	 * pages of area.height / font.getHeight() lines. There is always at least one page.
	 */
	public static Vector wrapText(String text, Rect area, Font font)
	{
		// A 48-pixel area with a 12-pixel font gives four lines a page; a font taller than the
		// area still gets one line.
		int perPage = Math.max(1, area.height / font.getHeight());

		Vector pages = new Vector();
		Vector page = new Vector();
		pages.addElement(page);

		int start = 0;

		// Using <= makes empty text one empty line, and makes "a\n" the lines "a" and "".
		while (start <= text.length())
		{
			int end = text.indexOf('\n', start);

			if (end == -1)
				end = text.length();

			String line = "";
			int wordStart = start;

			while (wordStart < end)
			{
				int wordEnd = text.indexOf(' ', wordStart);

				// A space past this newline belongs to a later line.
				if (wordEnd == -1 || wordEnd > end)
					wordEnd = end;

				String word = text.substring(wordStart, wordEnd);
				wordStart = wordEnd + 1;

				// Runs of spaces give empty words, so they collapse to one space.
				if (word.length() == 0)
					continue;

				// A word wider than the area is kept whole on a line of its own.
				if (line.length() > 0 && font.stringWidth(line + " " + word) > area.width)
				{
					page = addLine(pages, page, line, perPage);
					line = word;
				}
				else
					line = line.length() == 0 ? word : line + " " + word;
			}

			page = addLine(pages, page, line, perPage);

			start = end + 1;
		}

		return pages;
	}

	private static Vector addLine(Vector pages, Vector page, String line, int perPage)
	{
		// A full page starts a new one, and the caller keeps the returned page to append to.
		if (page.size() == perPage)
		{
			page = new Vector();
			pages.addElement(page);
		}

		page.addElement(line);

		return page;
	}
}
