/*
 * Describes the applicant-side meta grant application schema URL. getBase appends the configured
 * APPLICANT_SCHEMA_PATH value to the superclass base. One shared instance is kept in a static
 * field for callers that do not start from a URI string.
 */
package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

public class  ApplicantMetaGrantApplicationSchemaURL extends MetaGrantApplicationSchemaURL {
    
    static final String  SCP_APPLICANT_SCHEMA_PATH = "APPLICANT_SCHEMA_PATH";

    public ApplicantMetaGrantApplicationSchemaURL(String uri)
        throws IllegalArgumentException
    {
        super(uri);
    }

    /**
     * Created once, when the class loads, through the private no-argument constructor, which
     * relies on the superclass having a no-argument constructor; getURL and getApplicantURL both
     * return this same object.
     */
    private static final ApplicantMetaGrantApplicationSchemaURL THE_URL =
        new ApplicantMetaGrantApplicationSchemaURL();
        private  ApplicantMetaGrantApplicationSchemaURL() {}

    public static MetaGrantApplicationSchemaURL getURL() {
        return THE_URL;
    }

    public static ApplicantMetaGrantApplicationSchemaURL getApplicantURL() {
        return THE_URL;
    }
    
    public String getBase() {
        return new StringBuffer()
        .append(super.getBase())
        .append(SystemConfiguration.getString(SCP_APPLICANT_SCHEMA_PATH))
        .toString();
    }

}
