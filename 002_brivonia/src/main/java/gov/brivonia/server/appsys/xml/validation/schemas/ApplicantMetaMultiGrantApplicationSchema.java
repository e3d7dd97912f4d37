/*
 * Renders the applicant meta multi grant application schema from
 * MetaMultiGrantApplicationSchemaTemplate with the footer left out. That flag is the only
 * difference from the agency variant.
 */
package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;

public class ApplicantMetaMultiGrantApplicationSchema extends TemplatedSchema
{

  private static final boolean INCLUDE_FOOTER = false;
  protected static VelocitySchemaTemplate template = new MetaMultiGrantApplicationSchemaTemplate();

  public ApplicantMetaMultiGrantApplicationSchema()
  throws AppSysException
  { 
    schemaString = ((MetaMultiGrantApplicationSchemaTemplate) template).createSchema(INCLUDE_FOOTER);
  }
  
}
