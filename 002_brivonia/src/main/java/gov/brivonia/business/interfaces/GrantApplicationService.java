/*
 * Looks up submitted grant applications by agency ID or organization DUNS, each optionally
 * narrowed by a criteria array, and also by a collection of tracking numbers. Report dates arrive
 * as strings, and only the DUNS variants declare TEBizApplication as the list element type.
 */
package gov.brivonia.business.interfaces;

import gov.brivonia.server.valueObject.TEBizApplication;

import java.util.Collection;
import java.util.List;

public interface GrantApplicationService {
	
	public List getAllSubmittedApplicationByAgencyID(String agencyID, String sReportDateFrom, String sReportDateTo);
	
	public List getSubmittedApplicationbyCriteriaByAgency(String[] criteriaList, String agencyID, String sReportDateFrom, String sReportDateTo);
	
	public List<TEBizApplication> getAllSubmittedApplicationByOrgDuns(String orgDuns, String sReportDateFrom, String sReportDateTo);
	
	public List<TEBizApplication> getSubmittedApplicationbyCriteriaByOrgDuns(String[] criteriaList, String orgDuns, String sReportDateFrom, String sReportDateTo);
	
	public List getAllSubmittedApplicationByTrackingNumbers(Collection<String> trackingNumbers);
	
}
