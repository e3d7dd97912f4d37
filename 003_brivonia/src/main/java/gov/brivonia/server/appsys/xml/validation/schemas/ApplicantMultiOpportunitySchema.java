/*
 * Generates the applicant-side schema text for one opportunity package, once at construction, from
 * the multi-opportunity Velocity template, and reports the opportunity key it was built for.
 */
package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.opps.OpportunityKeyed;
import gov.brivonia.server.valueObject.opportunity.TOpportunityPackage;

public class ApplicantMultiOpportunitySchema extends TemplatedSchema
                                  implements OpportunityKeyed {

  /**
   * AgencyMultiOpportunitySchema passes true here, while this class asks the same kind of template
   * to leave the footer out.
   */
  private static final boolean INCLUDE_FOOTER = false;

  private OpportunityKey oppKey = null;
  private TOpportunityPackage tOppPackage = null;
  protected static VelocitySchemaTemplate template = new MultiOpportunitySchemaTemplate();

  public ApplicantMultiOpportunitySchema(OpportunityKey key, TOpportunityPackage oppPackage) throws AppSysException {
    this.oppKey = key;
    this.tOppPackage = oppPackage;
    schemaString = ((MultiOpportunitySchemaTemplate)template).createSchema(
                                key, oppPackage, INCLUDE_FOOTER);
  }

  public OpportunityKey getOpportunityKey() {
    return oppKey;
  }
}
