/*
 * Renders the agency meta grant application schema by passing every form version from the FormDAO
 * to the shared OpportunitySchemaTemplate, with both flags true. The no-argument constructor takes
 * the DAO from its factory.
 */
package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.dao.appsys.FormDAO;
import gov.brivonia.server.dao.appsys.FormDAOFactory;

public class AgencyMetaGrantApplicationSchema extends TemplatedSchema
{

  protected static VelocitySchemaTemplate template = new OpportunitySchemaTemplate();

  public AgencyMetaGrantApplicationSchema()
  throws AppSysException
  { 
    this(FormDAOFactory.getFormDAO()); 
  }

  public AgencyMetaGrantApplicationSchema(FormDAO formDAO)
  throws AppSysException
  {
    // The cast is needed because the field is declared with the base template type. The two true
    // arguments sit where the sibling schemas pass footer and header.
    schemaString = ((OpportunitySchemaTemplate) template).createSchema(formDAO.getAllFormVersions(),true,true);
  }
}
