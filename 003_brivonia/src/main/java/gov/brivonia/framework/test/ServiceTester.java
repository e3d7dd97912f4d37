/*
 * Starts a ServiceManagerB from the command line by creating it, then calling initialize, then
 * startProcess, in that order.
 */
package gov.brivonia.framework.test;

import gov.brivonia.framework.test.service.ServiceManagerB;

import org.apache.log4j.Logger;

public class ServiceTester {
    
	private static Logger log = Logger	
	.getLogger(ServiceTester.class.getName());

	
	public static void main(String[] args) {
		
		log.info("startNewInfrastructure(): ServiceManagerA Manager component");

		log.info(
				"Getting ServiceManagerA Instance : ServiceManagerA.getInstance()");
		
		ServiceManagerB serviceManager = 
			new ServiceManagerB();
		
		try {
			log.info(
					"Initializing ServiceManagerA : serviceManager.initialize()");
			serviceManager.initialize();
			log.info(
					"Starting ServiceManagerA : serviceManager.startProcess();");
			serviceManager.startProcess();
			
		} catch (Exception de) {
			// Any Exception from either step is logged as fatal with only its message, and main
			// then returns normally.
			log.fatal("startNewInfrastructure():" 
							 + "ServiceManagerA initialization failed due to :"
							 + de.getMessage());
		}
		
	}
}
