package gov.brivonia.apply.ifs.publish.dao;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.bo.Synopsis;

/**
 * Works on the Opportunity and Synopsis business objects rather than table rows. Both getters are
 * keyed by the opportunity id, and deleteSynopsis takes a whole Opportunity, so its
 * OpportunityIdentifier must be set before the call. The add and update methods that take a
 * Synopsis store only the synopsis itself. Saving attachments and the opportunity needs
 * addOppSynopsis, which never removes attachments that were dropped.
 */
public interface SynopsisDAO
{
	/**
	 * addSynopsis saves a synopsis in the database but does not take any of
	 * the synopsis' other aspects into account. In other words, specialized
	 * IDs and other attributes are not saved.
	 */
	public void addSynopsis(Synopsis synopsis) throws DataAccessException;
	
	/**
	 * addOppSynopsis saves an opportunity in the database with its synopsis
	 * and attachments. If the opportunity already exists in the database,
	 * then it updates the opportunity and synopsis but it does not remove
	 * synopsis attachments that are no longer in the opportunity.
	 */
	public void addOppSynopsis(Opportunity opportunity) throws DataAccessException;
	
	/**
	 * updateSynopsis saves a synopsis in the database but does not take any of
	 * the synopsis' other aspects into account. In other words, specialized
	 * IDs and attributes are not saved.
	 */
	public void updateSynopsis(Synopsis synopsis) throws DataAccessException;
	
	/**
	 * deleteSynopsis removes all parts of a synopsis (opportunity description,
	 * applicant types, CFDA numbers, attachments, etc...) with the exception of
	 * the Competition details.
	 * 
	 * This method expects an opportunity with no populated synopsis aspects. For
	 * instance, if you wanted to delete synopsis of a given opportunity identified
	 * by the long variable opportunityNumber, the correct use would be to create
	 * the following opportunity object to be passed to this method:
	 * 
	 *     Opportunity opportunity = new Opportunity();
	 *     OpportunityIdentifier oid = new OpportunityIdentifier();
	 *     opportunity.setOpportunityIdentifier(oid);
	 *     oid.setOpportunityNumber(opportunityNumber)
	 * 
	 * Another method call would allow just the Synopsis description to be deleted
	 * from the database without removing any other aspects.
	 */
	public void deleteSynopsis(Opportunity opportunity) throws DataAccessException;
	
	/**
	 * getOppSynopsis attempts to return an Opportunity object with as much of the 
	 * synopsis object attached to it as possible. If the synopsis id does not reference
	 * a competition within the database, null is returned.
	 */
	public Opportunity getOppSynopsis(Long oppId) throws DataAccessException;
	
	/**
	 * getSynopsis returns a Synopsis with aspects of the Synopsis object including
	 * CFDA numbers, applicant types, and attachments. The synopsis' opportunity id
	 * may be null if synopsis is not associated with an Opportunity.
	 */
	public Synopsis getSynopsis(Long oppId) throws DataAccessException;
}
