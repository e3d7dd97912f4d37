/*
 * Renders the agency schema for one opportunity with header and footer. The source is either an
 * OpportunityData, which doubles as the key, or a key plus explicit mandatory and optional form
 * lists. The key is stored for OpportunityKeyed callers.
 */
package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.opps.OpportunityData;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.opps.OpportunityKeyed;

import java.util.List;

public class AgencyOpportunitySchema extends TemplatedSchema implements OpportunityKeyed
{
  private static final boolean INCLUDE_FOOTER = true;
  private static final boolean INCLUDE_HEADER = true;
  private OpportunityKey oppKey;

  protected static VelocitySchemaTemplate template = new OpportunitySchemaTemplate();

  public AgencyOpportunitySchema(OpportunityData oppData)
  throws AppSysException
  {
    // Assigning oppData to an OpportunityKey field compiles only because OpportunityData is itself
    // an OpportunityKey. The same object therefore serves as both key and data.
    this.oppKey = oppData;
    schemaString = ((OpportunitySchemaTemplate) template).createSchema(oppData,INCLUDE_FOOTER,INCLUDE_HEADER);
  }
  
  public AgencyOpportunitySchema(OpportunityKey oppKey, List mandatoryForms, List optionalForms)
  throws AppSysException
  {
    this.oppKey = oppKey;
    // In this form, the caller supplies the form lists directly instead of having them come from
    // an OpportunityData.
    schemaString = ((OpportunitySchemaTemplate) template).createSchema(oppKey, mandatoryForms, optionalForms, INCLUDE_FOOTER,INCLUDE_HEADER);
  }
  
  public OpportunityKey getOpportunityKey() { return this.oppKey; }
  
}
