package gov.brivonia.business.interfaces;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.vo.GrantApplicationVO;

/**
 * This class processes n grant application.
 */
public interface ProcessGrantApplicationService{
    /**
     * Gets the specified grant application
     * @param oid
     * @return
     */
    public GrantApplicationVO obtainGrantApplication(String oid) 
    	throws GrantsBusinessException;
    
    /**
     * Performs validation of the specified grant application
     * @param gvo
     */
    public void validateApplication(GrantApplicationVO gvo)
    	throws GrantsBusinessException;
    
    /**
     * Logs errors associated with the grant application
     * @param err
     */
    public void logErrors(gov.brivonia.framework.shared.persistence.Error err)
    	throws GrantsBusinessException;

}
