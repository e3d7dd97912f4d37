/*
 * Controls the life cycle of the workflow background service through one shared instance.
 * initialize builds a ConcurrencyManager around a WorkflowServiceProcessInitializer. startProcess
 * and stopProcess then pass through to that manager. This means initialize must complete first,
 * because cm is null until then.
 */
package gov.brivonia.business.workflow;

import gov.brivonia.framework.shared.concurrent.ConcurrencyManager;
import gov.brivonia.framework.shared.concurrent.ProcessInitializer;

import org.apache.log4j.Logger;

public class WorkflowServiceManager {

	private static Logger logger = Logger.getLogger(WorkflowServiceManager.class.getName());
	private static WorkflowServiceManager singletonIntance = null;
	private ConcurrencyManager cm;
	
	/**
	 * Creates the instance lazily on the first call and returns the same object afterwards.
	 */
	public static WorkflowServiceManager getInstance() {
		if ( singletonIntance == null ) {
			singletonIntance = new WorkflowServiceManager();
		}
		return singletonIntance;
	}
	
	public void initialize() throws Exception {
		logger.info("initializer():initialization start");
		
		try {
			initializeConfiguration();
			
			//Instantiate the WorkflowServiceProcessInitializer & ConcurrencyManager
			logger.info("initializeProcess():initialization Start");
			initializeProcess();
			logger.info("initializeProcess():initialization end");
			
		} catch (Exception e) {
			// Logs the failure and rethrows the same exception, so the caller still sees the
			// cause.
			logger.fatal("ServiceManagerA Manager intialization failed");
			throw e;
		}
		logger.info("initializer():initialization start End");
	}
	
	/**
	 * This method starts(initializes) and execute the process
	 */
	public void startProcess() {
		logger.info("Starting  ConcurrencyManager : cm.startProcess(); ");
		cm.startProcess();
	}
	
	/**
	 * This method stops the service.
	 */
	public void stopProcess() {
		cm.shutdownProcess();
	}
	
	private void initializeProcess() {
		
		logger.info("Instantiating ServiceAProcessInitializer");
		ProcessInitializer processInitializer =
			new WorkflowServiceProcessInitializer();
		
		logger.info("Instantiating ConcurrencyManager");
		// Only this step assigns cm, which is what startProcess and stopProcess depend on.
		cm = new ConcurrencyManager(processInitializer);
	}
	
	private void initializeConfiguration() throws Exception {
	}
}
