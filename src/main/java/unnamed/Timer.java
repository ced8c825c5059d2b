package unnamed;

/**
 * Elapsed once its duration has passed since start, until stop.
 */
public final class Timer
{
	private long duration;
	private long startTime = -1;

	public Timer(long duration)
	{
		this.duration = duration;
	}

	public void start(long time)
	{
		startTime = time;
	}

	public void stop()
	{
		startTime = -1;
	}

	public boolean isElapsed(long time)
	{
		return startTime >= 0 && time - startTime >= duration;
	}
}
