/*
 * Renders a meta schema from every form version with both header and footer left out. It draws on
 * the same template as the applicant meta schema, which keeps the header, and the agency meta
 * schema, which keeps both.
 */
package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.dao.appsys.FormDAO;
import gov.brivonia.server.dao.appsys.FormDAOFactory;

/*
 * Creates Meta GA schema for Forms only, no structure
 */
public class MetaGrantApplicationFormSchema extends TemplatedSchema
{
  private static final boolean INCLUDE_FOOTER = false;
  private static final boolean INCLUDE_HEADER = false;
  protected static VelocitySchemaTemplate template = new OpportunitySchemaTemplate();

  public MetaGrantApplicationFormSchema()
  throws AppSysException
  { 
    this(FormDAOFactory.getFormDAO()); 
  }

  public MetaGrantApplicationFormSchema(FormDAO formDAO)
  throws AppSysException
  {
    // Both flags are false; this pair is what separates this schema from the other two meta
    // schemas built on OpportunitySchemaTemplate.
    schemaString = ((OpportunitySchemaTemplate) template).createSchema(formDAO.getAllFormVersions(),INCLUDE_FOOTER,INCLUDE_HEADER);
  }
  
}
