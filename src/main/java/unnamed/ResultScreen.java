package unnamed;

import com.hexacto.games.lemonade.LemonadeApp;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The day running: the model serves an hour of customers at each step, and the hours, the
 * weather, the cups sold and the cash are shown as they change. At closing time the display goes
 * back to the game screen, which shows the results.
 */
public final class ResultScreen extends BaseScreen
{
	private LemonadeApp app;
	private GameModel game;
	private Font font;
	private Sprite weatherIcons;
	private Timer timer = new Timer(300);

	public ResultScreen(LemonadeApp app, GameModel game, Font font)
	{
		super(app);

		this.app = app;
		this.game = game;
		this.font = font;
	}

	public void setShown(boolean shown)
	{
		if (shown)
		{
			Image i = Resources.loadImage("WIcone.png");
			weatherIcons = new Sprite(i, i.getWidth() / 6, i.getHeight());

			game.openStand();

			timer.start(app.currentTime());
		}
	}

	public void onTick(long time)
	{
		if (!timer.isElapsed(time))
			return;

		if (game.serveHour())
		{
			timer.start(time);

			repaintAll();
		}
		else
			app.setScreen(app.gameScreen);
	}

	public void paint(Graphics g)
	{
		g.setColor(0x9933);
		g.fillRect(0, 0, 128, 128);

		Sprite.drawPlainBackground(g);

		font.drawString(g, "Day " + (game.day % 30 + 1), 64, 4, Graphics.TOP | Graphics.HCENTER);

		weatherIcons.drawFrame(g, 20, 22, game.weatherFrames[game.weather]);
		font.drawString(g, game.getTemperature() + "C", 60, 28, Graphics.TOP | Graphics.LEFT);

		BaseScreen.drawFrame(g, BaseScreen.rgb(0, 110, 36), BaseScreen.rgb(0, 51, 0),
				BaseScreen.rgb(185, 255, 200), new Rect(10, 56, 108, 54));

		font.drawString(g, (8 + game.hour) + ":00", 16, 60, Graphics.TOP | Graphics.LEFT);
		font.drawString(g, "Cups Sold: " + game.cupsSold, 16, 60 + font.getHeight(), Graphics.TOP | Graphics.LEFT);
		font.drawString(g, "Cash : " + Resources.formatMoney(game.cash, "$", ",", ".", true), 16,
				60 + 2 * font.getHeight(), Graphics.TOP | Graphics.LEFT);
	}
}
