package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frames of equal size side by side in one image.
 */
public final class Sprite
{
	// The six recipe icons, and the two screen backgrounds
	public static Sprite iconSheet;
	public static Image background;
	public static Image plainBackground;

	private Image image;
	private int width;
	private int height;

	public Sprite(Image image, int width, int height)
	{
		this.image = image;
		this.width = width;
		this.height = height;
	}

	public void drawFrame(Graphics g, int x, int y, int frame)
	{
		g.drawRegion(image, frame * width, 0, width, height, 0, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public int frameWidth()
	{
		return width;
	}

	public int frameHeight()
	{
		return height;
	}

	public static void drawBackground(Graphics g)
	{
		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public static void drawPlainBackground(Graphics g)
	{
		g.drawImage(plainBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
	}
}
