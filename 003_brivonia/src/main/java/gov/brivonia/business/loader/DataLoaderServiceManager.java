/*
 * Keeps one lazily created manager that builds a ConcurrencyManager around a
 * ReceiptServiceProcessInitializer and starts or stops it on request. initialize must run before
 * startProcess or stopProcess, since only initializeProcess assigns cm and both calls use it.
 */
package gov.brivonia.business.loader;

import gov.brivonia.business.receipt.ReceiptServiceProcessInitializer;
import gov.brivonia.framework.shared.concurrent.ConcurrencyManager;
import gov.brivonia.framework.shared.concurrent.ProcessInitializer;

import org.apache.log4j.Logger;

public class DataLoaderServiceManager {
	private static Logger logger = Logger.getLogger(DataLoaderServiceManager.class) ; 
	private static DataLoaderServiceManager singletonIntance = null ; 
	private ConcurrencyManager cm ;
	
	public static DataLoaderServiceManager getInstance(){
		// Created on the first call; later calls return the same instance.
		if (singletonIntance==null){
			singletonIntance = new DataLoaderServiceManager ();
		}
		return singletonIntance ; 
	}
	public void initialize () throws Exception {
		logger.info("initializer():initialization start");
		try {
			initializeConfiguration(); 
			logger.info("initializeProcess():initialization Start");
			initializeProcess(); 
			logger.info("initializeProcess():initialization end");
		} catch (Exception e){
			// Any failure in configuration or process setup is logged as fatal and rethrown
			// unchanged to the caller.
			logger.fatal("ServiceManagerA Manager intialization failed");
			throw e ; 
		}
		logger.info("initializer():initialization start End");
	}

	public void startProcess() {
		logger.info("Starting  ConcurrencyManager : cm.startProcess(); ");
		cm.startProcess() ; 
	}
	
	public void stopProcess (){
		cm.shutdownProcess() ; 
	}
	
	private void initializeProcess () {
		logger.info("Instantiating ServiceAProcessInitializer");
		ProcessInitializer processInitializer =new ReceiptServiceProcessInitializer () ;
		logger.info("Instantiating ConcurrencyManager");
		cm = new ConcurrencyManager (processInitializer) ; 
		
	}

	private void initializeConfiguration() throws Exception{

	}
}
