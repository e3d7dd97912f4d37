package gov.brivonia.commons.util;

/**
 * Stopwatch for logging how long a step takes. It starts when created; start() starts it again,
 * stop() fixes the elapsed time.
 */
public class Timer {

	private long startTime;
	private long stopTime = -1;

	public Timer() {
		start();
	}

	public void start() {
		startTime = System.currentTimeMillis();
		stopTime = -1;
	}

	public void stop() {
		stopTime = System.currentTimeMillis();
	}

	/**
	 * Milliseconds from start to stop, or to now while running.
	 */
	public long toMilliseconds() {
		return ((stopTime < 0) ? System.currentTimeMillis() : stopTime) - startTime;
	}

	public double asSeconds() {
		return toMilliseconds() / 1000.0;
	}

	public String toString() {
		return toMilliseconds() + " ms";
	}
}
