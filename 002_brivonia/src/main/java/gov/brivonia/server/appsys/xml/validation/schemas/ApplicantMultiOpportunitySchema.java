/*
 * Renders the applicant schema for an opportunity package from MultiOpportunitySchemaTemplate
 * without the footer. It keeps the opportunity key so callers can read it through
 * OpportunityKeyed.
 */
package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.opps.OpportunityKeyed;
import gov.brivonia.server.valueObject.opportunity.TOpportunityPackage;

public class ApplicantMultiOpportunitySchema extends TemplatedSchema implements OpportunityKeyed
{
  
  private static final boolean INCLUDE_FOOTER = false;

  private OpportunityKey oppKey = null;

  private TOpportunityPackage tOppPackage = null;

  protected static VelocitySchemaTemplate template = new MultiOpportunitySchemaTemplate();

  public ApplicantMultiOpportunitySchema(OpportunityKey key, TOpportunityPackage oppPackage)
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
