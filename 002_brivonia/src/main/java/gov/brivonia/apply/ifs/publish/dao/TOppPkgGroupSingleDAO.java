/*
 * Declares a single operation: deleting records by opportunity property id.
 */
package gov.brivonia.apply.ifs.publish.dao;

import gov.brivonia.apply.ifs.exception.DataAccessException;

public interface TOppPkgGroupSingleDAO 
{
	public abstract void deleteByOpportunityPropID(Long opportunityPropId) 
		throws DataAccessException;
}
