/*
 * Declares data access for TPackages records: Long-id lookup with a lock flag, listing, example
 * matching, persist, remove, and bulk removal by opportunityID or by opportunityPropID.
 */
package gov.brivonia.server.dao.application;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.server.valueObject.opportunity.TPackageTimestampView;
import gov.brivonia.server.valueObject.opportunity.TPackages;

import java.util.List;

public interface TPackagesDAO {
      					  // TPackagesDAO Interface provides interface methods for  DAOs				 
		public TPackages getTPackagesById(java.lang.Long id, boolean lock) throws gov.brivonia.server.InfrastructureException;

		public List findAll() throws gov.brivonia.server.InfrastructureException;
                
                /**
                 * Returns a TPackageTimestampView rather than a TPackages, looked up by
                 * opportunity id with the same lock flag as the id lookup.
                 */
                public TPackageTimestampView findTimestampViewByOpportunityID(java.lang.Long opportunityID, boolean lock) throws gov.brivonia.server.InfrastructureException;

		public List findByExample(TPackages tPackages) throws gov.brivonia.server.InfrastructureException;

		public void makePersistent(TPackages tPackages) throws gov.brivonia.server.InfrastructureException;

		public void makeTransient(TPackages tPackages) throws gov.brivonia.server.InfrastructureException;

		public void deleteByOpportunityID(Long opportunityID) throws gov.brivonia.server.InfrastructureException;

		/**
		 * Declares the apply.ifs DataAccessException instead of InfrastructureException, unlike
		 * its sibling deleteByOpportunityID.
		 */
		public void deleteByOpportunityPropID(Long opportunityPropID)  throws DataAccessException;
}
