/*
 * Generates the schema text for one named sub-application group of an opportunity package, once at
 * construction, and reports the opportunity key it was built for. It uses a Velocity template
 * specific to sub-application groups and leaves the footer out.
 */
package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.opps.OpportunityKeyed;
import gov.brivonia.server.valueObject.opportunity.TOpportunityPackage;

public class ApplicantOpportunitySubApplicationGroupSchema extends TemplatedSchema
                                                               implements OpportunityKeyed {

  private static final boolean INCLUDE_FOOTER = false;

  private OpportunityKey oppKey = null;
  private TOpportunityPackage tOppPackage = null;
  private String groupName = null;


  protected static VelocitySchemaTemplate template = new SubApplicationGroupOpportunitySchemaTemplate();

  public ApplicantOpportunitySubApplicationGroupSchema(OpportunityKey oppKey,
                                                       TOpportunityPackage tOppPackage,
                                                       String groupName) throws AppSysException {
    this.oppKey = oppKey;
    this.tOppPackage = tOppPackage;
    this.groupName = groupName;
    // The group name goes in with the key and package, so the generated text depends on which
    // group is named. The cast holds because the static template is created with this concrete
    // type, and any AppSysException from generation propagates to the caller.
    schemaString = ( (SubApplicationGroupOpportunitySchemaTemplate) template).createSchema(oppKey,
                                                               tOppPackage,
                                                               groupName,
                                                               INCLUDE_FOOTER);
  }

  public OpportunityKey getOpportunityKey() {
    return oppKey;
  }
}
