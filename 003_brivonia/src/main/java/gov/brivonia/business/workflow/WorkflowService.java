package gov.brivonia.business.workflow;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.interfaces.WorkflowRuleService;
import gov.brivonia.business.interfaces.WorkflowServiceContract;

import org.apache.log4j.Logger;

/**
 * Runs the workflow rules for a receipt id through the workflow rule service.
 */
public class WorkflowService implements WorkflowServiceContract {

	
	private static Logger logger = Logger.getLogger(WorkflowService.class.getName());

	protected WorkflowRuleService workflowRuleService;

	public WorkflowService() {
		super();
	}

	public WorkflowService(WorkflowRuleService ws) {
		this.workflowRuleService = ws;
	}

	public WorkflowRuleService getWorkflowRuleService() {
		return workflowRuleService;
	}

	public void setWorkflowRuleService(WorkflowRuleService workflowRuleService) {
		this.workflowRuleService = workflowRuleService;
	}
	
	/**
	 * This method is entry point for service that starts the process of
	 * performing workflow rules for the given receipt id
	 */
	public void process(String receiptId) throws GrantsBusinessException {
		
		logger.info("In process method of WorkflowService class");

		// Only null is rejected here; an empty id is passed on to the rule service.
		if (receiptId == null) {
			throw new GrantsBusinessException(
					"Cannot begin workflow process -- Receipt Id cannot be null");
		}
		// Any exception, unchecked ones included, is wrapped with its message and cause. That
		// includes a NullPointerException when no rule service was set.
		try {
			this.workflowRuleService.obtainWFProcess(receiptId);
		} catch (Exception ex) {
			
		throw new GrantsBusinessException(
					ex.getMessage(), ex);
		}
	}
}
