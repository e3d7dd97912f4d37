/*
 * Starts each agent on its own new thread, named from the class's simple name plus a running
 * counter, for example "MyAgent-Task-0".
 */
package gov.brivonia.framework.shared.concurrent;

/**
 * Interim Thread Pool Executer. Executed as a new thread
 * 
 */
class ThreadPoolExecutor {
	
	private static int count = 0;

	static void execute(Runnable processAgent) {
		String threadName = getSimpleName(processAgent) + "-" + "Task" + "-" + (count++);
		Thread processThread = new Thread(processAgent, threadName);
		processThread.start();
	}

	private static String getSimpleName(Runnable processAgent) {
		String simpleName = processAgent.getClass().getName();
		// lastIndexOf returns -1 when the name has no dot, so the +1 gives index 0 and the whole
		// name is kept.
		return simpleName.substring(simpleName.lastIndexOf(".") + 1);
	}
}
