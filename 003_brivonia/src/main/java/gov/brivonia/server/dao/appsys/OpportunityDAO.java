package gov.brivonia.server.dao.appsys;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

import gov.brivonia.server.appsys.opps.Opportunity;
import gov.brivonia.server.appsys.opps.OpportunityData;
import gov.brivonia.server.appsys.opps.OpportunityInstructions;

/**
 * Read-only access to opportunities by numeric id. There are three views: the opportunity alone,
 * the opportunity with its form data, and its instructions. Each view throws InFlowSuiteException
 * when the id does not exist.
 */
public interface OpportunityDAO
{
	/**
	 * Retrieves a Opportunity object using the specified id.
	 *
	 * @param id id of the Opportunity to be retrieved.
	 * @return Opportunity The Opportunity object found with the given id.
   * @throws InFlowSuiteException if there is no such Opportunity
	 */
	public Opportunity getOpportunity( long id ) throws InFlowSuiteException;

	/**
	 * Retrieves a Opportunity object using the specified id, including the form data.
	 *
	 * @param id id of the Opportunity to be retrieved.
	 * @return OpportunityData The Opportunity data found with the given id.
   * @throws InFlowSuiteException if there is no such Opportunity
	 */
	public OpportunityData getOpportunityWithForms( long id ) throws InFlowSuiteException;

	/**
	 * Retrieves the instructions of the Opportunity with the specified id.
	 *
	 * @param id id of the Opportunity whose instructions are to be retrieved.
	 * @return OpportunityInstructions The instructions found for the given id.
   * @throws InFlowSuiteException if there is no such Opportunity
	 */
	public OpportunityInstructions getOpportunityInstructions( long id ) throws InFlowSuiteException;

}
