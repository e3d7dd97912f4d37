/*
 * Holds a shared static count and a fixed cap of four.
 */
package gov.brivonia.server.xfdtest;

class ThreadCount
{
	public static final int MAX_THREAD_COUNT = 4;
	static int _count = 0;

	public static int getCount() {	return _count; }
	public static void setCount(int count) { _count = count; }
}
