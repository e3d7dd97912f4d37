/*
 * Checks a list of attachments against an opportunity key, returning a boolean or throwing
 * GrantsBusinessException.
 */
package gov.brivonia.business.interfaces;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.server.appsys.opps.OpportunityKey;

import java.util.List;

public interface ValidateFormService {

	public boolean validateForms(OpportunityKey key, List attachListRequest) 
			throws GrantsBusinessException; 

}
