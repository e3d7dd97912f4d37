package gov.brivonia.server.dao.application;

import java.util.List;

/**
 * Queries submitted applications either by organization DUNS or by agency, each within a
 * startDate–endDate range passed as strings. The string format and whether the bounds are
 * inclusive are left to the implementation. No method declares a checked exception.
 */
public interface SubmittedApplicationDao {
    /**
     * Get all submitted applications for the given organizations.
     * 
     * @param orgDuns DUNS numbers of the orgs we want submitted applications for
     * @param startDate
     * @param endDate
     */
    public List getAllByOrgDuns(String[] orgDuns,
                                     String startDate,
                                     String endDate);


    /**
     *
     * @param orgDuns
     * @param startDate
     * @param endDate
     * @param status
     * @return
     */
    public List getByCriteriaByOrgDuns(String[] orgDuns,
                                          String startDate,
                                          String endDate,
                                          String status);
    
    /**
     * Get all submitted applications for the given agencies.
     *
     * @param agency agency values we want applications for
     * @param startDate
     * @param endDate
     */
    public List getAllByAgency(String[] agency,
                                     String startDate,
                                     String endDate);


    /**
     * 
     * @param agencyCodes
     * @param startDate
     * @param endDate
     * @param status
     * @return
     */
    public List getByCriteriaByAgency(String[] agencyCodes,
                                         String startDate,
                                         String endDate,
                                         String status);

}
