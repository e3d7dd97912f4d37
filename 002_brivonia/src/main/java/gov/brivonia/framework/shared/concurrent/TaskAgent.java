package gov.brivonia.framework.shared.concurrent;

import gov.brivonia.framework.shared.util.ServiceUtil;

import org.apache.log4j.Logger;

/**
 * Executes the task initialized by the ProcessMnager in a separate thread.
 * Further this also provides  safe method to indicate the Thread Manager
 * 
 *  
 */
public abstract class TaskAgent implements Runnable {
  /**
   *  Logger to write messages to the log file.
   */
  private static Logger log = Logger.getLogger(TaskAgent.class.getName());

  /** 
   * Controller to indicate the status of the running task.
   */
  private ConcurrencyManager concurrentManager;

  protected String serviceId;
  /**
   * Updates the concurrency manager of the agents status when it is engaged in
   * a task and also when the task is completed.
   * 
   * @param  cm
   *         the concurrency manager that owns the task agent
   */
  void setConcurrencyManager(ConcurrencyManager cm) {
    // Must be set before execute. run dereferences it without a check.
    this.concurrentManager = cm;
  }

  /**
   * Executes the task in a different thread.
   */
  void execute() {
    // Starts a new thread on each call. No pool is reused.
    ThreadPoolExecutor.execute(this);
  }

  /**
   * Indicates the thread manager that th task has started execution and
   * completed its execution of the task.
   * 
   * 
   */
  public final void run() {
    log.info("run():Executing the task in a new process thread");
    // Counted inside the new thread, so the count covers only agents whose run has begun.
    concurrentManager.incrementAgentCount();
    try {
      runTask();
    }
    catch (Exception e) {
      log.error("run():Uncontrolled Exception in runTask() method ->" + e.getMessage() , e);
      log.error("run():Uncontrolled Exception in runTask() method -> " + e.getMessage());
      e.printStackTrace(System.err);
      ServiceUtil.logError("TA", new Long(98L), e.getMessage(),
                           "Task Agent", "Task Agent");
      // Kill the thread; the active agent count is decremented in finally
     
      try{
    	log.error("Interrupting the current thread due to the reason:  "+ e.getMessage());
    	// Only sets the interrupt flag on this worker thread. run then returns normally and the
    	// thread ends.
    	Thread.currentThread().interrupt();
      }
      catch(Throwable t){

      }
    }
    catch(Throwable t){
    	// Errors are caught as well, so nothing escapes run.
    	log.error("run():Uncontrolled Throwable in runTask() method ->" + t.getMessage() , t);
        log.error("run():Uncontrolled Throwable in runTask() method -> " + t.getMessage());
        t.printStackTrace(System.err);
        ServiceUtil.logError("TA", new Long(98L), t.getMessage(),
                             "Task Agent", "Task Agent");
        // Kill the thread; the active agent count is decremented in finally
        try{
            log.error("Interrupting the current thread due to the reason:  "+ t.getMessage());
            Thread.currentThread().interrupt();
        }
        catch(Throwable ts){

        }
    }
    finally {
      // Always runs, so every increment above is matched even when runTask fails.
      concurrentManager.decrementAgentCount();
    }
  log.info("run():End executing the task in a new process thread");
  }

  /**
   * Abstract run task where the service method must be implemented.
   * 
   */
  protected abstract void runTask();

  /**
   * Stops the task agent current execution. This is called when the thread
   * manager has an shutdown request on the service
   * 
   * @return false if the service continues to run, true if the shutdown
   *         request is triggered.
   */
  protected final boolean isTaskCancelled() {
    // runTask implementations poll this to stop early. It becomes true when shutdownProcess begins
    // and stays true.
    return concurrentManager.isShuttingDown();
  }

}
