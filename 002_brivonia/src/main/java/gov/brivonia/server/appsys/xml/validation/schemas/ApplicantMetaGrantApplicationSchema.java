/*
 * Renders the applicant meta grant application schema from every form version the FormDAO returns,
 * with the header but without the footer. The no-argument constructor takes the DAO from its
 * factory.
 */
package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.dao.appsys.FormDAO;
import gov.brivonia.server.dao.appsys.FormDAOFactory;

public class ApplicantMetaGrantApplicationSchema extends TemplatedSchema
{

  private static final boolean INCLUDE_FOOTER = false;
  private static final boolean INCLUDE_HEADER = true;
  protected static VelocitySchemaTemplate template = new OpportunitySchemaTemplate();

  public ApplicantMetaGrantApplicationSchema()
  throws AppSysException
  { 
    this(FormDAOFactory.getFormDAO()); 
  }

  public ApplicantMetaGrantApplicationSchema(FormDAO formDAO)
  throws AppSysException
  {
    // This is the same template call the agency meta schema makes, except that it passes false for
    // the footer.
    schemaString = ((OpportunitySchemaTemplate) template).createSchema(formDAO.getAllFormVersions(),INCLUDE_FOOTER,INCLUDE_HEADER);
  }
  
}
