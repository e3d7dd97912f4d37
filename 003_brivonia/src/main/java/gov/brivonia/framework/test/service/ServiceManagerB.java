/*
 * Holds one process-wide instance, created when the class loads, which wires a
 * ServiceBProcessInitializer into a ConcurrencyManager and exposes start and stop on it.
 * initialize must run before startProcess or stopProcess, because those use the cm field, and only
 * initializeProcess sets it. Otherwise they throw NullPointerException.
 */
package gov.brivonia.framework.test.service;

import gov.brivonia.framework.shared.concurrent.ConcurrencyManager;
import gov.brivonia.framework.shared.concurrent.ProcessInitializer;

import org.apache.log4j.Logger;

public class ServiceManagerB {
	private static Logger logger = Logger.getLogger(ServiceManagerB.class.getName());
	private static ServiceManagerB singletonIntance = new ServiceManagerB();
	private ConcurrencyManager cm ;

	public static ServiceManagerB getInstance() {
		return singletonIntance ;
	}

	public void initialize () throws Exception {
		logger.info("initializer():initialization start");
		try {
			// Initialize Configuration
			initializeConfiguration();
			// Initialize process
			logger.info("initializeProcess():initialization Start");
		 	initializeProcess();
			logger.info("initializeProcess():initialization end");
		} catch (Exception e)  {
			// The failure is logged as fatal and then rethrown unchanged, so the caller still
			// receives the original exception.
			logger.fatal("ServiceManagerA Manager intialization failed");
		 	throw e;
		}
		logger.info("initializer():initialization start End");

	}



	public void startProcess ()  {
		logger.info("Starting  ConcurrencyManager : cm.startProcess(): : Service B ");
		cm.startProcess();
	}

	public void stopProcess ()  {
		cm.shutdownProcess();
	}


	private void initializeProcess() {
		logger.info("Instantiating ServiceAProcessInitializer");
		// The ConcurrencyManager takes its concurrency level, delay and poll interval settings
		// from this initializer.
		ProcessInitializer processInitializer = new ServiceBProcessInitializer();
	 	logger.info("Instantiating ConcurrencyManager");
	 	this.cm = new ConcurrencyManager (processInitializer);
	 }


	/* Hook for loading service configuration properties; currently does nothing */
	private void initializeConfiguration() throws Exception  {


	}
}
