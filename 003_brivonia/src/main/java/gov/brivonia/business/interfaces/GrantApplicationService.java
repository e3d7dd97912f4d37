package gov.brivonia.business.interfaces;

import java.util.Collection;
import java.util.List;

/**
 * This interface implements browsing capabilites
 * for grant applications. Submitted applications
 * can be retrieved based on various search critera
 * via this service interface.  
 */
public interface GrantApplicationService {
	
	
	/**
	 * Returns a list of all submitted grant applications for a 
	 * particular agency within a specified date range.
	 * @param agencyCode String. 
	 * @param startDate Date string in format: yyyyMMdd. 
	 * @param endDate Date string in format: yyyyMMdd. 
	 * @return <code>List</code>.
	 */	
	public List  getAllSubmittedApplicationByAgency(String agencyCode, String startDate, String endDate);
	
	
	/**
	 * Returns a list of applications based on search criteria.
	 * Optional search criteria.
	 * <lu>
	 * <li>Application Status</li>
	 * <li>Application Receipt Number</li>
	 * <li>Grant Program Name</li>
	 * <li>Application Submission Identifier</li>
	 * <li>SAM Identifier (Due Diligence)</li>
	 * <li>DUNS Number
	 * </lu>
	 * @param searchCriteria String[] - search criteria.
	 * @param agencyName String.
	 * @param startDate Date string in format: yyyyMMdd. 
	 * @param endDate Date string in format: yyyyMMdd. 
	 * @return <code>List</code>.
	 */	
	public List getSubmittedApplicationbyCriteriaByAgency(String[] searchCriteria,String agencyName, String startDate, String endDate);


	/**
	 * Returns a list of all submitted applications by DUNS number and optional date range.
	 * within a specified date range.
	 * @param dunsNumber String. 
	 * @param startDate Date string in format: yyyyMMdd. 
	 * @param endDate Date string in format: yyyyMMdd. 
	 * @return <code>List</code>.
	 */	
	public List getAllSubmittedApplicationByOrgDuns(String dunsNumber, String startDate, String endDate);
	
	
	/**
	 * Returns a list of applications based on search criteria.
	 * Optional search criteria.
	 * <lu>
	 * <li>Application Status</li>
	 * <li>Application Receipt Number</li>
	 * <li>Grant Program Name</li>
	 * <li>Application Submission Identifier</li>
	 * <li>SAM Identifier (Due Diligence)</li>
	 * <li>Agency Name
	 * </lu>
	 * @param searchCriteria String[] - search criteria.
	 * @param dunsNumber String.
	 * @param startDate Date string in format: yyyyMMdd. 
	 * @param endDate Date string in format: yyyyMMdd. 
	 * @return <code>List</code>.
	 */	
	public List getSubmittedApplicationbyCriteriaByOrgDuns(String[] searchCriteria, String dunsNumber, String startDate, String endDate);
	

	/**
	 * Obtains the tracking data of the applications with the given tracking numbers.
	 * 
	 * @param trackingNumbers
	 * 		the tracking numbers looked for
	 * @return
	 * 		list of the application tracking data found (null when none of the
	 * 		numbers is a valid tracking number).
	 */
	public List getAllSubmittedApplicationByTrackingNumbers(Collection trackingNumbers);
}
