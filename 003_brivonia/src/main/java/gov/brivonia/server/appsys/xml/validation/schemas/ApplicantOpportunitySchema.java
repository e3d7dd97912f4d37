/*
 * Matches the agency variant except that the template context gets no footer entry; the schema is
 * built once in the constructor and kept as a string.
 */
package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.opps.OpportunityData;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.opps.OpportunityKeyed;

import java.util.List;

public class ApplicantOpportunitySchema extends TemplatedSchema implements OpportunityKeyed {

    private OpportunityKey oppKey;
    private static final boolean INCLUDE_FOOTER = false;
    
    public ApplicantOpportunitySchema(OpportunityData oppData) throws AppSysException {
        this.oppKey = oppData;
        schemaString = template.createSchema(oppData,INCLUDE_FOOTER);
    }
    
    /**
     * Lets a caller supply the mandatory and optional form lists directly instead of taking them
     * from an OpportunityData forms package.
     */
    public ApplicantOpportunitySchema(OpportunityKey oppKey, List mandatoryForms, List optionalForms) throws AppSysException {
        this.oppKey = oppKey;
        schemaString = template.createSchema(oppKey, mandatoryForms, optionalForms, INCLUDE_FOOTER);
    }

    
    public OpportunityKey getOpportunityKey() {
        return oppKey;
    }
    
}
