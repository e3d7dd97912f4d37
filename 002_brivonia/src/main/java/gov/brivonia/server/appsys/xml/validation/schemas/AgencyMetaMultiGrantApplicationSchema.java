/*
 * Renders the agency meta multi grant application schema from
 * MetaMultiGrantApplicationSchemaTemplate with the footer included. That flag is the only
 * difference from the applicant variant.
 */
package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;

public class AgencyMetaMultiGrantApplicationSchema extends TemplatedSchema
{

  private static final boolean INCLUDE_FOOTER = true;

  protected static VelocitySchemaTemplate template = new MetaMultiGrantApplicationSchemaTemplate();

  public AgencyMetaMultiGrantApplicationSchema()
  throws AppSysException
  {
    schemaString = ((MetaMultiGrantApplicationSchemaTemplate) template).createSchema(INCLUDE_FOOTER);
  }
  
}
