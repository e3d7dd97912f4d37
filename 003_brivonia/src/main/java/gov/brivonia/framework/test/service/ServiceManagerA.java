package gov.brivonia.framework.test.service;

import gov.brivonia.framework.shared.concurrent.ConcurrencyManager;
import gov.brivonia.framework.shared.concurrent.ProcessInitializer;

import org.apache.log4j.Logger;

public class ServiceManagerA {
	private static Logger logger = Logger.getLogger(ServiceManagerA.class);
	private static ServiceManagerA singletonIntance = new ServiceManagerA();
	private ConcurrencyManager cm ;
	
	public ServiceManagerA() {
		if (logger.isDebugEnabled()) logger.debug ("dd-------------------------------------");
	}
	
	/**
	 * Returns the instance created at class load. Because this method is static, a caller need not
	 * already hold an instance.
	 */
	public static ServiceManagerA getInstance() {
		return singletonIntance ;
	}
	
	/**
	 * Configuration is loaded before the ConcurrencyManager is built. An exception from either
	 * step is rethrown unchanged.
	 */
	public void initialize () throws Exception {
		try {
			initializeConfiguration();
		 	initializeProcess();
		} catch (Exception e)  {
		 	throw e;
		}

	}
	
	
	
	/**
	 * cm is assigned only by initialize. Calling startProcess or stopProcess earlier throws
	 * NullPointerException.
	 */
	public void startProcess ()  {
 		cm.startProcess();
 	}
 	
	public void stopProcess ()  {
 		cm.shutdownProcess();
 	}


 	private void initializeProcess() {
		ProcessInitializer processInitializer = new ServiceAProcessInitializer();
 		this.cm = new ConcurrencyManager (processInitializer);
 	}
	
	 
	/* Hook for loading service configuration properties; currently does nothing */
 	private void initializeConfiguration() throws Exception  {
 		
		
	}
}
