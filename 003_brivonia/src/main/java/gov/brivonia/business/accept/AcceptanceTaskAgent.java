/*
 * Each run asks ServiceUtil for the next process ID under the configured service code, and passes
 * a non-blank result to AcceptanceService.acceptSubmission. Any Throwable is caught and logged, so
 * one failed submission does not end the run with an exception. systemId is only stored and
 * returned.
 */
package gov.brivonia.business.accept;

import gov.brivonia.framework.shared.concurrent.TaskAgent;
import gov.brivonia.framework.shared.util.ServiceUtil;

import org.apache.log4j.Logger;
import org.springframework.util.StringUtils;

/**
 * <p>AcceptanceTaskAgent
 * <br>Task agent that runs the AcceptanceService for the next tracking number.
 * @see AcceptanceService
 * 
 */
public class AcceptanceTaskAgent extends TaskAgent {
    private static final  Logger logger = Logger.getLogger(AcceptanceTaskAgent.class);
    private String systemId;
    private String serviceCode;
    
    /**
	 * acceptanceService is AcceptanceService class instance
	 * @see AcceptanceService
	 */
    private AcceptanceService acceptanceService;
    
    protected void runTask() {
        try {
            String trackingNum = ServiceUtil.getNextProcessId(serviceCode);
            // A null or blank ID means no acceptance is attempted on this run.
            if(StringUtils.hasText(trackingNum)){
    			logger.error("--- acceptance service[" + trackingNum + "]");                    	        
                acceptanceService.acceptSubmission(trackingNum);
            }
        }
        catch (Throwable t) {
            logger.error("AcceptanceTask Error", t);
        }
    }
    

    public AcceptanceService getAcceptanceService() {
        return acceptanceService;
    }
    public void setAcceptanceService(AcceptanceService acceptanceService) {
        this.acceptanceService = acceptanceService;
    }
    public String getServiceCode() {
        return serviceCode;
    }
    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }
    public String getSystemId() {
        return systemId;
    }
    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

}
