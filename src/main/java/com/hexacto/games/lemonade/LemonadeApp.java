package com.hexacto.games.lemonade;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BaseScreen;
import unnamed.Font;
import unnamed.GameModel;
import unnamed.GameScreen;
import unnamed.Rect;
import unnamed.Resources;
import unnamed.Sprite;

/**
 * The MIDlet. The first start loads the font, the sprite sheets and the game model with its saved
 * options, and shows the game screen; later starts resume it.
 */
public final class LemonadeApp extends Resources
{
	public GameScreen gameScreen;

	protected void startApp()
	{
		if (gameScreen == null)
		{
			Font font = new Font(javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_PROPORTIONAL,
					javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_SMALL), 0xffffff);

			// The stock sheet has 10 frames: 0-3 the supplies, 6 equipment, 7 location, 8 stats
			// and 9 results.
			Image s = loadImage("Stocks.png");
			Sprite stocks = new Sprite(s, s.getWidth() / 10, s.getHeight());

			Image i = loadImage("Icons.png");
			Sprite.iconSheet = new Sprite(i, i.getWidth() / 6, i.getHeight());

			Sprite.background = loadImage("Back.png");
			Sprite.plainBackground = loadImage("Plain.png");

			gameScreen = new GameScreen(this, new GameModel(), true, font, stocks);

			setScreen(gameScreen);
		}

		start();
	}

	protected void pauseApp()
	{
		stop();
	}

	protected void destroyApp(boolean unconditional)
	{
		stop();
	}

	public static void drawRadioButton(Graphics g, int fill, int light, int dark, Rect area, boolean checked)
	{
		g.setColor(fill);
		g.fillArc(area.x, area.y, area.width, area.height, 0, 360);

		g.setColor(dark);
		g.drawArc(area.x, area.y, area.width, area.height, 0, 360);

		g.setColor(light);
		g.drawArc(area.x + 2, area.y + 2, area.width - 4, area.height - 4, 45, 180);

		if (checked)
		{
			g.setColor(dark);
			g.fillArc(area.x + area.width / 4, area.y + area.height / 4, area.width / 2 + 1, area.height / 2 + 1,
					0, 360);
		}
	}

	/**
	 * A bar filled to value out of 10.
	 */
	public static void drawGauge(Graphics g, int x, int y, int width, int height, int value)
	{
		g.setColor(0);
		g.fillRect(x, y, width, height);

		g.setColor(BaseScreen.rgb(244, 243, 119));
		g.fillRect(x + 1, y + 1, (width - 1) * value / 10, height - 1);

		g.setColor(BaseScreen.rgb(185, 255, 200));
		g.drawRect(x, y, width, height);
	}
}
