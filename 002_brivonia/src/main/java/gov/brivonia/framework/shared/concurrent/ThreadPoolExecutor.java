package gov.brivonia.framework.shared.concurrent;

/**
 * The thread pool executor method uses this provides a method to create and
 * start the task agent in a different thread.
 * 
 * @see TaskAgent#execute()
 * 
 *  
 */
class ThreadPoolExecutor {
	/**
	 * Shared by every agent in the JVM. A class a.b.FooAgent gets threads named FooAgent-Task-0,
	 * FooAgent-Task-1 and so on.
	 */
	private static int count = 0;

	/**
	 * Creates a new thread for the task agent to be run.
	 * 
	 * @param processAgent
	 *            the agent that is to be run by the thread.
	 */
	static void execute(Runnable processAgent) {
		String threadName = getSimpleName(processAgent) + "-Task-" + count++;
		Thread processThread = new Thread(processAgent, threadName);
		processThread.start();
	}

	/*
	 * Returns a simple name of the Task Agent to be used as a part of the
	 * thread name.
	 */
	private static String getSimpleName(Runnable processAgent) {
		String simpleName = processAgent.getClass().getName();
		// A name with no dot is returned whole, because lastIndexOf gives -1. A nested class keeps
		// its Outer$Inner form.
		return simpleName.substring(simpleName.lastIndexOf(".") + 1);
	}
}
