/*
 * Wraps a schema generated from the shared template with the footer in its context, keyed to one
 * opportunity whose key it keeps for getOpportunityKey.
 */
package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.opps.OpportunityData;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.opps.OpportunityKeyed;

import java.util.List;

public class AgencyOpportunitySchema extends TemplatedSchema implements OpportunityKeyed {

    private OpportunityKey oppKey;
    private static final boolean INCLUDE_FOOTER = true;
    
    public AgencyOpportunitySchema(OpportunityData oppData) throws AppSysException {
        // OpportunityData is stored directly as the key; the template reads the key and both form
        // lists from its forms package.
        this.oppKey = oppData;
        schemaString = template.createSchema(oppData,INCLUDE_FOOTER);
    }
    
    public AgencyOpportunitySchema(OpportunityKey oppKey, List mandatoryForms, List optionalForms) throws AppSysException {
        this.oppKey = oppKey;
        schemaString = template.createSchema(oppKey, mandatoryForms, optionalForms, INCLUDE_FOOTER);
    }

    
    public OpportunityKey getOpportunityKey() {
        return oppKey;
    }
    
}
