package gov.brivonia.business.services;

import gov.brivonia.business.interfaces.GrantApplicationService;
import gov.brivonia.server.dao.application.SubmittedApplicationDao;

import java.util.Collection;
import java.util.List;

/**
 * This is a thin delegation to SubmittedApplicationDao. setDao must be called before any query, or
 * every method throws a NullPointerException.
 */
public class GrantApplicationImpl implements GrantApplicationService {

	/**
	 * This is the dao to access the application data.
	 */
	private SubmittedApplicationDao dao;

	/**
	 * Obtains all the application data from DAO submitted by 
	 * an Agency.
	 * 
	 * @param agencyCode
	 * 		agency code under which the applications were submitted
	 * @param sortBy
	 * 		column to sort by.
	 * @param orderBy
	 *  	sort order.
	 * @return
	 * 		list of all application data for the particular agency.
	 */
	public List getAllSubmittedApplicationByAgency(String agencyCode, String sortBy, String orderBy) {
		
		// The DAO takes its bind values as an array, so the single agency code is wrapped in a
		// one-element array.
		String[] params = new String[1];
		params[0] = agencyCode;
		return this.dao.getAllByAgencyID(params, sortBy, orderBy);
	}
	
	/**
	 * Obtains an application based on specific data.
	 * 
	 * @param params
	 * 		List of params. 
	 * 		These are the params to be used for the LIKE clause.
	 * @param searchBy
	 * 		criteria to search by.
	 * @param sortBy
	 * 		column to sort by.
	 * @param orderBy
	 * 		sort order.
	 * @return
	 * 		List of application data as per chriteria.
	 */
	public List getSubmittedApplicationbyCriteriaByAgency(String[] params, String searchBy,
			String sortBy, String orderBy) {
		
		// params are passed through unchanged. Per the comment above, they feed a LIKE clause, so
		// their count and order must match what searchBy expects.
		return this.dao.getByCriteriaByAgency(params, searchBy, sortBy, orderBy);
	}
	/**
	 * Obtains all the application data from DAO submitted by 
	 * an organization.
	 * 
	 * @param orginationdDunsNumber
	 * 		dunsnumber of organization which submitted the applications
	 * @param sortBy
	 * 		column to sort by.
	 * @param orderBy
	 *  	sort order.
	 * @return
	 * 		list of all application data for the particular organization.
	 */
	public List getAllSubmittedApplicationByOrgDuns(String orginationdDunsNumber, 
			String sortBy, String orderBy) {
		
		// The DUNS number is wrapped in a one-element array for the same reason as the agency
		// query.
		String[] params = new String[1];
		params[0] = orginationdDunsNumber;
		return this.dao.getAllByOrgDuns(params, sortBy, orderBy);
	}
	
	/**
	 * Obtains an application based on specific data.
	 * 
	 * @param params
	 * 		List of params. 
	 * 		These are the params to be used for the LIKE clause.
	 * @param searchBy
	 * 		criteria to search by.
	 * @param sortBy
	 * 		column to sort by.
	 * @param orderBy
	 * 		sort order.
	 * @return
	 * 		List of application data as per chriteria.
	 */
	public List getSubmittedApplicationbyCriteriaByOrgDuns(String[] params, String searchBy,
			String sortBy, String orderBy) {
		
		return this.dao.getByCriteriaByOrgDuns(params, searchBy, sortBy, orderBy);
	}
	
	/**
	 * Obtains the tracking data of the applications with the given tracking numbers.
	 * 
	 * @param trackingNumbers
	 * 		the tracking numbers looked for.
	 * @return
	 * 		list of the application tracking data found.
	 */
	public List getAllSubmittedApplicationByTrackingNumbers(Collection trackingNumbers) {
		return this.dao.getAllByTrackingNumber(trackingNumbers);
	}

	/**
	 * Set the Dao layer implementation.
	 * 
	 * @param dao
	 * 		Dao layer implementation.
	 */
	public void setDao(SubmittedApplicationDao dao) {
		this.dao = dao;
	}
	
	/**
	 * Obtain the dao layer.
	 * 
	 * @return
	 * 		dao layer implementation
	 */
	public SubmittedApplicationDao getDao() {
		return this.dao;
	}

}
