package gov.brivonia.framework.test.service;

import gov.brivonia.framework.shared.concurrent.ProcessInitializer;
import gov.brivonia.framework.shared.concurrent.TaskAgent;
import gov.brivonia.framework.shared.persistence.Property;
import gov.brivonia.framework.shared.util.ServiceUtil;

public class ServiceBProcessInitializer implements ProcessInitializer {
	/**
	 * These values key all lookups below and are returned by getSystemId and getServiceCode.
	 */
	private String systemId="SYSTEMB";
	private String serviceCode="SERVICEB";

	/**
	 * @see gov.brivonia.framework.shared.concurrent.ProcessInitializer#createProcessAgent()
	 */
	public TaskAgent createProcessAgent() {
		return new ServiceBTaskAgent();
	}

	/**
	 * @see gov.brivonia.framework.shared.concurrent.ProcessInitializer#getMaxConcurrencyLevel()
	 */
	public int getMaxConcurrencyLevel() {
		int concurrencyLevel=0;
		int defaultConcurrencyLevel=0;
		int maxConcurrLevel=0;

		// Get concurrencyLevelSett from Database for the System/Service
		Property property = ServiceUtil.getPropertyFromDB(systemId,serviceCode,"DEFAULT_CONCURRENCY_LEVEL");
		if (property != null){
			// A missing row keeps 0. Text that Integer.parseInt cannot read throws
			// NumberFormatException to the caller.
			defaultConcurrencyLevel = Integer.parseInt(property.getParameterText());
		}
		property = ServiceUtil.getPropertyFromDB(systemId,serviceCode,"CONCURRENCY_LEVEL");
		if(property!= null) {
			concurrencyLevel=Integer.parseInt(property.getParameterText());
		}
		else
		{
			// else use Default
			concurrencyLevel = defaultConcurrencyLevel;
		}
		// The cap is checked after the explicit-or-default choice. For example, a default of 3, no
		// CONCURRENCY_LEVEL row and a maximum of 2 gives 2. With no maximum row there is no cap.
		property = ServiceUtil.getPropertyFromDB(systemId,serviceCode,"MAX_ALLOWED_CONCURRENCY_LEVEL");
		if (property != null){
			maxConcurrLevel = Integer.parseInt(property.getParameterText());
		}
		else
		{
			maxConcurrLevel = concurrencyLevel;
		}
		// Check to ensure it does not exceed MaxConcurrencyLevel
		if (concurrencyLevel > maxConcurrLevel){
			// TODO Log Warning Max Concurrent level exceeded
			concurrencyLevel = maxConcurrLevel;
		}

		return concurrencyLevel;

	}

	/**
	 * @see gov.brivonia.framework.shared.concurrent.ProcessInitializer#getProcessInitialDelay()
	 */
	public int getProcessInitialDelay() {
		int initialDelay;
		// Used only when no PROCESS_INITIAL_DELAY row exists. A present but unparsable value
		// throws instead.
		initialDelay=5;
		Property property = ServiceUtil.getPropertyFromDB(systemId,serviceCode,"PROCESS_INITIAL_DELAY");
		if (property != null){
			initialDelay = Integer.parseInt(property.getParameterText());
		}
		return initialDelay;
	}

	/**
	 * @see gov.brivonia.framework.shared.concurrent.ProcessInitializer#getProcessMonitorInterval()
	 */
	public int getProcessMonitorInterval() {
		int pollIntervalSecs;
		// Used only when no POLL_INTERVAL row exists.
		pollIntervalSecs=4;
		Property property = ServiceUtil.getPropertyFromDB(systemId,serviceCode,"POLL_INTERVAL");
		if (property != null){
			pollIntervalSecs = Integer.parseInt(property.getParameterText());
		}
		return pollIntervalSecs;
	}

	/**
	 * @see gov.brivonia.framework.shared.concurrent.ProcessInitializer#getServiceCode()
	 */
	public String getServiceCode() {
		return serviceCode;
	}

	/**
	 * @see gov.brivonia.framework.shared.concurrent.ProcessInitializer#getSystemId()
	 */
	public String getSystemId() {
		return systemId;
	}

}
