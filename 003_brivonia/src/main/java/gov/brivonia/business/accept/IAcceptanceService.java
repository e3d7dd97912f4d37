/*
 * Contract for accepting one submission, identified by its application id.
 */
package gov.brivonia.business.accept;

import org.springframework.dao.DataAccessException;

public interface IAcceptanceService {
    
    /**
     * Callers may see Spring's unchecked DataAccessException on data-layer failures.
     */
    public void acceptSubmission(String applicationId)throws DataAccessException;
}
