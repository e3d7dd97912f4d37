package gov.brivonia.business.workflow;

import gov.brivonia.framework.shared.concurrent.ProcessInitializer;
import gov.brivonia.framework.shared.concurrent.TaskAgent;
import gov.brivonia.framework.shared.persistence.Property;
import gov.brivonia.framework.shared.util.ServiceUtil;

import org.apache.log4j.Logger;

/**
 * This class initializes and gets params needed for starting and managing the
 * WorkflowService
 */
public class WorkflowServiceProcessInitializer implements ProcessInitializer {

	private static Logger log = Logger
			.getLogger("gov.brivonia.framework.test.service.ServiceAProcessInitializer");

	/**
	 * These two values key every property lookup in this class.
	 */
	private String systemId = "sysid-host.example";
	private String serviceCode = "WORKFLOW";

	/** Creates a new instance of WorkflowServiceProcessInitializer */
	public WorkflowServiceProcessInitializer() {

	}

	public TaskAgent createProcessAgent() {
		return new WorkflowServiceTaskAgent();
	}

	/** 
	 * Fetches Configurable params from the SERVICE_PROPERTIES table MAX_ALLOWED_CONCURRENCY_LEVEL DEFAULT_CONCURRENCY_LEVEL CONCURRENCY_LEVEL Returns concurrency level value from the Properties table if it is available
	 * else returns the default value from the table, capped at the maximum
	 * allowed value from the table
	 */
	public int getMaxConcurrencyLevel() {
		// CONCURRENCY_LEVEL is used when present, else DEFAULT_CONCURRENCY_LEVEL, else 0. The
		// result is then capped by MAX_ALLOWED_CONCURRENCY_LEVEL. For example, with default 3, no
		// level row and max 2, the result is 2. Text that is not numeric throws
		// NumberFormatException.
		int concurrencyLevel = 0;
		int defaultConcurrencyLevel = 0;
		int maxConcurrLevel = 0;

		Property p = ServiceUtil.getPropertyFromDB(this.systemId,
				this.serviceCode, "DEFAULT_CONCURRENCY_LEVEL");
		if (p != null) {
			defaultConcurrencyLevel = Integer.parseInt(p.getParameterText());
		}

		p = ServiceUtil.getPropertyFromDB(this.systemId, this.serviceCode,
				"CONCURRENCY_LEVEL");
		if (p != null) {
			concurrencyLevel = Integer.parseInt(p.getParameterText());
		} else {
			concurrencyLevel = defaultConcurrencyLevel;
		}

		p = ServiceUtil.getPropertyFromDB(this.systemId, this.serviceCode,
				"MAX_ALLOWED_CONCURRENCY_LEVEL");
		if (p != null) {
			maxConcurrLevel = Integer.parseInt(p.getParameterText());
		} else {
			maxConcurrLevel = concurrencyLevel;
		}

		if (concurrencyLevel > maxConcurrLevel) {
			concurrencyLevel = maxConcurrLevel;
		}

		log.debug("getMaxConcurrencyLevel(): Concurrency level value ->"
				+ concurrencyLevel);
		return concurrencyLevel;
	}

	// this method gets the initialization delay from the service properties table
	public int getProcessInitialDelay() {

		// init initial delay to default value
		int initialDelay = 5;
	
		// 5 is used only when no PROCESS_INITIAL_DELAY row exists.
		Property p = ServiceUtil.getPropertyFromDB(this.systemId,
				this.serviceCode, "PROCESS_INITIAL_DELAY");
		if (p != null) {
			initialDelay = Integer.parseInt(p.getParameterText());
		}
		return initialDelay;
	}

	//this method gets the process monitor interval(poll interval) from the service properties table
	public int getProcessMonitorInterval() {

		// init poll interval to default value
		int pollIntervalSecs = 4;
		// 4 seconds is used only when no POLL_INTERVAL row exists. Text that is not numeric
		// throws.
		Property p = ServiceUtil.getPropertyFromDB(this.systemId,
				this.serviceCode, "POLL_INTERVAL");
		if (p != null) {
			pollIntervalSecs = Integer.parseInt(p.getParameterText());
		}		
		return pollIntervalSecs;
	}

	//gets the service code
	public String getServiceCode() {
		return this.serviceCode;
	}

	//gets the system id
	public String getSystemId() {
		return this.systemId;
	}

}
