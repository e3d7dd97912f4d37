package gov.brivonia.server.dao.application;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.valueObject.opportunity.TStatus;

import java.util.List;

/**
 * Interface access to TStatus from the valueObject.opportunity package, looked up by a status code
 * string. It is separate from the JDBC class TStatusDao, whose name differs only in letter case.
 */
public interface TStatusDAO {
    /**
    * Returns an object of type <code>TStatus</code> by status code from TStatus.
    *
    * @param statusCode status code
    * @return TStatus
    */    
    public TStatus getTStatusById(String statusCode, boolean lock)
    throws InfrastructureException;

    /**
    * Returns all rows from Table TStatus as <code>List</code>.
    *
    * @return List
    */
    public List findAll()
    throws InfrastructureException;

    public List findByExample(TStatus instance)
    throws InfrastructureException;

    /**
    * Save an object of type TStatus to table TStatus.
    */
    public void makePersistent(TStatus transientInstance)
    throws InfrastructureException;

    /**
    * Delete an object of type TStatus from table TStatus.
    */
    public void makeTransient(TStatus persistentInstance)
    throws InfrastructureException;
    
    /**
    * 
    * Check if status exists
    * 
    * @param statusCode status code
    * @return boolean to indicate if status exists
    */
    public boolean isStatusExisted(String statusCode)
    throws InfrastructureException;
    
}
