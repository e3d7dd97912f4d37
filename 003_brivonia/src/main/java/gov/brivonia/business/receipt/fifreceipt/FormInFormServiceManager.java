package gov.brivonia.business.receipt.fifreceipt;

import gov.brivonia.business.receipt.ReceiptServiceManager;
import gov.brivonia.framework.shared.concurrent.ConcurrencyManager;
import gov.brivonia.framework.shared.concurrent.ProcessInitializer;

import org.apache.log4j.Logger;

/**
 * This is the singleton class that initializes that information concerned with
 * manager.
 */
public class FormInFormServiceManager {

  private static Logger logger = Logger.getLogger(ReceiptServiceManager.class.getName());

  private static FormInFormServiceManager singletonIntance ;

  private ConcurrencyManager cm;

  /** Creates a new instance of FormInFormServiceManager */
  public FormInFormServiceManager() {
  }

  /**
   * An well known abstraction to return the singleton instance
   * @return FormInFormServiceManager singletonIntance
   */
  public static FormInFormServiceManager getInstance() {
    // Created on first call; later calls return the same instance.
    if( singletonIntance == null ) {
      singletonIntance = new FormInFormServiceManager();
    }
    return singletonIntance;
  }

  /**
   * Must finish before startProcess or stopProcess, because cm is assigned only here. A failure is
   * logged as fatal and rethrown unchanged.
   */
  public void initialize()
      throws
          Exception
  {
    logger.info("initializer():initialization start");
    try {
      // Configuration runs before the initializer is built. It currently does nothing and throws
      // nothing.
      initializeConfiguration();
      logger.info("initializeProcess():initialization Start");
      initializeProcess();
      logger.info("initializeProcess():initialization end");
    }catch(Exception e) {
      logger.fatal("ServiceManagerA Manager intialization failed");
      throw e;
    }
    logger.info("initializer():initialization start End");
  }
  /**
   * Starts the concurrency manager.
   */
  public void startProcess() {
    logger.info("Starting  ConcurrencyManager : cm.startProcess(); ");
    //start the process.
    cm.startProcess();
  }

  public void stopProcess() {
    cm.shutdownProcess();
  }
  /**
   * it initializes the process initializer.
   */
  private void initializeProcess() {
    logger.info("Instantiating ServiceAProcessInitializer");
    ProcessInitializer processInitializer = new FormInFormServiceProcessInitializer();

    logger.info("Instantiating ConcurrencyManager");
    // Each call replaces cm with a new ConcurrencyManager built from a fresh initializer.
    cm = new ConcurrencyManager(processInitializer);
  }
  /**
   * Dummy function for initializing the configuration of the object mgr.
   */
  private void initializeConfiguration() throws Exception{
  }
}
