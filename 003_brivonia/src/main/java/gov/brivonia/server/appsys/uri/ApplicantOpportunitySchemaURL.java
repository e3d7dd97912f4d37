/*
 * Applicant-side opportunity schema URL that keeps the superclass's parsing and OpportunityKey
 * handling and only extends getBase. It appends the configured APPLICANT_SCHEMA_PATH value
 * directly after the superclass base, adding no separator of its own.
 */
package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.opps.OpportunityKey;

public class ApplicantOpportunitySchemaURL extends OpportunitySchemaURL {
    static final String SCP_APPLICANT_SCHEMA_PATH = "APPLICANT_SCHEMA_PATH";
    
    public ApplicantOpportunitySchemaURL(String url) throws IllegalArgumentException {
        super(url);
    }
    
    public ApplicantOpportunitySchemaURL(OpportunityKey oppKey) {
        super(oppKey);
    }

    public String getBase() {
        return new StringBuffer()
        .append(super.getBase())
        .append( SystemConfiguration.getString(SCP_APPLICANT_SCHEMA_PATH) )
        .toString();
    }
}
