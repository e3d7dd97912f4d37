/*
 * Renders the applicant schema for one named sub-application group of an opportunity package. It
 * uses SubApplicationGroupOpportunitySchemaTemplate with the footer left out. The key is kept so
 * callers can read it through OpportunityKeyed.
 */
package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.opps.OpportunityKeyed;
import gov.brivonia.server.valueObject.opportunity.TOpportunityPackage;

public class ApplicantOpportunitySubApplicationGroupSchema extends TemplatedSchema implements OpportunityKeyed
{
  
  private static final boolean INCLUDE_FOOTER = false;

  private OpportunityKey oppKey = null;

  private TOpportunityPackage tOppPackage = null;

  private String groupName = null;
  protected static VelocitySchemaTemplate template = new SubApplicationGroupOpportunitySchemaTemplate();

  public ApplicantOpportunitySubApplicationGroupSchema(OpportunityKey oppKey, TOpportunityPackage tOppPackage, String groupName)
  throws AppSysException
  {
    this.oppKey = oppKey;
    this.tOppPackage = tOppPackage;
    this.groupName = groupName;
    // The key, package and group name all go to the template unchanged. If rendering throws,
    // construction fails and no instance exists.
    schemaString = ((SubApplicationGroupOpportunitySchemaTemplate) template).createSchema(oppKey, tOppPackage, groupName, INCLUDE_FOOTER);
  }
  
  public OpportunityKey getOpportunityKey() { return this.oppKey; }
  
}
