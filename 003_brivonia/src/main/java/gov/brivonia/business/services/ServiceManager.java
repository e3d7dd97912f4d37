/*
 * Owns a ConcurrencyManager built from an injected ProcessInitializer. The calls must come in
 * order: setProcessInitializer, then initialize, then startProcess and stopProcess. Until
 * initialize runs, cm is null and both start and stop fail.
 */
package gov.brivonia.business.services;

import gov.brivonia.framework.shared.concurrent.ConcurrencyManager;
import gov.brivonia.framework.shared.concurrent.ProcessInitializer;

import org.apache.log4j.Logger;

public class ServiceManager implements IServiceManager {

	private static final Logger logger = Logger.getLogger(ServiceManager.class);
	private ConcurrencyManager cm;
	private ProcessInitializer processInitializer;
	
	public ServiceManager() {
		
	}
	/**
	 * Checks the configuration and creates the Concurrency Manager;
	 * any exception is passed on to the caller.
	 */
	public void initialize() throws Exception {
		try {

			initializeConfiguration();
			initializeProcess();

		} catch (Exception e) {
			throw e;
		}
	}

	public void startProcess() {
		cm.startProcess();

	}

	public void stopProcess() {
		cm.shutdownProcess();

	}

	private void initializeProcess() {
		// The manager takes the initializer held at this moment, so a later setProcessInitializer
		// call does not reach an existing manager.
		cm = new ConcurrencyManager(processInitializer);
	}

	private void initializeConfiguration() throws Exception {
		
	}
	public void setProcessInitializer(ProcessInitializer processInitializer) {
		this.processInitializer = processInitializer;
	}

}
