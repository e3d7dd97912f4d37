/*
 * Runs one polling step of the receipt service: it asks for the next queued "RECEIPT" id and, when
 * one comes back, builds a ReceiptServiceContract from BusinessFactory around a
 * ProcessGrantApplicationService and passes the id to process. Every Exception, including a
 * rejected receipt's GrantsBusinessException, is logged and swallowed, so runTask returns
 * normally.
 */
package gov.brivonia.business.receipt;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.factory.BusinessFactory;
import gov.brivonia.business.interfaces.ProcessGrantApplicationService;
import gov.brivonia.business.interfaces.ReceiptServiceContract;
import gov.brivonia.framework.shared.concurrent.TaskAgent;
import gov.brivonia.framework.shared.util.ServiceUtil;

import org.apache.log4j.Logger;

public class ReceiptServiceTaskAgent extends TaskAgent {
	

private static Logger logger = Logger.getLogger(ReceiptServiceTaskAgent.class.getName());
	
	@Override
	protected void runTask() {
		
		Thread.currentThread();
		ReceiptServiceContract service = null;
		String receiptId = null;
		BusinessFactory factory = null;
		
		try {			
			receiptId = ServiceUtil.getNextProcessId("RECEIPT");

			// A null id means nothing is waiting, and the step does nothing.
			if (receiptId != null) {
				logger.error("After next ServiceUtil.getNextProcessId in ReceiptServiceTaskAgent receipt Id"+receiptId);

				// Creating Receipt Service Object
				factory = BusinessFactory.getInstance();
				ProcessGrantApplicationService pas = factory.getProcessGrantApplicationService();
				service = factory.getReceiptServiceContract(pas);

				// Processing the received application
				logger.error(" Before receipt service call ");
				service.process(receiptId);
				logger.error(" After receipt service call ");
			}

		} catch (GrantsBusinessException ex) {
			logger.error(ex.getMessage() + ex.toString());

		} catch (Exception ex) {
			logger.error(ex.getMessage() + ex.toString());

		}
	}
}
