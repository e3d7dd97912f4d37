/*
 * Declares the applicant-side calls: status details, opportunity and AOR application lists, and
 * submission, which returns a Receipt. The lists are raw-typed, so their element types are not
 * fixed here.
 */
package gov.brivonia.webservice;

import java.util.Date;
import java.util.List;

public interface ApplicantService {
	
	public String getStatusDetails(String submissionId, String duns) throws Exception;
	
	public List getOpportunityList(String duns, String lastSyncDate, String syncToken)
			throws Exception;

	
	public List getAORApplicationList(String duns, List list)
			throws Exception;
    

	public Receipt submitApplication(String duns,
			String submissionFileContents, 
			List attachmentContents, 
			Date submissionDate) throws Exception;

	
	
}
