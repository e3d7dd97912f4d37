/*
 * Limits how many task agents run at once. startProcess schedules a Timer whose ProcessMonitor
 * calls triggerProcess on each tick. Each tick re-reads the limit from the ProcessInitializer and
 * launches one agent per free slot, where free slots are the limit minus the active agents. A
 * launched agent counts as pending until its thread calls incrementAgentCount, then as active
 * until decrementAgentCount, and agentCountLock guards both counters. shutdownProcess makes later
 * ticks do nothing, cancels the timer and then blocks until no pending or active agents remain.
 */
package gov.brivonia.framework.shared.concurrent;

import gov.brivonia.framework.shared.util.ServiceUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.apache.log4j.Logger;

/**
 * Centralized Manager for controlling the concurrency level.
 * 
 */
public class ConcurrencyManager {
	private static Logger logger = Logger.getLogger(ConcurrencyManager.class.getName());

	/**
	 * Both stay null until startProcess runs, which is why shutdownProcess checks them before
	 * cancelling.
	 */
	private ProcessMonitor processMonitor;
	private Timer monitorTimer;

	private final Object agentCountLock = new Object();
	private final Object shutDownLock = new Object();

	private int maxAgentCount;
	private int activeAgentCount;
	/**
	 * Agents handed to a thread whose run has not yet called incrementAgentCount; counting them
	 * makes shutdown wait for these too.
	 */
	private int pendingAgentCount;
	private int processDelayInterval;
	private int processExecutionInterval;
	private ProcessInitializer processInitializer;
	private boolean isShuttingDown = false;

	private Map serviceAgentCount = Collections.synchronizedMap(new HashMap());

	public ConcurrencyManager(ProcessInitializer initializer) {
		maxAgentCount = initializer.getMaxConcurrencyLevel();
		processDelayInterval = initializer.getProcessInitialDelay();
		processExecutionInterval = initializer.getProcessMonitorInterval();
		this.processInitializer = initializer;

	}

	/**
	 * Schedules the process monitor; delay and interval are given in seconds.
	 */
	public void startProcess() {
		logger.info("startProcess():Starting Process Monitor Timer");

		processMonitor = new ProcessMonitor(this);
		monitorTimer = new Timer();
		// Timer takes milliseconds, so the seconds are scaled: a delay of 5 and an interval of 4
		// give a first tick at 5000 ms, then one every 4000 ms.
		monitorTimer.schedule(processMonitor, processDelayInterval * 1000, processExecutionInterval * 1000);

		logger.info("startProcess():Process Monitor Timer started");

	}

	/**
	 * Stops the monitor and waits until all running agents have finished.
	 */
	public void shutdownProcess() {
		logger.info("shutdownProcess():Shutting down all concurrent processes");

		// Taking this object's monitor waits out any triggerProcess call in progress, so a tick
		// either finishes its launches before the flag flips or sees it set.
		synchronized (this) {
			synchronized (shutDownLock) {
				isShuttingDown = true;
			}
		}

		// call monitor Timer cancel
		if (processMonitor != null) {
			processMonitor.cancel();
		}

		// cancel timer
		if (monitorTimer != null) {
			monitorTimer.cancel();
		}

		doSafeShutdown();
	}

	/**
	 * Triggered by ProcessMonitor
	 *  
	 */
	synchronized void triggerProcess() {
		logger.info("triggerProcess():Triggering concurrent processes");
		
		if(isShuttingDown()){
			return;
		}

		logger.info("Starting the trigger process :" );
		// The limit is read again on every tick, so a new value from the initializer applies from
		// the next tick on.
		maxAgentCount = processInitializer.getMaxConcurrencyLevel();
		logger.info("Maximum Number of Task agents allowed for execution :" + maxAgentCount);
		logger.info("Number of Task agents curently under execution :" + activeAgentCount);
		
		int idleAgentCount;
		// With a limit of 5 and 2 active agents, 3 agents are created this tick; at or above the
		// limit, none are.
		if (activeAgentCount < maxAgentCount) {
			idleAgentCount = maxAgentCount - getActiveAgentCount();
			logger.info("Number of Task agents that can be executed in the current context:" + idleAgentCount);

			while (idleAgentCount > 0) {
				idleAgentCount--;
				boolean handedOff = false;
				try {
					TaskAgent processAgent = processInitializer.createProcessAgent();
					processAgent.setConcurrencyManager(this);
					synchronized (agentCountLock) {
						pendingAgentCount++;
					}
					// Set only after pending was raised, so the catch undoes the increment only
					// when it was made.
					handedOff = true;
					processAgent.execute();
				}
				catch (Throwable t) {
					if (handedOff) {
						synchronized (agentCountLock) {
							if (pendingAgentCount > 0) {
								pendingAgentCount--;
							}
						}
					}
					logger.error(t.getMessage());
					t.printStackTrace();
					ServiceUtil.logError("CM", new Long(99), t.getMessage(), "Concurrency Manager", "Concurrency Manager");
				}
			}
		}

		logger.info("triggerProcess():All concurrent processes triggered");

	}

	void triggerServiceProcess(ProcessInitializer pi) {

	}

	void incrementAgentCount() {
		synchronized (agentCountLock) {

			// Moves a started agent from pending to active; the floor at zero keeps pending from
			// going negative.
			if (pendingAgentCount > 0) {
				pendingAgentCount--;
			}
			activeAgentCount++;

		}
	}

	void decrementAgentCount() {
		synchronized (agentCountLock) {

			activeAgentCount--;

		}
	}

	boolean isShuttingDown() {
		synchronized (shutDownLock) {
			return isShuttingDown;
		}
	}

	/**
	 * @return the number of agents currently running
	 */
	private int getActiveAgentCount() {
		synchronized (agentCountLock) {
			return activeAgentCount;
		}
	}

	private boolean hasRunningAgents() {
		synchronized (agentCountLock) {
			return activeAgentCount > 0 || pendingAgentCount > 0;
		}
	}

	private void doSafeShutdown() {
		while (hasRunningAgents()) {
			logger.info("doSafeShutdown(): Shutting down... Please wait..Waiting for all agents to complete current running task");
			try {
				// Polls every 15 seconds; an interrupt is printed and ignored, so this returns
				// only once both counts reach zero.
				Thread.sleep(15000);
			}
			catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		}
	}
	

}
