/*
 * Holds role-name constants; MANAGE_SYNOPSIS has the same value Authorization checks before
 * allowing synopsis publishing.
 */
package gov.brivonia.apply.ifs.security;

public class RoleNames {

    public static final String MANAGE_AGENCIES = "ManageAgencies";
    public static final String MANAGE_SYNOPSIS = "ManageSynopsis";
    public static final String GRANTSGOVADMIN = "GrantsGovAdmin";
    public static final String REPORT_VIEWER = "ReportViewer";

}
