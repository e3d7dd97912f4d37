/*
 * Renders the applicant schema for one opportunity with the header but without the footer. The
 * source is either an OpportunityData, which doubles as the key, or a key plus explicit mandatory
 * and optional form lists. It differs from the agency schema only in the footer flag.
 */
package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.opps.OpportunityData;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.opps.OpportunityKeyed;

import java.util.List;

public class ApplicantOpportunitySchema extends TemplatedSchema implements OpportunityKeyed
{
  private static final boolean INCLUDE_FOOTER = false;
  private static final boolean INCLUDE_HEADER = true;
  private OpportunityKey oppKey;

  protected static VelocitySchemaTemplate template = new OpportunitySchemaTemplate();

  public ApplicantOpportunitySchema(OpportunityData oppData)
  throws AppSysException
  {
    // OpportunityData is stored as the key, which works because it is itself an OpportunityKey.
    this.oppKey = oppData;
    schemaString = ((OpportunitySchemaTemplate) template).createSchema(oppData,INCLUDE_FOOTER,INCLUDE_HEADER);
  }
  
  public ApplicantOpportunitySchema(OpportunityKey oppKey, List mandatoryForms, List optionalForms)
  throws AppSysException
  {
    this.oppKey = oppKey;
    // The caller supplies the form lists here, instead of having them taken from an
    // OpportunityData.
    schemaString = ((OpportunitySchemaTemplate) template).createSchema(oppKey, mandatoryForms, optionalForms, INCLUDE_FOOTER,INCLUDE_HEADER);
  }
  
  public OpportunityKey getOpportunityKey() { return this.oppKey; }
  
}
