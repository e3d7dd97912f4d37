package gov.brivonia.business.interfaces;

import gov.brivonia.business.exception.GrantsBusinessException;

/**
 * Interface to process the workflow rule on grant application
 */
public interface WorkflowRuleService {
	
	/**
	 * Maps an organization DUNS to an int identifying a workflow process.
	 */
	public int obtainWFProcess(String organizationDUNS) throws GrantsBusinessException;
}
