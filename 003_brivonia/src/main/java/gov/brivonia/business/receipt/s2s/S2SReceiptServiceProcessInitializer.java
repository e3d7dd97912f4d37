/*
 * Supplies the S2S receipt service's worker settings and creates its task agents. The settings are
 * the concurrency limit, the initial delay and the monitor interval. Each getter reads its value
 * from the database on every call, using the fixed system id and service code below as the lookup
 * key. A built-in default applies when a property row is absent. Any present value that is not an
 * integer throws NumberFormatException to the caller.
 */
package gov.brivonia.business.receipt.s2s;

import gov.brivonia.framework.shared.concurrent.ProcessInitializer;
import gov.brivonia.framework.shared.concurrent.TaskAgent;
import gov.brivonia.framework.shared.persistence.Property;
import gov.brivonia.framework.shared.util.ServiceUtil;

import org.apache.log4j.Logger;

public class S2SReceiptServiceProcessInitializer implements ProcessInitializer {


	private static Logger log = Logger.getLogger(S2SReceiptServiceProcessInitializer.class.getName());

	/** The constant that represents the system id of this service */
	private String systemId = "AT07";
	
	/** The constant that represents the service code for this service */
	private String serviceCode = "S2SRECEIPT";
	
    
    /**
     * Creates a new S2SReceiptServiceProcessInitializer.
     */
    public S2SReceiptServiceProcessInitializer() {

    }

    /**
     * Returns a fresh agent on each call, so agents share no instance state through this
     * initializer.
     */
    public TaskAgent createProcessAgent() {
        return new S2SReceiptServiceTaskAgent();
    }

    /**
     * Uses CONCURRENCY_LEVEL, or DEFAULT_CONCURRENCY_LEVEL when it is absent, or 0 when both are
     * absent. The result is then capped by MAX_ALLOWED_CONCURRENCY_LEVEL, so 8 with a cap of 5
     * gives 5. A missing cap leaves the result uncapped. A non-numeric value throws
     * NumberFormatException.
     */
    public int getMaxConcurrencyLevel() {
        int concurrencyLevel = 0;
        int defaultConcurrencyLevel = 0;
        int maxConcurrLevel = 0;

        // The default is read before CONCURRENCY_LEVEL so that it can stand in when that row is
        // missing.
        Property property = ServiceUtil.getPropertyFromDB(this.systemId,this.serviceCode, "DEFAULT_CONCURRENCY_LEVEL");
        log.debug("DEFAULT_CONCURRENCY_LEVEL=" + (property != null ? property.getParameterText() : null));

        if(property != null)
            defaultConcurrencyLevel = Integer.parseInt(property.getParameterText());

        property = ServiceUtil.getPropertyFromDB(this.systemId,this.serviceCode, "CONCURRENCY_LEVEL");

        log.debug("CONCURRENCY_LEVEL property=" + (property != null ? property.getParameterText() : null));
        
        if(property != null)
            concurrencyLevel = Integer.parseInt(property.getParameterText());
        else
            concurrencyLevel = defaultConcurrencyLevel;

        property = ServiceUtil.getPropertyFromDB(this.systemId,this.serviceCode, "MAX_ALLOWED_CONCURRENCY_LEVEL");

        log.debug("MAX_ALLOWED_CONCURRENCY_LEVEL=" + (property != null ? property.getParameterText() : null));

        // Without a cap row the cap equals the chosen level, so the comparison below never lowers
        // it.
        if(property != null)
            maxConcurrLevel = Integer.parseInt(property.getParameterText());
        else
            maxConcurrLevel = concurrencyLevel;

        if(concurrencyLevel > maxConcurrLevel)
            concurrencyLevel = maxConcurrLevel;

        log.debug("getMaxConcurrencyLevel(): Concurrency level value ->" + concurrencyLevel);

        return concurrencyLevel;
    }

    public int getProcessInitialDelay() {
        // Used as is when PROCESS_INITIAL_DELAY is absent; a present row replaces it, including
        // with zero or a negative number.
        int initialDelay = 5;

        Property property = ServiceUtil.getPropertyFromDB(this.systemId,this.serviceCode, "PROCESS_INITIAL_DELAY");
        
        log.debug("PROCESS_INITIAL_DELAY=" + (property != null ? property.getParameterText() : null));

        if(property != null)
            initialDelay = Integer.parseInt(property.getParameterText());

        return initialDelay;
    }

    public int getProcessMonitorInterval() {
        // Used as is when the POLL_INTERVAL row is absent.
        int pollIntervalSecs = 4;

        Property property = ServiceUtil.getPropertyFromDB(this.systemId,this.serviceCode, "POLL_INTERVAL");

        log.debug("PROCESS_POLL_INTERVAL=" + (property != null ? property.getParameterText() : null));

        if(property != null)
            pollIntervalSecs = Integer.parseInt(property.getParameterText());

        return pollIntervalSecs;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getSystemId() {
        return systemId;
    }
}
