package gov.brivonia.business.receipt;

import gov.brivonia.framework.shared.concurrent.ConcurrencyManager;
import gov.brivonia.framework.shared.concurrent.ProcessInitializer;

import org.apache.log4j.Logger;

/**
 * Holds the ConcurrencyManager that runs the receipt processing in the background.
 */
public class ReceiptServiceManager {
	

	
private static Logger logger = Logger.getLogger(ReceiptServiceManager.class.getName());
	
	private static ReceiptServiceManager singletonIntance;
	private ConcurrencyManager cm;

	/**
	 * Creates the single instance on the first call.
	 */
	public static ReceiptServiceManager getInstance() {
		if (singletonIntance == null) {
			singletonIntance = new ReceiptServiceManager();
		}
		return singletonIntance;
	}

	/**
	 * Must run before startProcess or stopProcess, because cm stays null until initializeProcess
	 * sets it. Failures are logged and rethrown.
	 */
	public void initialize() throws Exception {

		logger.info("initializer():initialization start");

		try {
			initializeConfiguration();

			logger.info("initializeProcess():initialization Start");
			// initiliazing Receipt Service
			initializeProcess();
			logger.info("initializeProcess():initialization end");

		} catch (Exception e) {
			logger.fatal("ServiceManagerA Manager intialization failed");
			throw e;
		}

		logger.info("initializer():initialization start End");
	}

	/**
	 * Starts the background process for processing the receipt service
	 */
	public void startProcess() {
		logger.info("Starting  ConcurrencyManager : cm.startProcess(); ");
		cm.startProcess();
	}

	/**
	 * Stops the background process for processing the receipt service
	 */
	public void stopProcess() {
		cm.shutdownProcess();
	}

	/**
	 * Initializes the Receipt Service by setting up the Service process, Task
	 * Agent and Process Initializers.
	 */
	private void initializeProcess() {
		// instantiating the process initializer
		logger.info("Instantiating ServiceAProcessInitializer");
		ProcessInitializer processInitializer = new ReceiptServiceProcessInitializer();
		// instantiating ConcurrencyManager
		logger.info("Instantiating ConcurrencyManager");
		// Replaces any earlier manager, so calling initialize twice drops the reference to the
		// first one.
		cm = new ConcurrencyManager(processInitializer);
	}

	/**
	 * Place for configuration level tasks; currently does nothing.
	 */
	private void initializeConfiguration() throws Exception {
	}

}
