package gov.brivonia.business.receipt;

import gov.brivonia.framework.shared.concurrent.ProcessInitializer;
import gov.brivonia.framework.shared.concurrent.TaskAgent;
import gov.brivonia.framework.shared.persistence.Property;
import gov.brivonia.framework.shared.util.ServiceUtil;
import gov.brivonia.framework.test.service.ServiceAProcessInitializer;

import org.apache.log4j.Logger;

/**
 * This class implements ProcessInitializer interface.
 * 
 */
public class ReceiptServiceProcessInitializer implements ProcessInitializer {

	private static Logger log = Logger.getLogger(ServiceAProcessInitializer.class.getName());

	/**
	 * All settings are read from the config table under this system id and the service code
	 * RECEIPT.
	 */
	private String systemId = "workstation01";
	private String serviceCode = null;

	/**
	 * Constructor for ReceiptServiceProcessInitializer.
	 */
	public ReceiptServiceProcessInitializer() {
		this.serviceCode = "RECEIPT";
	}

	/**
	 * Returns the TaskAgent instance for processing the received applications.
	 */
	public TaskAgent createProcessAgent() {

		// Returns a new agent on every call.
		return new ReceiptServiceTaskAgent();
	}

	/**
	 * Read the concurrency level from the config table and return the
	 * appropriate value to the caller.
	 */
	public int getMaxConcurrencyLevel() {

		// CONCURRENCY_LEVEL takes precedence over DEFAULT_CONCURRENCY_LEVEL, and the result is
		// capped at MAX_ALLOWED_CONCURRENCY_LEVEL. For example, 8 with a maximum of 5 gives 5. A
		// value that is not an integer throws NumberFormatException.
		int concurrencyLevel = 0;
		int defaultConcurrencyLevel = 0;
		int maxConcurrLevel = 0;

		// get DEFAULT_CONCURRENCY_LEVEL
		Property p = ServiceUtil.getPropertyFromDB(this.systemId,
				this.serviceCode, "DEFAULT_CONCURRENCY_LEVEL");
		if (p != null) {
			defaultConcurrencyLevel = Integer.parseInt(p.getParameterText());
		}

		// get CONCURRENCY_LEVEL
		p = ServiceUtil.getPropertyFromDB(this.systemId, this.serviceCode,
				"CONCURRENCY_LEVEL");
		if (p != null) {
			concurrencyLevel = Integer.parseInt(p.getParameterText());
		} else {
			concurrencyLevel = defaultConcurrencyLevel;
		}

		// get MAX_ALLOWED_CONCURRENCY_LEVEL
		p = ServiceUtil.getPropertyFromDB(this.systemId, this.serviceCode,
				"MAX_ALLOWED_CONCURRENCY_LEVEL");
		if (p != null) {
			maxConcurrLevel = Integer.parseInt(p.getParameterText());
		} else {
			maxConcurrLevel = concurrencyLevel;
		}

		// if Concurrency level > Max. Conc.Level then equalize them
		if (concurrencyLevel > maxConcurrLevel) {
			concurrencyLevel = maxConcurrLevel;
		}

		log.debug("getMaxConcurrencyLevel(): Concurrency level value ->"
				+ concurrencyLevel);
		return concurrencyLevel;
	}

	/**
	 * Read the PROCESS_INITIAL_DELAY value from the config table and return the
	 * value to the caller. If the property is not present in the table then
	 * return the default value of 5 seconds.
	 */
	public int getProcessInitialDelay() {
		// Each call queries the table again. A non-integer value throws NumberFormatException
		// instead of falling back to 5.
		int initialDelay = 5;
		// get PROCESS_INITIAL_DELAY
		Property p = ServiceUtil.getPropertyFromDB(this.systemId,
				this.serviceCode, "PROCESS_INITIAL_DELAY");
		if (p != null) {
			initialDelay = Integer.parseInt(p.getParameterText());
		}

		return initialDelay;
	}

	/**
	 * Returns the Monitoring Interval of the Process in seconds.
	 */
	public int getProcessMonitorInterval() {
		// read the Poll Interval from config table
		int pollIntervalSecs = 4;
		// The default of 4 seconds is kept when POLL_INTERVAL is absent.
		Property p = ServiceUtil.getPropertyFromDB(this.systemId,
				this.serviceCode, "POLL_INTERVAL");
		if (p != null) {
			pollIntervalSecs = Integer.parseInt(p.getParameterText());
		}
		return pollIntervalSecs;
	}

	/**
	 * Returns the serviceCode.
	 */
	public String getServiceCode() {
		return serviceCode;
	}

	/**
	 * Returns the systemId.
	 */
	public String getSystemId() {
		return systemId;
	}

}
