package gov.brivonia.framework.shared.concurrent;

/**
 * Returns the task agent. This creates an implementation of the TaskAgent that
 * is to be executed and further this also returns the properties required by
 * the service that is to be executed.
 */
public interface ProcessInitializer {
  /**
   * Called once per free slot on every monitor tick. Each returned agent is started on its own new
   * thread.
   */
  public TaskAgent createProcessAgent();

  /**
   * Get the value of <code>maxConcurrencyLevel</code>.
   * 
   * @return Value of maxConcurrencyLevel.
   */
  int getMaxConcurrencyLevel();

  /**
   * Get the value of <code>processMonitorInterval</code>.
   * 
   * @return Value of processMonitorInterval.
   */
  int getProcessMonitorInterval();

  /**
   * Get the value of <code>processInitialDelay</code>.
   * 
   * @return Value of processInitialDelay.
   */
  int getProcessInitialDelay();

  /**
   * Used by ConcurrencyManager only in log messages.
   */
  String getServiceCode();

}
