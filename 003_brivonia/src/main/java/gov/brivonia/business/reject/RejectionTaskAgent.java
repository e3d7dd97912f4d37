package gov.brivonia.business.reject;

import gov.brivonia.framework.shared.concurrent.TaskAgent;
import gov.brivonia.framework.shared.util.ServiceUtil;

import org.apache.log4j.Logger;
import org.springframework.util.StringUtils;

/**
 * <p>RejectionTaskAgent
 * <br>Task agent that runs the RejectionService for the next tracking number the receipt and
 * acceptance services left in the status Rejecting.
 * @see RejectionService
 * 
 */
public class RejectionTaskAgent extends TaskAgent {
    private static final  Logger logger = Logger.getLogger(RejectionTaskAgent.class);
    private String serviceCode;

    private IRejectionService rejectionService;

    /**
     * A blank or null tracking number means there is no work, so the tick does nothing.
     */
    protected void runTask() {
        try {
            String trackingNum = ServiceUtil.getNextProcessId(serviceCode);
            if(StringUtils.hasText(trackingNum)){
                logger.error("--- rejection service[" + trackingNum + "]");
                rejectionService.rejectSubmission(trackingNum);
            }
        }
        catch (Throwable t) {
            logger.error("RejectionTask Error", t);
        }
    }

    public void setRejectionService(IRejectionService rejectionService) {
        this.rejectionService = rejectionService;
    }
    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }
}
