package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet's side of the phone: one full-screen canvas that shows the current screen, turns key
 * codes into what the screens read, and ticks the screen from a loop; and the resource helpers.
 */
public abstract class Resources extends MIDlet implements Runnable
{
	private BaseScreen screen;
	private Frame frame = new Frame();
	private Thread loop;

	private final class Frame extends Canvas implements Runnable
	{
		Frame()
		{
			setFullScreenMode(true);
		}

		// The game's 128x128 screen stands in the middle of the phone's.
		protected void paint(Graphics g)
		{
			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.translate((getWidth() - 128) / 2, (getHeight() - 128) / 2);

			if (screen != null)
			{
				screen.paint(g);
				screen.drawSoftKeys(g);
			}
		}

		// Soft keys become -9996 and -9997, digits stay as they are, and the other keys give
		// their game action.
		protected void keyPressed(int keyCode)
		{
			if (screen == null)
				return;

			if (keyCode == -6)
				screen.onKey(-9996);
			else if (keyCode == -7)
				screen.onKey(-9997);
			else if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
				screen.onKey(keyCode);
			else
				screen.onKey(getGameAction(keyCode));
		}

		public void run()
		{
			if (screen != null)
				screen.onTick(currentTime());
		}
	}

	/**
	 * Shows the canvas and starts the tick loop.
	 */
	protected void start()
	{
		Display.getDisplay(this).setCurrent(frame);

		loop = new Thread(this);
		loop.start();
	}

	protected void stop()
	{
		loop = null;
	}

	public void run()
	{
		Display display = Display.getDisplay(this);

		while (loop == Thread.currentThread())
		{
			display.callSerially(frame);

			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	public void setScreen(BaseScreen next)
	{
		if (screen != null)
			screen.setShown(false);

		screen = next;
		screen.setShown(true);

		frame.repaint();
	}

	void repaint(int x, int y, int width, int height)
	{
		frame.repaint(x + (frame.getWidth() - 128) / 2, y + (frame.getHeight() - 128) / 2, width, height);
	}

	public long currentTime()
	{
		return System.currentTimeMillis();
	}

	/**
	 * Asks the phone to open the address; true when it took it and the MIDlet must exit for it.
	 */
	public boolean openUrl(String url)
	{
		try
		{
			return url != null && platformRequest(url);
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public void quit()
	{
		stop();

		try
		{
			destroyApp(true);
		}
		catch (Exception e)
		{
		}

		notifyDestroyed();
	}

	public static Image loadImage(String name)
	{
		try
		{
			return Image.createImage("/" + name);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static byte[] loadBytes(String name)
	{
		try
		{
			InputStream in = Resources.class.getResourceAsStream("/" + name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[256];
			int n;

			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);

			in.close();

			return out.toByteArray();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * A UTF-8 text resource, one string a line.
	 */
	public static String[] loadStrings(String name)
	{
		String text;

		try
		{
			text = new String(loadBytes(name), "UTF-8");
		}
		catch (Exception e)
		{
			return null;
		}

		Vector lines = new Vector();
		int start = 0;

		while (start < text.length())
		{
			int end = text.indexOf('\n', start);

			if (end == -1)
				end = text.length();

			lines.addElement(text.substring(start, end));
			start = end + 1;
		}

		String[] strings = new String[lines.size()];
		lines.copyInto(strings);

		return strings;
	}

	/**
	 * Cents as money: formatMoney(123456, "$", ",", ".", true) reads "$1,234.56", and -150 reads
	 * "-$1.50".
	 */
	public static String formatMoney(int cents, String symbol, String group, String decimal, boolean showCents)
	{
		long value = Math.abs((long) cents);
		String units = String.valueOf(value / 100);
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < units.length(); i++)
		{
			if (i > 0 && (units.length() - i) % 3 == 0)
				buffer.append(group);

			buffer.append(units.charAt(i));
		}

		if (showCents)
		{
			buffer.append(decimal);
			buffer.append((char) ('0' + value / 10 % 10));
			buffer.append((char) ('0' + value % 10));
		}

		return (cents < 0 ? "-" : "") + symbol + buffer.toString();
	}

	/**
	 * An index wrapped into 0 to n - 1: -1 gives n - 1, and n gives 0.
	 */
	public static int wrapIndex(int i, int n)
	{
		return (i % n + n) % n;
	}
}
