package gov.brivonia.apply.ifs.publish.dao;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;

/**
 * OpportunityOnlyDAO is designed for accessing only opportunities when the associated
 * competitions need not be loaded or otherwise changed.
 */
public interface OpportunityOnlyDAO
{
	/*
	 * Create a new Opportunity
	 */
	public abstract void addOpportunity(Opportunity opportunity) throws DataAccessException;
	
	/*
	 * Update an Opportunity
	 */
	public abstract void updateOpportunity(Opportunity opportunity) throws DataAccessException;
	
	/*
	 * Delete an Opportunity
	 */
	public abstract void deleteOpportunity(Long id) throws DataAccessException;
	
	/*
	 * Get an Opportunity
	 */
	public abstract Opportunity getOpportunity(Long id) throws DataAccessException;
}
