package gov.brivonia.business.receipt.s2s;

import gov.brivonia.framework.shared.concurrent.ConcurrencyManager;
import gov.brivonia.framework.shared.concurrent.ProcessInitializer;

import org.apache.log4j.Logger;

/**
 * Holds the single ConcurrencyManager that drives S2S receipt processing.
 */
public class S2SReceiptServiceManager 
{
    private static final Logger log = 
        Logger.getLogger(S2SReceiptServiceManager.class.getName());
   
    private static S2SReceiptServiceManager singletonIntance;

    private ConcurrencyManager cm;

    /**
     * Returns the singleton instance of this class.  
     * 
     * @return Returns the singleton instance of this class.
     */
    public static S2SReceiptServiceManager getInstance()
    {
        if(singletonIntance == null)
        {
            singletonIntance = new S2SReceiptServiceManager();
        }

        return singletonIntance;
    }

    /**
     * Initializes the configuration and the concurrency manager.
     * 
     * @throws Exception
     */
    public void initialize() throws Exception
    {
        log.info("Begin initialization");

        try
        {
            initializeConfiguration();
            log.info("initializeProcess():initialization Start");
            initializeProcess();
            log.info("initializeProcess():initialization end");
        }
        catch (Exception e)
        {
            log.fatal("S2SReceipt Manager intialization failed:" + e.getMessage());
            throw e;
        }

        log.info("Initialization completed");
    }
    

    /**
     * Starts the S2S receipt process through the concurrency manager.
     */
    public void startProcess()
    {
        log.info("start process");
        cm.startProcess();
    }

    /**
     * Shuts down the S2S receipt process through the concurrency manager.
     */
    public void stopProcess()
    {
        cm.shutdownProcess();
    }
    
    /**
     * Creates the Concurrency Manager with the S2S receipt process initializer.
     */
     private void initializeProcess()
     {
         log.info("Initialize process begin");
         
         ProcessInitializer processInitializer = 
             new S2SReceiptServiceProcessInitializer();
         
         log.info("Instantiating ConcurrencyManager with processInitializer=" + processInitializer);
         this.cm = new ConcurrencyManager(processInitializer);

         log.info("Initialize process successful");
     }
    
    
    private void initializeConfiguration() throws Exception
    { }
}
