package gov.brivonia.business.accept;

import gov.brivonia.business.exception.GrantsBusinessException;

/**
 * Persists the form data of an accepted submission.
 */
public interface AcceptanceDao {

    /**
     * This takes the form data and insert it into requisite tables.
     * 
     * @param formData
     */
    public void insertTformData(FormDataVO formData) throws GrantsBusinessException;
}
