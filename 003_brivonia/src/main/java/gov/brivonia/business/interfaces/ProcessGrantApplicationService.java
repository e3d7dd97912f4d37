/*
 * Contract for processing a grant application: loading it by ID, validating it, storing its XML,
 * attachments and form data, and logging errors.
 */
package gov.brivonia.business.interfaces;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.vo.GrantApplicationVO;

public interface ProcessGrantApplicationService {
	
	
	public GrantApplicationVO obtainGrantApplication(String grantApplicationId) throws GrantsBusinessException;
	
	public void validateApplication(GrantApplicationVO grantApplicationVO) throws GrantsBusinessException;
	
	public void insertXMLAndAttachments(GrantApplicationVO grantApplicationVO) throws GrantsBusinessException;
	
	public void insertTFormData (GrantApplicationVO grantApplicationVO) throws GrantsBusinessException;
	
	/**
	 * The fully qualified name refers to the persistence Error type, not java.lang.Error.
	 */
	public void logErrors(gov.brivonia.framework.shared.persistence.Error er) throws GrantsBusinessException;

}
