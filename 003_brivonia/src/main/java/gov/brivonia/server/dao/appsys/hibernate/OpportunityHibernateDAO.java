/*
 * Implements the OpportunityDAO lookups for an opportunity, its form data and its instructions,
 * each by a numeric opportunity id. In the code shown, every method returns null without doing a
 * lookup, so callers receive null for any id.
 */
package gov.brivonia.server.dao.appsys.hibernate;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

import gov.brivonia.server.appsys.opps.Opportunity;
import gov.brivonia.server.appsys.opps.OpportunityData;
import gov.brivonia.server.appsys.opps.OpportunityInstructions;
import gov.brivonia.server.dao.appsys.OpportunityDAO;

public class OpportunityHibernateDAO implements OpportunityDAO {
	public Opportunity getOpportunity(long opportunityId) throws InFlowSuiteException{
		return null;
	};
	public OpportunityData getOpportunityWithForms(long opportunityId) throws InFlowSuiteException {
		return null;
	};
	public OpportunityInstructions getOpportunityInstructions(long opportunityId) throws InFlowSuiteException {
		return null;
	};
}
