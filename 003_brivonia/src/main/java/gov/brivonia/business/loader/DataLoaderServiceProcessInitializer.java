package gov.brivonia.business.loader;

import gov.brivonia.business.receipt.ReceiptServiceTaskAgent;
import gov.brivonia.framework.shared.concurrent.ProcessInitializer;
import gov.brivonia.framework.shared.concurrent.TaskAgent;
import gov.brivonia.framework.shared.persistence.Property;
import gov.brivonia.framework.shared.util.ServiceUtil;

import org.apache.log4j.Logger;

/**
 * Supplies scheduling and concurrency settings from database properties. Every lookup uses
 * systemId and serviceCode as its key.
 */
public class DataLoaderServiceProcessInitializer implements ProcessInitializer {
	private static Logger log = Logger	.getLogger("gov.brivonia.framework.test.service.ServiceAProcessInitializer");

	private String systemId = "loaderhost01";

	private String serviceCode = "RECEIPT";

	public DataLoaderServiceProcessInitializer() {

	}

	/**
	 * Each agent it creates is a ReceiptServiceTaskAgent.
	 */
	public TaskAgent createProcessAgent() {
		return new ReceiptServiceTaskAgent();
	}

	/**
	 * 1. Gets the DEFAULT_CONCURRENCY_LEVEL from the database; if it is not
	 * defined, it defaults to 0.
	 * 
	 * 2. Gets the CONCURRENCY_LEVEL from the database; if it is not defined,
	 * it defaults to the value obtained in step #1.
	 * 
	 * 3. Gets MAX_ALLOWED_CONCURRENCY_LEVEL for the service from the database.
	 * 
	 * 4. If MAX_ALLOWED_CONCURRENCY_LEVEL is defined (non zero) and the
	 * concurrency level exceeds it, MAX_ALLOWED_CONCURRENCY_LEVEL is returned;
	 * otherwise the concurrency level from step #2 is returned.
	 */
	public int getMaxConcurrencyLevel() {

		int concurrencyLevel = 0;

		int defaultConcurrencyLevel = 0;

		int maxConcurrLevel = 0;

		// 1. Get the DEFAULT_CONCURRENCY_LEVEL from the database.
		Property p = ServiceUtil.getPropertyFromDB(systemId, serviceCode,
				"DEFAULT_CONCURRENCY_LEVEL");

		if (p != null) {
			// Non-numeric parameter text throws NumberFormatException, which is not caught here.
			defaultConcurrencyLevel = Integer.parseInt(p.getParameterText());
		}

		// #2. Gets the CONCURRENCY_LEVEL from the database.
		p = ServiceUtil.getPropertyFromDB(systemId, serviceCode,
				"CONCURRENCY_LEVEL");

		if (p != null) {
			concurrencyLevel = Integer.parseInt((p.getParameterText()));
		} else {
			// If CONCURRENCY_LEVEL of a Service is not defined in the
			// database, then it will be defaulted to the value obtained in step
			// #1.
			concurrencyLevel = defaultConcurrencyLevel;
		}

		// #3. Finds the value of MAX_ALLOWED_CONCURRENCY_LEVEL for a given
		// service.
		p = ServiceUtil.getPropertyFromDB(systemId, serviceCode,
				"MAX_ALLOWED_CONCURRENCY_LEVEL");
		if (p != null) {
			maxConcurrLevel = Integer.parseInt(p.getParameterText());
		}

		// #4. If a maximum is defined and the concurrency level exceeds it,
		// return the MAX_ALLOWED_CONCURRENCY_LEVEL as the value of the
		// concurrencylevel.

		if (maxConcurrLevel > 0 && concurrencyLevel > maxConcurrLevel) {
			// Example: CONCURRENCY_LEVEL 8 with a maximum of 5 returns 5. With the maximum missing
			// or 0, 8 is returned unchanged.
			concurrencyLevel = maxConcurrLevel;
		}

		log.debug("getMaxConcurrencyLevel(): " + "Concurrency level value ->" + concurrencyLevel);

		return concurrencyLevel;
	}

	/**
	 * Returns 5 when PROCESS_INITIAL_DELAY is not defined. Non-numeric text throws
	 * NumberFormatException.
	 */
	public int getProcessInitialDelay() {

		int initialDelay = 5;

		// Get the PROCESS_INITIAL_DELAY value from the database
		Property p = ServiceUtil.getPropertyFromDB(systemId, serviceCode,
				"PROCESS_INITIAL_DELAY");

		if (p != null) {

			initialDelay = Integer.parseInt((p.getParameterText()));
		}

		return initialDelay;
	}

	/**
	 * Returns 4 when POLL_INTERVAL is not defined. Non-numeric text throws NumberFormatException.
	 */
	public int getProcessMonitorInterval() {

		int pollIntervalSecs = 4;

		// Get the POLL_INTERVAL value from the database
		Property p = ServiceUtil.getPropertyFromDB(systemId, serviceCode,
				"POLL_INTERVAL");
		if (p != null) {

			pollIntervalSecs = Integer.parseInt((p.getParameterText()));
		}

		return pollIntervalSecs;
	}

	public String getServiceCode() {
		return this.serviceCode;
	}

	public String getSystemId() {
		return this.systemId;
	}
}
