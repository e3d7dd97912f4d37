package gov.brivonia.framework.shared.concurrent;

import gov.brivonia.framework.shared.util.ServiceUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.apache.log4j.Logger;

/**
 * The Process manager is responsible to run the task in a new thread. This is
 * initialized by the Process initializer.
 * 
 *  
 */
public class ConcurrencyManager {
	/**
	 * Logger to write messages to the log file.
	 */
	private static Logger log = Logger.getLogger(ConcurrencyManager.class
			.getName());

	/**
	 * Scheduler job to control the execution of the jobs.
	 */
	private ProcessMonitor processMonitor;

	/**
	 * Timer object to control the execution of the monitor.
	 */
	private Timer monitorTimer;

	/**
	 * Object used to synchronize agent count
	 */
	private final Object agentCountLock = new Object();

	/**
	 * Object used to synchronize shutdown
	 */
	private final Object shutDownLock = new Object();

	/**
	 * Maximum number of task agents that can run in parallel.
	 */
	private int maxAgentCount;

	/**
	 * Number of task agents currently running.
	 */
	private int activeAgentCount;

	/**
	 * Delay period the process starts.
	 */
	private int processDelayInterval;

	/**
	 * Execution delay interval during each process interval.
	 */
	private int processExecutionInterval;

	private ProcessInitializer processInitializer;

	/**
	 * Read and written under shutDownLock. Once set it is never cleared, so a later startProcess
	 * schedules ticks that return at once.
	 */
	private boolean isShuttingDown = false;
	private Map serviceAgentCount = Collections
			.synchronizedMap(new HashMap());

	/**
	 * Constructor
	 * 
	 * @param initializer
	 *            object that will hold all required constants.
	 */
	public ConcurrencyManager(ProcessInitializer initializer) {
		// Both intervals are in seconds. startProcess multiplies them by 1000.
		this.maxAgentCount = initializer.getMaxConcurrencyLevel();
		this.processDelayInterval = initializer.getProcessInitialDelay();
		this.processExecutionInterval = initializer.getProcessMonitorInterval();
		this.processInitializer = initializer;
	}

	/**
	 * This method is to be called by the applications that intend to use this
	 * manager.
	 */
	public void startProcess() {
		log.info("startProcess():Starting Process Monitor Timer");
		// Creates a new process monitor each time.
		processMonitor = new ProcessMonitor(this);
		monitorTimer = new Timer();
		// Delay 60 and interval 300 give the first tick after 60000 ms, then every 300000 ms. The
		// interval must be above zero or Timer rejects it. The int product overflows above 2147483
		// seconds.
		monitorTimer.schedule(processMonitor, processDelayInterval * 1000,
				processExecutionInterval * 1000);
		log.info("startProcess():Process Monitor Timer started");
	}

	/**
	 * This method is to be called by the applications to indicate the manager
	 * to shutdown.
	 */
	public void shutdownProcess() {
		log.info("shutdownProcess():Shutting down all concurrent processes");
		synchronized (shutDownLock) {
			isShuttingDown = true;
		}
		// Cancel the monitor and timer first so no new agents start while doSafeShutdown waits.
		if (processMonitor != null) {
			processMonitor.cancel();
		}
		if (monitorTimer != null) {
			monitorTimer.cancel();
		}
		// Blocks the caller until every running agent has finished.
		doSafeShutdown();
	}

	/**
	 * This method is called only by the process monitor owned by this managers.
	 * 
	 */
	void triggerProcess() {
		try {
			log.info("triggerProcess():Triggering concurrent processes");
			if (isShuttingDown()) {
				return;
			}

			log.info("Starting the trigger process :");
			// Get the maximum number of agents allowed to run at a time
			maxAgentCount = processInitializer.getMaxConcurrencyLevel();
			log.info("Maximum Number of Task agents("
					+ processInitializer.getServiceCode()
					+ ") allowed for execution :" + maxAgentCount);
			log.info("Number of Task agents ("
					+ processInitializer.getServiceCode()
					+ ")curently under execution :" + activeAgentCount);

			int idleAgentCount;
			// If the current active servicer is less than the maximum allowed
			// for execution then, chalk out the list of servicers that are to
			// be executed
			if (this.activeAgentCount < this.maxAgentCount) {
				// Get the number of agents that can be run in this context
				idleAgentCount = this.maxAgentCount - getActiveAgentCount();
				log.info("Number of Task agents ("
						+ processInitializer.getServiceCode()
						+ ")that can be executed in the current context:"
						+ idleAgentCount);

				// Looping through the idle agent count and executing them in
				// new thread
				while (idleAgentCount > 0) {
					// Counted down before the attempt, so a failed creation still uses up the slot
					// and the loop ends.
					idleAgentCount--;
					try {
						TaskAgent processAgent = processInitializer
								.createProcessAgent();
						processAgent.setConcurrencyManager(this);
						processAgent.execute();
					} catch (Throwable t) {
						log.error(t.getMessage());
						t.printStackTrace();
						ServiceUtil.logError("CM", new Long(99L), t.getMessage(),
								"Concurrency Manager", "Concurrency Manager");
					}
				}
			}
			
			log.info("triggerProcess():All concurrent processes triggered");
		} catch (Exception ex) {
			log.error("Got Exception when running TriggerProcess.."
					+ ex.getMessage());
			ex.printStackTrace();
		}
	}

	void triggerServiceProcess(ProcessInitializer pi) {
	}

	/**
	 * To be called by the task agent when it gets engaged in executing tasks
	 * 
	 */
	void incrementAgentCount() {
		// Agents call this from their own threads, so the count changes only under agentCountLock.
		synchronized (agentCountLock) {
			activeAgentCount++;
		}
	}

	/**
	 * To be called by the task agent when its task execution is completed.
	 */
	void decrementAgentCount() {
		synchronized (agentCountLock) {
			activeAgentCount--;
		}
	}

	/**
	 * Returns true if a shutdown is triggered for the manager.
	 * 
	 * @return true if the manager is shutting down.
	 */
	boolean isShuttingDown() {
		synchronized (shutDownLock) {
			return isShuttingDown;
		}
	}

	/**
	 * Get the current active agent count.
	 * 
	 * @return an int representing the current active agent count.
	 */
	private int getActiveAgentCount() {
		synchronized (agentCountLock) {
			return activeAgentCount;
		}
	}

	/**
	 * Safely shuts down the process.
	 * 
	 */
	private void doSafeShutdown() {
		// Polls every 15 seconds. An interrupt is only logged, so this returns only when the count
		// reaches zero.
		while (getActiveAgentCount() > 0) {
			log.info("doSafeShutdown(): Shutting down... Please wait..Waiting for all agents to complete current running task");
			try {
				Thread.sleep(15000);
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		}
	}
}
