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

import org.xml.sax.EntityResolver;

/**
 * Constructs XMLValidators for validating and instantiating objects based off
 * of Grants.gov Opportunity Schemas.
 *
 */
public class OpportunityXMLValidatorFactory {

    /**
     * Log4J Logger.
     */
    private static org.apache.log4j.Logger _log =
        org.apache.log4j.Logger.getLogger(
            OpportunityXMLValidatorFactory.opportunityXMLValidatorFactoryClass == null
                ?
                    (opportunityXMLValidatorFactoryClass = loadClass("gov.brivonia.server.appsys.xml.validation.OpportunityXMLValidatorFactory"))
                :
                    OpportunityXMLValidatorFactory.opportunityXMLValidatorFactoryClass);

    /**
     * Constructs schemas for given opportunities.
     */
    private OpportunitySchemaFactory oppSchemaFactory;

    /**
     * DAO with which to retrieve Forms.
     */
    private FormDAO formDAO;

    /**
     * DAO with which to retrieve SystemDataTypes.
     */
    private SystemDataTypeDAO sysDtDAO;

    /**
     * Default Constructor.  Instantiate enclosed objects.
     */
    public OpportunityXMLValidatorFactory() {
        // DAOs are fetched once here and shared by every validator this instance builds.
        this.oppSchemaFactory = new OpportunitySchemaFactory();
        this.formDAO = FormDAOFactory.getFormDAO();
        this.sysDtDAO = SystemDataTypeDAOFactory.getSystemDataTypeDAO();
    }

    /**
     * Constructor: Set up a framework with which to create
     * XMLValidator objects that reference
     * external values from the supplied DAO Objects.
     *
     * @param oppSchemaFactory Factory with which to create the Schema
     *      specific to a given opportunity.
     * @param formDAO DAO with which to retrieve Forms.
     * @param sysDtDAO DAO with which to retrieve SystemDataTypes.
     */
    public OpportunityXMLValidatorFactory(
            OpportunitySchemaFactory oppSchemaFactory,
            FormDAO formDAO,
            SystemDataTypeDAO sysDtDAO) {
        // Stored without null checks; a null oppSchemaFactory fails with NullPointerException on
        // the first get...XMLValidator call.
        this.oppSchemaFactory = oppSchemaFactory;
        this.formDAO = formDAO;
        this.sysDtDAO = sysDtDAO;
    }

    /**
     * Return an XMLValidator for a given Opportunity which is an instance
     * of the Applicant Opportunity Schema specific to the Opportunity.
     *
     * @param oppKey OpportunityKey of the Opportunity that the returned
     *      XMLValidator will process.
     */
    public XMLValidator getApplicantXMLValidator(
            OpportunityKey oppKey) throws
            AppSysXMLException {
        // Builds a fresh opportunity-specific schema and resolver for each call; nothing is cached
        // between calls.
        try {
            ApplicantOpportunitySchema oppSchema =
                oppSchemaFactory.getApplicantOpportunitySchema(oppKey);
            // A null schema means the opportunity was not found; this is logged as a warning, not
            // thrown.
            if (oppSchema == null) {
                _log.warn(
                        new StringBuffer().append("The requested Opportunity (")
                        .append(oppKey)
                        .append(") could not be found. ")
                        .append("Returning null XMLValidator").toString());
                // Callers must check for null, since a missing opportunity yields null here, not
                // an exception.
                return null;
            }
            // The same oppSchema is passed to both resolver and validator.
            EntityResolver eR = new GgEntityResolver(oppSchema, sysDtDAO, formDAO);
            return new XMLValidator(oppSchema, eR);
        }catch (AppSysException ase) {
            throw new AppSysXMLException(
                    "Unable to construct the Applicant Meta Grant Application Schema due to AppSysException "
                    + ase.getLocalizedMessage(),
                    ase);
        }catch (XMLException e) {
            throw new AppSysXMLException(
                    "Unable to construct the Applicant Meta Grant Application Schema's XMLValidator due to XMLException: "
                    + e.getLocalizedMessage(),
                    e);
        }
    }

    /**
     * Return an XMLValidator for a given Opportunity which is an instance
     * of the Agency Opportunity Schema specific to the Opportunity.
     *
     * @param oppKey OpportunityKey of the Opportunity that the returned
     *      XMLValidator will process.
     */
    public XMLValidator getAgencyXMLValidator(
            OpportunityKey oppKey) throws
            AppSysXMLException {
        try {
            AgencyOpportunitySchema oppSchema =
                oppSchemaFactory.getAgencyOpportunitySchema(oppKey);
            // A missing opportunity is logged and returns null, as in the applicant path.
            if (oppSchema == null) {
                _log.warn(new StringBuffer().append("The requested Opportunity (")
                        .append(oppKey)
                        .append(") could not be found. ")
                        .append("Returning null XMLValidator").toString());
                return null;
            }
            EntityResolver eR = new GgEntityResolver(oppSchema, sysDtDAO, formDAO);
            return new XMLValidator(oppSchema, eR);
        }catch (AppSysException ase) {
            throw new AppSysXMLException(
                    "Unable to construct the Agency Meta Grant Application Schema due to AppSysException "
                    + ase.getLocalizedMessage(),
                    ase);
        }catch (XMLException e) {
            throw new AppSysXMLException(
                    "Unable to construct the Agency Meta Grant Application Schema's XMLValidator due to XMLException: "
                    + e.getLocalizedMessage(),
                    e);
        }
    }
    /**
     * Static initializers run in textual order, so _log's initializer, above, stores the loaded
     * Class here first. An initializer added to this declaration would overwrite that value.
     */
    static Class opportunityXMLValidatorFactoryClass;
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError so the static _log initializer needs
     * no checked exception handling.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
