/*
 * Declares data access for opportunity instructions: lookup of a TInstructions or a
 * TInstructionsInfo by Long id with a lock flag, listing, example matching, persist, remove, and
 * bulk removal by opportunityID or by opportunityPropID.
 */
package gov.brivonia.server.dao.application;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.server.valueObject.opportunity.TInstructions;
import gov.brivonia.server.valueObject.opportunity.TInstructionsInfo;

import java.util.List;

public interface TInstructionsDAO {
      					  // TInstructionsDAO Interface provides interface methods for  DAOs				 
		public TInstructions getTInstructionsById(java.lang.Long id, boolean lock) throws gov.brivonia.server.InfrastructureException;

		/**
		 * Uses the same Long id and lock flag as getTInstructionsById but returns the
		 * TInstructionsInfo type.
		 */
		public TInstructionsInfo getTInstructionsInfoById(java.lang.Long id, boolean lock) throws gov.brivonia.server.InfrastructureException;

		public List findAll() throws gov.brivonia.server.InfrastructureException;

		public List findByExample(TInstructions tInstructions) throws gov.brivonia.server.InfrastructureException;

		public void makePersistent(TInstructions tInstructions) throws gov.brivonia.server.InfrastructureException;

		public void makeTransient(TInstructions tInstructions) throws gov.brivonia.server.InfrastructureException;
                
        public void deleteByOpportunityID(Long opportunityID) throws gov.brivonia.server.InfrastructureException;
    
	/**
	 * Unlike the rest of this interface, it declares the DataAccessException from the apply.ifs
	 * exception package rather than InfrastructureException, so callers need a separate catch.
	 */
	public void deleteByOpportunityPropID(Long opportunityPropID)  throws DataAccessException;

}
