/*
 * Timer task that, on each scheduled tick, asks its ConcurrencyManager to launch agents up to the
 * concurrency limit.
 */
package gov.brivonia.framework.shared.concurrent;

import java.util.TimerTask;

/**
 * Process Monitor 
 * 
 */
class ProcessMonitor extends TimerTask {

	private ConcurrencyManager concurrencyManager;

	ProcessMonitor(ConcurrencyManager cm) {
		this.concurrencyManager = cm;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.TimerTask#run()
	 */
	public void run() {
		concurrencyManager.triggerProcess();
	}

}
