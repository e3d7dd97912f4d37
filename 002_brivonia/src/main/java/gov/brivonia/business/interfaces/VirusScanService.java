/*
 * Scans the attachments of one offering, identified by a string ID, returning a boolean.
 */
package gov.brivonia.business.interfaces;

import gov.brivonia.business.exception.GrantsBusinessException;

public interface VirusScanService {
	
	public boolean scanAttachmentsForVirus(String offeringID) throws GrantsBusinessException;
}
