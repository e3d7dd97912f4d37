/*
 * Contract for a service that returns the file attachments of a PDF document as a list.
 */
package gov.brivonia.business.interfaces;

import gov.brivonia.business.exception.GrantsBusinessException;

import java.util.List;

public interface GrantsPDFDocumentService {
	
	
	/**
	 * @return List
	 * @throws GrantsBusinessException
	 */
   public List getFileAttachments() throws GrantsBusinessException;
	
}
