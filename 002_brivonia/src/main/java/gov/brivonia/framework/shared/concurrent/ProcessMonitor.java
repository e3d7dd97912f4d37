package gov.brivonia.framework.shared.concurrent;

import java.util.TimerTask;

/**
 * This is class is a thread run by the scheduler to indicate the service
 * controller to start the process.
 * 
 *  
 */
class ProcessMonitor extends TimerTask {
  /**
   * All ticks run on the single Timer thread, so triggerProcess never overlaps itself for one
   * manager.
   */
  private ConcurrencyManager concurrencyManager;

  /**
   * Creates a new process monitor that runs on a separate thread.
   * 
   * @param cm
   *          the concurrency manager that this belongs to
   */
  ProcessMonitor(ConcurrencyManager cm) {
    concurrencyManager = cm;
  }

  /**
   * Portion of the service that runs on a separate thread. This calls the
   * creates and executes the task agents
   * 
   * @see Runnable#run()
   */
  public void run() {
    concurrencyManager.triggerProcess();
  }
}
