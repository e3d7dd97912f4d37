package gov.brivonia.framework.shared.concurrent;

/**
 * Process Initializer
 * 
 */
public interface ProcessInitializer {
	
	/**
	 * Creates TaskAgent object
	 * @return a new TaskAgent
	 */
	public TaskAgent createProcessAgent();
	
	/**
	 * @return an int value indicating the Maximum Concurrency value. 
	 */
	public int getMaxConcurrencyLevel();
	
	/**
	 * Process monitor should be operating at this interval
	 * @return an int value indicating the Process monitor interval in seconds
	 */
	public int getProcessMonitorInterval();
	
	/**
	 * Process monitor should be delay for the start time by this value.
	 * @return an integer indicating the delay in seconds.
	 */
	public int getProcessInitialDelay();
	
	

}
