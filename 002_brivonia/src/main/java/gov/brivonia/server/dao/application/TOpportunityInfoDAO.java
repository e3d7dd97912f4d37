/*
 * Declares data access for TOpportunityInfo records: Long-id lookup with a lock flag, listing,
 * example matching, persist and remove. It adds two key-based searches shaped like those of
 * TOpportunityDAO, and every method declares InfrastructureException.
 */
package gov.brivonia.server.dao.application;

import gov.brivonia.server.valueObject.opportunity.TOpportunityInfo;

import java.util.List;

public interface TOpportunityInfoDAO {
      					  // TOpportunityInfoDAO Interface provides interface methods for  DAOs				 
		public TOpportunityInfo getTOpportunityInfoById(java.lang.Long id, boolean lock) throws gov.brivonia.server.InfrastructureException;

		public List findAll() throws gov.brivonia.server.InfrastructureException;

		public List findByExample(TOpportunityInfo tOpportunityInfo) throws gov.brivonia.server.InfrastructureException;

		public void makePersistent(TOpportunityInfo tOpportunityInfo) throws gov.brivonia.server.InfrastructureException;

		public void makeTransient(TOpportunityInfo tOpportunityInfo) throws gov.brivonia.server.InfrastructureException;
    
		/**
		 * The four-key search, category included, yields a List. getUniqueTOpportunityInfoByKeys
		 * below takes only opportunityID, cFDANumber and owningAgency and returns one
		 * TOpportunityInfo.
		 */
		public java.util.List getTOpportunityInfoByKeys (java.lang.String opportunityID, java.lang.String cFDANumber, java.lang.String owningAgency, java.lang.String category) throws gov.brivonia.server.InfrastructureException;

		public TOpportunityInfo getUniqueTOpportunityInfoByKeys(String opportunityID,String cFDANumber, String owningAgency) 
                                                                        throws gov.brivonia.server.InfrastructureException ;
}
