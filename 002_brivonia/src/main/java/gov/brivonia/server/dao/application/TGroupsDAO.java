/*
 * Declares data access for TGroups records, which, unlike the other DAOs here, are keyed by a
 * String id. Besides lookup, listing, example matching, persist and remove, it offers a boolean
 * existence check by group id.
 */
package gov.brivonia.server.dao.application;

import gov.brivonia.server.valueObject.opportunity.TGroups;

import java.util.List;

public interface TGroupsDAO {
      					  // TGroupsDAO Interface provides interface methods for  DAOs				 
		public TGroups getTGroupsById(java.lang.String id, boolean lock) throws gov.brivonia.server.InfrastructureException;

		public List findAll() throws gov.brivonia.server.InfrastructureException;

		public List findByExample(TGroups tGroups) throws gov.brivonia.server.InfrastructureException;

		public void makePersistent(TGroups tGroups) throws gov.brivonia.server.InfrastructureException;

		public void makeTransient(TGroups tGroups) throws gov.brivonia.server.InfrastructureException;
                
                /**
                 * Answers with a boolean rather than the record, for callers that only need to
                 * know whether the id is present.
                 */
                public boolean isGroupsExisted(String pGroupID) throws gov.brivonia.server.InfrastructureException;

}
