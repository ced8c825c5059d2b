package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A device font drawn in one colour, so text reads the same on every panel.
 */
public final class Font
{
	private javax.microedition.lcdui.Font font;
	private int color;

	public Font(javax.microedition.lcdui.Font font, int color)
	{
		this.font = font;
		this.color = color;
	}

	public int getHeight()
	{
		return font.getHeight();
	}

	public int stringWidth(String text)
	{
		return font.stringWidth(text);
	}

	public void drawString(Graphics g, String text, int x, int y, int anchor)
	{
		g.setFont(font);
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}
}
