/*
 * Holds two activity-name constants so callers share one spelling.
 */
package gov.brivonia.apply.ifs.security;

public class ActivityNames {

    public static final String MANAGE_AGENCY_USERS = "ManageAgencyUsers";
    public static final String MANAGE_APPLICANTS = "ManageApplicants";

}
