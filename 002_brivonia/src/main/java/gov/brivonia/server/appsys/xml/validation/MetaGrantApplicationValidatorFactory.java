/*
 * Builds validators for the meta grant application schema, in an applicant variant and an agency
 * variant. Each no-argument method takes a FormDAO and a SystemDataTypeDAO from their factories
 * and delegates to the overload that accepts them. The overload builds the schema from the
 * FormDAO, wraps the schema and both DAOs in a GgEntityResolver, and passes schema and resolver to
 * XMLValidator. The two paths differ only in the schema class: the applicant schema is rendered
 * without the footer and the agency schema with it. Failures are rethrown as AppSysXMLException
 * with the cause attached.
 */
package gov.brivonia.server.appsys.xml.validation;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.xml.AppSysXMLException;
import gov.brivonia.server.appsys.xml.resolvers.GgEntityResolver;
import gov.brivonia.server.appsys.xml.validation.schemas.AgencyMetaGrantApplicationSchema;
import gov.brivonia.server.appsys.xml.validation.schemas.ApplicantMetaGrantApplicationSchema;
import gov.brivonia.server.dao.appsys.FormDAO;
import gov.brivonia.server.dao.appsys.FormDAOFactory;
import gov.brivonia.server.dao.appsys.SystemDataTypeDAO;
import gov.brivonia.server.dao.appsys.SystemDataTypeDAOFactory;
import gov.brivonia.server.xml.XMLException;
import gov.brivonia.server.xml.XMLValidator;

import org.xml.sax.EntityResolver;

public class MetaGrantApplicationValidatorFactory {
  
  public static XMLValidator getApplicantXMLValidator() 
  throws AppSysXMLException
  {
    return getApplicantXMLValidator(FormDAOFactory.getFormDAO(),SystemDataTypeDAOFactory.getSystemDataTypeDAO());
  }
  
  /**
   * A new schema is built on every call, so each validator reflects the form versions the DAO
   * returns at that moment.
   */
  public static XMLValidator getApplicantXMLValidator(FormDAO formDAO,SystemDataTypeDAO sysDtDAO) 
  throws AppSysXMLException
  {
    XMLValidator grantAppSchemaValidator = null;
    try {
      // An AppSysException from reading form versions or rendering the template lands in the first
      // catch. An XMLException from the validator lands in the second.
      ApplicantMetaGrantApplicationSchema metaSchema = new ApplicantMetaGrantApplicationSchema(formDAO);
      EntityResolver eR = new GgEntityResolver(metaSchema,sysDtDAO,formDAO);
      grantAppSchemaValidator = new XMLValidator(metaSchema,eR);
    }
    catch (AppSysException ase) {
      throw new AppSysXMLException("Unable to construct the Applicant Meta Grant Application Schema due to AppSysException "+ase.getLocalizedMessage() , ase);
    }
    catch (XMLException e) {
      throw new AppSysXMLException("Unable to construct the Applicant Meta Grant Application Schema's XMLValidator due to XMLException: "+e.getLocalizedMessage() , e);
    }
    return grantAppSchemaValidator;

  }

  public static XMLValidator getAgencysXMLValidator() 
  throws AppSysXMLException
  {
    return getAgencysXMLValidator(FormDAOFactory.getFormDAO(),SystemDataTypeDAOFactory.getSystemDataTypeDAO());
  }
  
  /**
   * Same sequence as the applicant overload, but it uses AgencyMetaGrantApplicationSchema, whose
   * rendering includes the footer.
   */
  public static XMLValidator getAgencysXMLValidator(FormDAO formDAO,SystemDataTypeDAO sysDtDAO) 
  throws AppSysXMLException
  {
    XMLValidator grantAppSchemaValidator = null;
    try {
      AgencyMetaGrantApplicationSchema metaSchema = new AgencyMetaGrantApplicationSchema(formDAO);
      // The resolver gets the same schema instance as the validator, along with both DAOs.
      EntityResolver eR = new GgEntityResolver(metaSchema,sysDtDAO,formDAO);
      grantAppSchemaValidator = new XMLValidator(metaSchema,eR);
    }
    catch (AppSysException ase) {
      throw new AppSysXMLException("Unable to construct the Agency Meta Grant Application Schema due to AppSysException "+ase.getLocalizedMessage() , ase);
    }
    catch (XMLException e) {
      throw new AppSysXMLException("Unable to construct the Agency Meta Grant Application Schema's XMLValidator due to XMLException: "+e.getLocalizedMessage() , e);
    }
    return grantAppSchemaValidator;

  }
  
}
