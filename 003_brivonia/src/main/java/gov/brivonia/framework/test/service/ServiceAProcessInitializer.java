/*
 * Supplies the settings and the task agent for the fixed systemId/serviceCode pair:
 * createProcessAgent returns a new ServiceATaskAgent on each call, and the numeric getters read
 * per-service rows through ServiceUtil.getPropertyFromDB. Each getter falls back to a built-in
 * value when its row is missing, and parameter text that is not a number makes Integer.parseInt
 * throw NumberFormatException out of the getter.
 */
package gov.brivonia.framework.test.service;

import gov.brivonia.framework.shared.concurrent.ProcessInitializer;
import gov.brivonia.framework.shared.concurrent.TaskAgent;
import gov.brivonia.framework.shared.persistence.Property;
import gov.brivonia.framework.shared.util.ServiceUtil;

public class ServiceAProcessInitializer implements ProcessInitializer {
	private String systemId="testhost.example";
	private String serviceCode="RECEIPT";


	public TaskAgent createProcessAgent() {
		return new ServiceATaskAgent();
	}

	public int getMaxConcurrencyLevel() {

		int concurrencyLevel=0;
		int defaultConcurrencyLevel=0;
		int maxConcurrLevel=0;

		// Get concurrencyLevelSett from Database for the System/Service
		Property property = ServiceUtil.getPropertyFromDB(systemId,serviceCode,"DEFAULT_CONCURRENCY_LEVEL");
		if (property != null){
			defaultConcurrencyLevel = Integer.parseInt(property.getParameterText());
		}
		// An explicit CONCURRENCY_LEVEL row replaces the default outright, even when it is lower.
		property = ServiceUtil.getPropertyFromDB(systemId,serviceCode,"CONCURRENCY_LEVEL");
		if(property!= null) {
			concurrencyLevel=Integer.parseInt(property.getParameterText());
		}
		else
		{
			// else use Default
			concurrencyLevel = defaultConcurrencyLevel;
		}
		// The cap is applied after the explicit-or-default choice. For example, a default of 3, a
		// CONCURRENCY_LEVEL of 5 and a maximum of 4 give 4.
		property = ServiceUtil.getPropertyFromDB(systemId,serviceCode,"MAX_ALLOWED_CONCURRENCY_LEVEL");
		if (property != null){
			maxConcurrLevel = Integer.parseInt(property.getParameterText());
		}
		// Check to ensure it does not exceed MaxConcurrencyLevel
		if (concurrencyLevel > maxConcurrLevel){
			// TODO Log Warning Max Concurrent level exceeded
			concurrencyLevel = maxConcurrLevel;
		}

		return concurrencyLevel;
	}

	public int getProcessInitialDelay() {
		int initialDelay;
		// Kept at 5 unless a PROCESS_INITIAL_DELAY row overrides it.
		initialDelay=5;
		Property property = ServiceUtil.getPropertyFromDB(systemId,serviceCode,"PROCESS_INITIAL_DELAY");
		if (property != null){
			initialDelay = Integer.parseInt(property.getParameterText());
		}
		return initialDelay;
	}

	public int getProcessMonitorInterval() {
		int pollIntervalSecs;
		pollIntervalSecs=4;
		Property property = ServiceUtil.getPropertyFromDB(systemId,serviceCode,"POLL_INTERVAL");
		if (property != null){
			pollIntervalSecs = Integer.parseInt(property.getParameterText());
		}
		return pollIntervalSecs;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public String getSystemId() {
		return systemId;
	}

}
