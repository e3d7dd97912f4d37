package gov.brivonia.framework.shared.concurrent;

import gov.brivonia.framework.shared.util.ServiceUtil;

import org.apache.log4j.Logger;

/**
 * Task executed in its own thread under the control of a ConcurrencyManager.
 * 
 */
public abstract class TaskAgent implements Runnable {

	private static Logger _log = Logger.getLogger(TaskAgent.class);

	private static Logger logger = Logger.getLogger(TaskAgent.class.getName());

	private ConcurrencyManager concurrentManager;

	protected String serviceId;

	/**
	 * Must be called before execute(), because run() uses the manager before its try block.
	 */
	void setConcurrencyManager(ConcurrencyManager cm) {
		this.concurrentManager = cm;
	}

	void execute() {
		// Starts a new thread per call; run() executes there, not on the caller's thread.
		ThreadPoolExecutor.execute(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		// run() is final so the increment and decrement always bracket runTask(). The decrement is
		// in finally, so any failure still frees the slot that shutdown waits on.
		logger.info("run():Executing the task in a new process thread");
		concurrentManager.incrementAgentCount();
		try {
			runTask();
		}
		catch (Exception e) {
			logger.error("run():Uncontrolled Exception in runTask() method ->" + e.getMessage(), e);
			_log.error("run():Uncontrolled Exception in runTask() method -> " + e.getMessage()); 
			e.printStackTrace(System.err);
			ServiceUtil.logError("TA", new Long(98), e.getMessage(), "Task Agent", "Task Agent");
			
			// interrupt the current thread; the agent count is released in finally
			try{
				_log.error("Interrupting the current thread due to the reason:  " + e.getMessage());
				// Nothing is rethrown; the thread ends normally with its interrupt flag set.
				Thread.currentThread().interrupt();
			}
			catch(Throwable t){
				
			}
			
		}
		catch (Throwable t) {
			logger.error("run():Uncontrolled Throwable in runTask() method ->" + t.getMessage(), t);
			_log.error("run():Uncontrolled Throwable in runTask() method -> " + t.getMessage()); 
			t.printStackTrace(System.err);
			ServiceUtil.logError("TA", new Long(98), t.getMessage(), "Task Agent", "Task Agent");
			
			// interrupt the current thread; the agent count is released in finally
			try{
				_log.error("Interrupting the current thread due to the reason:  " + t.getMessage());

				Thread.currentThread().interrupt();
			}
			catch(Throwable ts){
				
			}
			
		}
		finally {
			concurrentManager.decrementAgentCount();
		}
		
		logger.info("run():End executing the task in a new process thread");
	}

	protected abstract void runTask();

	/**
	 * @return true when the concurrency manager is shutting down
	 */
	protected final boolean isTaskCancelled() {
		// runTask() implementations should poll this and return early, or shutdown keeps waiting
		// on them.
		return concurrentManager.isShuttingDown();
	}

}
