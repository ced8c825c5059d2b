package unnamed;

import java.awt.Graphics2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

import com.hexacto.games.lemonade.LemonadeApp;

/**
 * LemonadeApp started by MicroEmulator's headless phone from the game's JAD properties, with its
 * record store in a file under the build's user.home, worked through the phone's keys.
 */
final class Phone
{
	static final int LEFT_SOFT = -6;
	static final int RIGHT_SOFT = -7;
	static final int UP = -1;
	static final int DOWN = -2;
	static final int LEFT = -3;
	static final int RIGHT = -4;

	// What the game printed: the sound stand-in's lines and the phone's log
	static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	static
	{
		final PrintStream console = System.out;

		System.setOut(new PrintStream(new java.io.OutputStream()
		{
			public synchronized void write(int b)
			{
				printed.write(b);
				console.write(b);
			}
		}, true));
	}

	final LemonadeApp app;
	final GameModel game;
	private final DisplayAccess display;

	private Phone(LemonadeApp app)
	{
		this.app = app;
		display = MIDletBridge.getMIDletAccess(app).getDisplayAccess();
		game = (GameModel) field(GameScreen.class, app.gameScreen, "game");
	}

	/**
	 * Starts the game; fresh wipes the phone's record store first. It waits for the main menu.
	 */
	static Phone start(boolean fresh) throws Exception
	{
		if (fresh)
			delete(new File(System.getProperty("user.home"), ".microemulator"));

		Object before = MIDletBridge.getCurrentMIDlet();

		Headless.main(new String[] { "--rms", "file", "--usesystemclassloader", "--propertiesjad",
				"src/main/jad/manifest.mf", "com.hexacto.games.lemonade.LemonadeApp" });

		long end = System.currentTimeMillis() + 10000;

		while (!(MIDletBridge.getCurrentMIDlet() != before && MIDletBridge.getCurrentMIDlet() instanceof LemonadeApp
				&& ((LemonadeApp) MIDletBridge.getCurrentMIDlet()).gameScreen != null))
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("the game did not start");

			Thread.sleep(20);
		}

		Phone phone = new Phone((LemonadeApp) MIDletBridge.getCurrentMIDlet());
		phone.waitFor("Select an option");

		return phone;
	}

	/**
	 * Presses the keys one after the other, each handled before the next.
	 */
	void press(int... keys) throws Exception
	{
		for (int i = 0; i < keys.length; i++)
		{
			display.keyPressed(keys[i]);
			display.keyReleased(keys[i]);
			onPhone(null);
		}
	}

	/**
	 * Runs the job on the phone's event thread, between its keys, ticks and paints.
	 */
	void onPhone(final Runnable job) throws Exception
	{
		final Object done = new Object();
		final boolean[] ran = new boolean[1];
		final Throwable[] failed = new Throwable[1];

		synchronized (done)
		{
			display.getDisplay().callSerially(new Runnable()
			{
				public void run()
				{
					try
					{
						if (job != null)
							job.run();
					}
					catch (Throwable e)
					{
						failed[0] = e;
					}

					synchronized (done)
					{
						ran[0] = true;
						done.notify();
					}
				}
			});

			// A game that quit answers no more.
			for (int i = 0; i < 100 && !ran[0] && MIDletBridge.getCurrentMIDlet() == app; i++)
				done.wait(50);
		}

		if (failed[0] != null)
			throw new AssertionError(failed[0]);

		if (!ran[0] && MIDletBridge.getCurrentMIDlet() == app)
			throw new AssertionError("the phone did not answer");
	}

	/**
	 * The text the phone's screen shows now, soft keys last, its lines but blank ones joined by spaces.
	 */
	String screen() throws Exception
	{
		final StringBuffer text = new StringBuffer();
		final J2SEMutableImage image = new J2SEMutableImage(128, 128);

		onPhone(new Runnable()
		{
			public void run()
			{
				BaseScreen screen = (BaseScreen) field(Resources.class, app, "screen");
				Graphics2D area = (Graphics2D) image.getImage().getGraphics();
				area.setClip(0, 0, 128, 128);

				J2SEDisplayGraphics g = new J2SEDisplayGraphics(area, image)
				{
					public void drawString(String s, int x, int y, int anchor)
					{
						if (s.trim().length() > 0)
							text.append(s).append(' ');
					}
				};

				screen.paint(g);
				screen.drawSoftKeys(g);
			}
		});

		return text.toString();
	}

	/**
	 * Waits up to 15 seconds for the screen to show the text, and returns what it shows.
	 */
	String waitFor(String expected) throws Exception
	{
		long end = System.currentTimeMillis() + 15000;
		String shown = screen();

		while (shown.indexOf(expected) == -1)
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("\"" + expected + "\" not shown in: " + shown);

			Thread.sleep(50);
			shown = screen();
		}

		return shown;
	}

	/**
	 * Waits up to 5 seconds for the game or the phone to print the text.
	 */
	static void waitForPrinted(String expected) throws Exception
	{
		for (int i = 0; i < 100 && printed.toString().indexOf(expected) == -1; i++)
			Thread.sleep(50);

		if (printed.toString().indexOf(expected) == -1)
			throw new AssertionError("\"" + expected + "\" not printed");
	}

	boolean quit()
	{
		return MIDletBridge.getCurrentMIDlet() != app;
	}

	static Object field(Class type, Object owner, String name)
	{
		try
		{
			java.lang.reflect.Field f = type.getDeclaredField(name);
			f.setAccessible(true);

			return f.get(owner);
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
	}

	private static void delete(File file)
	{
		File[] files = file.listFiles();

		for (int i = 0; files != null && i < files.length; i++)
			delete(files[i]);

		file.delete();
	}
}
