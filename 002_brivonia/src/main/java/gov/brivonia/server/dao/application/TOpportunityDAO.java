/*
 * Declares data access for TOpportunity records: Long-id lookup with a lock flag, listing, example
 * matching, insert, update, persist, remove and two key-based searches. Every method declares
 * InfrastructureException.
 */
package gov.brivonia.server.dao.application;

import gov.brivonia.server.valueObject.opportunity.TOpportunity;

import java.util.List;

public interface TOpportunityDAO {
	// TOpportunityDAO Interface provides interface methods for  DAOs				
	public TOpportunity getTOpportunityById(java.lang.Long opportunityID, boolean lock) throws gov.brivonia.server.InfrastructureException;

	public List findAll() throws gov.brivonia.server.InfrastructureException;

	public List findByExample(TOpportunity tOpportunity) throws gov.brivonia.server.InfrastructureException;

	/**
	 * Separate add and update entries sit beside makePersistent, so a caller can ask for an insert
	 * or an update explicitly.
	 */
	public void add(TOpportunity tOpportunity) throws gov.brivonia.server.InfrastructureException;

	public void update(TOpportunity tOpportunity) throws gov.brivonia.server.InfrastructureException;
    
    public void makePersistent(TOpportunity tOpportunity) throws gov.brivonia.server.InfrastructureException;

	public void makeTransient(TOpportunity tOpportunity) throws gov.brivonia.server.InfrastructureException;
    
    /**
     * Matches on four strings, category included, and returns a List. getUniqueTOpportunityByKeys
     * leaves out category and returns a single TOpportunity.
     */
    public java.util.List getTOpportunityByKeys (java.lang.String opportunityID, java.lang.String cFDANumber, java.lang.String owningAgency, java.lang.String category) throws gov.brivonia.server.InfrastructureException ;

	public TOpportunity getUniqueTOpportunityByKeys(String opportunityID,String cFDANumber, String owningAgency) 
                     throws gov.brivonia.server.InfrastructureException ;
}
