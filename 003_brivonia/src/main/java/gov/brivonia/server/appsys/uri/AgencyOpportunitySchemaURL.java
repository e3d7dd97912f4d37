/*
 * Agency-side opportunity schema URL that keeps the superclass's parsing and OpportunityKey
 * handling and only extends getBase. It appends the configured AGENCY_SCHEMA_PATH value directly
 * after the superclass base, adding no separator of its own.
 */
package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.opps.OpportunityKey;

public class AgencyOpportunitySchemaURL extends OpportunitySchemaURL {
    static final String SCP_AGENCY_SCHEMA_PATH = "AGENCY_SCHEMA_PATH";
    
    public AgencyOpportunitySchemaURL(String url) throws IllegalArgumentException {
        super(url);
    }
    
    public AgencyOpportunitySchemaURL(OpportunityKey oppKey) {
        super(oppKey);
    }

    public String getBase() {
        return new StringBuffer()
        .append(super.getBase())
        .append( SystemConfiguration.getString(SCP_AGENCY_SCHEMA_PATH) )
        .toString();
    }
}
