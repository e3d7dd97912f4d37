/*
 * Describes the agency-side meta grant application schema URL. getBase appends the configured
 * AGENCY_SCHEMA_PATH value to the superclass base. One shared instance is kept in a static field
 * for callers that do not start from a URI string.
 */
package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

public class  AgencyMetaGrantApplicationSchemaURL extends MetaGrantApplicationSchemaURL {
    
    static final String  SCP_AGENCY_SCHEMA_PATH = "AGENCY_SCHEMA_PATH";

    public AgencyMetaGrantApplicationSchemaURL(String uri)
        throws IllegalArgumentException
    {
        super(uri);
    }

    /**
     * Created once, when the class loads, through the private no-argument constructor, which
     * relies on the superclass having a no-argument constructor of its own; getURL and
     * getAgencyURL both return this same object.
     */
    private static final AgencyMetaGrantApplicationSchemaURL THE_URL =
        new AgencyMetaGrantApplicationSchemaURL();
        private  AgencyMetaGrantApplicationSchemaURL() {}

    public static MetaGrantApplicationSchemaURL getURL() {
        return THE_URL;
    }

    public static AgencyMetaGrantApplicationSchemaURL getAgencyURL() {
        return THE_URL;
    }
    
    public String getBase() {
        return new StringBuffer()
        .append(super.getBase())
        .append(SystemConfiguration.getString(SCP_AGENCY_SCHEMA_PATH))
        .toString();
    }
}
