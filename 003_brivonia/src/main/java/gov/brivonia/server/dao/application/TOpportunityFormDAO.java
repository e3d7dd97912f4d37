package gov.brivonia.server.dao.application;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.valueObject.opportunity.TOpportunityForm;
import gov.brivonia.server.valueObject.opportunity.TOpportunityFormPK;

import java.util.List;

/**
 * DAO for TOpportunityForm rows keyed by TOpportunityFormPK. Removal by opportunity ID reports
 * InfrastructureException, while removal by opportunity property ID reports DataAccessException
 * from gov.brivonia.apply.ifs.exception. Callers deleting both ways must handle both types.
 */
public interface TOpportunityFormDAO {
    /**
    * Returns an object of type <code>TOpportunityForm</code> by <code>primaryKey</code> from TOpportunityForm.
    *
    * @param primaryKey TOpportunityFormPK
    * @return TOpportunityForm
    */    
    public TOpportunityForm getTOpportunityFormById(TOpportunityFormPK primaryKey, boolean lock)
    throws InfrastructureException;

    /**
    * Returns all rows from Table TOpportunityForm as <code>List</code>.
    *
    * @return List
    */
    public List findAll()
    throws InfrastructureException;

    /**
     * Query by example. Which fields take part in matching is decided by the implementation.
     */
    public List findByExample(TOpportunityForm instance) throws InfrastructureException;

    /**
    * Save an object of type TOpportunityForm to table TOpportunityForm.
    */
    public void makePersistent(TOpportunityForm transientInstance)
    throws InfrastructureException;

    /**
    * Delete an object of type TOpportunityForm from table TOpportunityForm.
    */
    public void makeTransient(TOpportunityForm persistentInstance)
    throws InfrastructureException;
    
    /**
    * Delete multiple objects of type TOpportunityForm from table TOpportunityForm.
    */
    public void deleteByOpportunityID(Long opportunityID)
    throws InfrastructureException;

    /**
     * Delete multiple objects of type TOpportunityForm from table TOpportunityForm.
     * @throws DataAccessException 
     */
     public void deleteByOpportunityPropID(Long opPropID)
     throws DataAccessException;
}
