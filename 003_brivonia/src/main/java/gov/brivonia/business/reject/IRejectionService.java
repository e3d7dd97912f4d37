/*
 * Rejects a submission identified by its tracking number, reporting failure as
 * GrantsBusinessException.
 */
package gov.brivonia.business.reject;

import gov.brivonia.business.exception.GrantsBusinessException;

public interface IRejectionService {
    
    public void rejectSubmission(String trackNo) throws GrantsBusinessException;
}
