/*
 * Generates the schema text for one opportunity package, once at construction, from the
 * multi-opportunity Velocity template with the footer included, and reports the opportunity key it
 * was built for.
 */
package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.opps.OpportunityKeyed;
import gov.brivonia.server.valueObject.opportunity.TOpportunityPackage;

public class AgencyMultiOpportunitySchema extends TemplatedSchema implements OpportunityKeyed {

  /*
   * This returns a grant application schema that includes a federal agency layer.
   */


  private static final boolean INCLUDE_FOOTER = true;

  protected static VelocitySchemaTemplate template = new MultiOpportunitySchemaTemplate();

  private OpportunityKey oppKey = null;
  private TOpportunityPackage tOppPackage = null;


  public AgencyMultiOpportunitySchema(OpportunityKey key, TOpportunityPackage oppPackage) throws AppSysException {
    this.oppKey = key;
    this.tOppPackage = oppPackage;
    // The cast holds because the template is created as a MultiOpportunitySchemaTemplate. An
    // AppSysException from generation escapes the constructor.
    schemaString = ( (MultiOpportunitySchemaTemplate) template).createSchema(key, oppPackage, INCLUDE_FOOTER);
  }

  public OpportunityKey getOpportunityKey() {
    return oppKey;
  }
}
