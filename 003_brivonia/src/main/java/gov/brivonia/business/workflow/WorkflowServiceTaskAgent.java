package gov.brivonia.business.workflow;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.factory.BusinessFactory;
import gov.brivonia.business.interfaces.WorkflowServiceContract;
import gov.brivonia.framework.shared.concurrent.TaskAgent;
import gov.brivonia.framework.shared.util.ServiceUtil;

import org.apache.log4j.Logger;

/**
 * Picks the next receipt id to process and runs the workflow service on it
 */
public class WorkflowServiceTaskAgent extends TaskAgent {
	
	private static Logger logger = Logger
			.getLogger(WorkflowServiceTaskAgent.class.getName());
	// constructor
	public WorkflowServiceTaskAgent() {
	}

	/**
	 * Main run method to pick a next receiptid from the DB and execute the
	 * process method of the workflow service to do the necessary processing.
	 */

	protected void runTask() {
		Thread.currentThread();

		WorkflowServiceContract service = null;
		String receiptId = null;
		BusinessFactory factory = null;
		try {
			// A null id means nothing is queued for WORKFLOW, so this run does nothing.
			receiptId = ServiceUtil.getNextProcessId("WORKFLOW");

			if (receiptId != null) {
				logger.error("After next ServiceUtil.getNextProcessId in WorkflowServiceTaskAgent receipt Id"
								+ receiptId);
				factory = BusinessFactory.getInstance();
				logger.error("After Factory ");
				// The service is fetched from the factory on every run that has a receipt.
				service = factory.getWorkflowServiceContract();
				logger.error("After WorkflowServiceContract ");				
				service.process(receiptId);
			}
		} catch (GrantsBusinessException ex) {
			logger.error(ex.getMessage() + ex.toString());
		} catch (Exception ex) {
			logger.error(ex.getMessage() + ex.toString());
		}
	}
}
