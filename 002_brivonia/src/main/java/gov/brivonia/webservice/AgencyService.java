/*
 * Declares agency operations that manage or delete an opportunity, or delete a synopsis, each by
 * identifier string.
 */
package gov.brivonia.webservice;

// CHECKSTYLE:OFF
public interface AgencyService {
// CHECKSTYLE:ON

	public void manageOpportunity(String opportunityId) throws Exception;

	public void deleteOpportunity(String opportunityId) throws Exception;

    
	public void deleteSynopsis(String solicitationNumber) throws Exception;
    
    
}
