/*
 * Processes one pending S2S receipt per run. It asks ServiceUtil for the next id queued under the
 * S2SRECEIPT code and, if there is one, builds the receipt service through BusinessFactory and
 * hands it the id. Any failure marks the application as rejecting and writes an error record tied
 * to the receipt id. A null id ends the run with no other calls.
 */
package gov.brivonia.business.receipt.s2s;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.factory.BusinessFactory;
import gov.brivonia.business.interfaces.ProcessGrantApplicationService;
import gov.brivonia.business.interfaces.ReceiptServiceContract;
import gov.brivonia.framework.shared.concurrent.TaskAgent;
import gov.brivonia.framework.shared.persistence.Error;
import gov.brivonia.framework.shared.util.ServiceUtil;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Task agent that picks up the next S2S receipt and runs it through the receipt service.
 */

public class S2SReceiptServiceTaskAgent extends TaskAgent {
    private static final Logger log = Logger.getLogger(S2SReceiptServiceTaskAgent.class.getName());

    public S2SReceiptServiceTaskAgent() {
        super();

    }

    /**
     * Runs once per scheduling by the framework; a new factory lookup and service are obtained on
     * every run that has work.
     */
    protected void runTask() {
        Thread.currentThread();

        // call receipt service

        ReceiptServiceContract service = null;
        String receiptId = null;
        BusinessFactory factory = null;

        String errorMsg = null;

        try {

            // A null result means nothing is queued, and the run ends without touching status or
            // the error log.
            receiptId = ServiceUtil.getNextProcessId("S2SRECEIPT");
            if (receiptId != null) {

                log.debug("Receipt Id=" + receiptId);

                factory = BusinessFactory.getInstance();

                // Get application service layer
                
                ProcessGrantApplicationService pas = factory.getProcessGrantApplicationService();

                log.debug("Get S2SReceiptService from BusinessFactory");
                service = factory.getS2SReceiptServiceContract(pas);
                log.debug("S2SReceiptService created ... now process");
                service.process(receiptId);
            }

        } catch (GrantsBusinessException ex) {
            // This catch only changes the message prefix; the handling matches the general catch
            // below, which must stay after it.
            errorMsg = "GrantsBusinessException caught:" + ex.getMessage();
            log.error(errorMsg);
            try {
                // If getNextProcessId itself threw, receiptId is still null and is passed as is. A
                // failed status update is only logged, so the error record below is still written.
                ServiceUtil.updateApplicationStatus("Rejecting",receiptId,"","REJECTION");
            } catch (Exception updateEx) {
                log.error("Exception caught trying to update application status:" + updateEx.getMessage());
            }

            // This call is not guarded, so an exception from logError leaves runTask.
            ServiceUtil.logError(this.getErrorObj(receiptId, errorMsg));

        } catch (Exception ex) {
            errorMsg = "Exception caught:" + ex.getMessage();
            log.error(errorMsg);
            try {
                ServiceUtil.updateApplicationStatus("Rejecting",receiptId,"","REJECTION");
            } catch (Exception updateEx) {
                log.error("Exception caught trying to update application status:" + updateEx.getMessage());
            }


            ServiceUtil.logError(this.getErrorObj(receiptId,errorMsg));

        } 
    }

    /**
     * Builds the record written to the error log: error code 1, a fixed item id, the S2SRECEIPT
     * service code, REJECTION in the system id field, and the receipt id as tracking number.
     */
    private Error getErrorObj(final String receiptId, final String errorMsg) {
        log.error("Creating Error object for receiptId [" + receiptId + "] and errorMsg=" + errorMsg);

        Error error = new Error();

        error.setErrorDate(new Date());
        error.setItemId("Receiving Service Problem");
        error.setErrorCode(new Long(1L));
        error.setErrorMessage(errorMsg);
        error.setServiceCode("S2SRECEIPT");
        error.setSystemId("REJECTION");
        error.setTrackingNumber(receiptId);

        return (error);
    }

}
