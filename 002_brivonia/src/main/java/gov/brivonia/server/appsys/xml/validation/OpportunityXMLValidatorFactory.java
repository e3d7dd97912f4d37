/*
 * Builds validators for a single opportunity, in an applicant variant and an agency variant.
 * Unlike the static factories, an instance holds an OpportunitySchemaFactory and two DAOs, and
 * both getters reuse them on every call. The collaborators come either from their default
 * factories or from the caller. Each getter asks the schema factory for the opportunity's schema
 * by key. It returns null with a warning when no schema comes back, and otherwise pairs the schema
 * with a GgEntityResolver built from it and the two DAOs. Construction errors are rethrown as
 * AppSysXMLException.
 */
package gov.brivonia.server.appsys.xml.validation;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.xml.AppSysXMLException;
import gov.brivonia.server.appsys.xml.resolvers.GgEntityResolver;
import gov.brivonia.server.appsys.xml.validation.schemas.AgencyOpportunitySchema;
import gov.brivonia.server.appsys.xml.validation.schemas.ApplicantOpportunitySchema;
import gov.brivonia.server.appsys.xml.validation.schemas.OpportunitySchemaFactory;
import gov.brivonia.server.dao.appsys.FormDAO;
import gov.brivonia.server.dao.appsys.FormDAOFactory;
import gov.brivonia.server.dao.appsys.SystemDataTypeDAO;
import gov.brivonia.server.dao.appsys.SystemDataTypeDAOFactory;
import gov.brivonia.server.xml.XMLException;
import gov.brivonia.server.xml.XMLValidator;

import org.apache.log4j.Logger;
import org.xml.sax.EntityResolver;

public class OpportunityXMLValidatorFactory
{
  
  private static Logger _log = Logger.getLogger(OpportunityXMLValidatorFactory.class);
  
  /**
   * Set only in the constructors and never reassigned, so one factory instance always resolves
   * against the same schema source and DAOs.
   */
  private OpportunitySchemaFactory oppSchemaFactory;
  private FormDAO formDAO;
  private SystemDataTypeDAO sysDtDAO;

  public OpportunityXMLValidatorFactory()
  {
    super();
    this.oppSchemaFactory = new OpportunitySchemaFactory();
    this.formDAO = FormDAOFactory.getFormDAO();
    this.sysDtDAO = SystemDataTypeDAOFactory.getSystemDataTypeDAO();
  }
  
  /**
   * The arguments are stored without checks; a null here surfaces only when a getter first uses
   * it.
   */
  public OpportunityXMLValidatorFactory(OpportunitySchemaFactory oppSchemaFactory, FormDAO formDAO, SystemDataTypeDAO sysDtDAO)
  {
    super();
    this.oppSchemaFactory = oppSchemaFactory;
    this.formDAO = formDAO;
    this.sysDtDAO = sysDtDAO;
  }

  /**
   * A missing opportunity yields null rather than an exception, so a caller must check the result
   * before validating.
   */
  public XMLValidator getApplicantXMLValidator(OpportunityKey oppKey) 
  throws AppSysXMLException
  {
    XMLValidator grantAppSchemaValidator = null;
    try {
      ApplicantOpportunitySchema oppSchema = oppSchemaFactory.getApplicantOpportunitySchema(oppKey);
      // The null test comes before the resolver is built, so no resolver or validator is created
      // for an unknown key.
      if (oppSchema == null) {
        _log.warn("The requested Opportunity ("+oppKey+") could not be found. Returning null XMLValidator");
        return null;
      }
      EntityResolver eR = new GgEntityResolver(oppSchema,sysDtDAO,formDAO);
      grantAppSchemaValidator = new XMLValidator(oppSchema,eR);
    }
    catch (AppSysException ase) {
      throw new AppSysXMLException("Unable to construct the Applicant Meta Grant Application Schema due to AppSysException "+ase.getLocalizedMessage() , ase);
    }
    catch (XMLException e) {
      throw new AppSysXMLException("Unable to construct the Applicant Meta Grant Application Schema's XMLValidator due to XMLException: "+e.getLocalizedMessage() , e);
    }
    return grantAppSchemaValidator;

  }

  /**
   * Mirrors the applicant getter but asks the schema factory for the agency schema, which the
   * template renders with the footer.
   */
  public XMLValidator getAgencyXMLValidator(OpportunityKey oppKey) 
  throws AppSysXMLException
  {
    XMLValidator agencyAppSchemaValidator = null;
    try {
      AgencyOpportunitySchema oppSchema = oppSchemaFactory.getAgencyOpportunitySchema(oppKey);
      if (oppSchema == null) {
        _log.warn("The requested Opportunity ("+oppKey+") could not be found. Returning null XMLValidator");
        return null;
      }
      // The resolver receives the same oppSchema instance that the validator gets next.
      EntityResolver eR = new GgEntityResolver(oppSchema,sysDtDAO,formDAO);
      agencyAppSchemaValidator = new XMLValidator(oppSchema,eR);
    }
    catch (AppSysException ase) {
      throw new AppSysXMLException("Unable to construct the Agency Meta Grant Application Schema due to AppSysException "+ase.getLocalizedMessage() , ase);
    }
    catch (XMLException e) {
      throw new AppSysXMLException("Unable to construct the Agency Meta Grant Application Schema's XMLValidator due to XMLException: "+e.getLocalizedMessage() , e);
    }
    return agencyAppSchemaValidator;

  }
  
  

}
