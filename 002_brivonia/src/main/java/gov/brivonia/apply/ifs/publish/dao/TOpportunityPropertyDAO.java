package gov.brivonia.apply.ifs.publish.dao;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TOpportunityProperty;

import java.util.List;

public interface TOpportunityPropertyDAO
{
	/**
	 * Takes no deep flag, unlike the synopsis and competition lookups, and unlike the lookup by
	 * opportunity number and posting agency code.
	 */
	public abstract TOpportunityProperty getTOpportunityPropertyById(java.lang.Long id) 
		throws DataAccessException;
	
	public abstract List findAll() throws DataAccessException;
	
	public abstract List findByExample(TOpportunityProperty example) throws DataAccessException;
	
	public abstract void addOppProperty(TOpportunityProperty oppProperty) throws DataAccessException;
	
	/**
	 * The updateOppProperty method is used solely to update the opportunity property table. There
	 * is no association to any other tables. 
	 * 
	 * Effect of Update: 
	 * When updating a property that has existing cfda's, the result will be the cfda's 
	 * will have to be reassociated to the new opp prop.
	 * 
	 * @param oppProperty  Entity Bean Key of the Opp Property Table
	 */
	public abstract void updateOppPropery(TOpportunityProperty oppProperty) 
		throws DataAccessException;
	
	
	/**
	 * Takes the property's Long id. A caller holding only the opportunity number and posting
	 * agency code can first call getTOpportunityPropertyIdByOppNumber, which returns null when no
	 * property matches, so check for null before deleting.
	 */
	public abstract void deleteOppProperty(java.lang.Long id) throws DataAccessException;
	
	/**
	 * Looks for an opport property with the given opp number and postingAgencyCode
	 * 
	 * @param oppNum
	 * @param postingAgencyCode
	 * @return opportunity property
	 * @throws DataAccessException
	 */
	public abstract TOpportunityProperty getTOpportunityPropertyByOppNumber(final String oppNum,
			final String postingAgencyCode) throws DataAccessException;

	/**
	 * Looks for an opport property with the given opp number and postingAgencyCode and returns the ID
	 * for that property
	 * 
	 * @param oppNum
	 * @param postingAgencyCode
	 * @return opportunity property id if one exists, else null
	 * @throws DataAccessException
	 */
	public abstract Long getTOpportunityPropertyIdByOppNumber(final String oppNum,
			final String postingAgencyCode) throws DataAccessException;
}
