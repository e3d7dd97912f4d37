/*
 * Renders the agency schema for an opportunity package from MultiOpportunitySchemaTemplate with
 * the footer included. It keeps the opportunity key so callers can read it through
 * OpportunityKeyed.
 */
package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.opps.OpportunityKeyed;
import gov.brivonia.server.valueObject.opportunity.TOpportunityPackage;

public class AgencyMultiOpportunitySchema extends TemplatedSchema implements OpportunityKeyed
{
  
  private static final boolean INCLUDE_FOOTER = true;

  private OpportunityKey oppKey = null;
  private TOpportunityPackage tOppPackage = null;

  protected static VelocitySchemaTemplate template = new MultiOpportunitySchemaTemplate();

  public AgencyMultiOpportunitySchema(OpportunityKey key, TOpportunityPackage oppPackage)
  throws AppSysException
  {
    this.oppKey = key;
    this.tOppPackage = oppPackage;
    // The template calls methods on oppPackage while building its context, so a null package fails
    // here during construction.
    schemaString = ((MultiOpportunitySchemaTemplate) template).createSchema(key,oppPackage,INCLUDE_FOOTER);
  }

  public OpportunityKey getOpportunityKey() { return this.oppKey; }
  
}
