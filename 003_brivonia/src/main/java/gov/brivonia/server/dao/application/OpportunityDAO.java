package gov.brivonia.server.dao.application;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

import java.util.List;

/**
 * Opportunity search by agency, CFDA and user. Failures are reported as InFlowSuiteException from
 * the InFlowSuite library.
 */
public interface OpportunityDAO {

    
    /**
     * Return a list of opportunities based on the search parameters.
     * 
     * @param agencyCode agency code
     * @param cfda cfda code
     * @param userId
     * @return list of Opportunities
     * @throws InFlowSuiteException
     */
    public List getOpportunityWithInstructions(String agencyCode, String cfda, String userId) throws InFlowSuiteException;

    }
