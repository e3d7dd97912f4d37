/*
 * Provides two pairs of static methods that build XMLValidators, one pair for the applicant meta
 * schema and one for the agency meta schema. In each pair, the no-argument form gets the default
 * FormDAO and SystemDataTypeDAO from their factories and delegates to the other form. The other
 * form builds the schema from the FormDAO, wraps it in a GgEntityResolver with both DAOs, and
 * hands the schema and resolver to XMLValidator. The two pairs differ only in the schema class and
 * the error wording. They share no code, so a change to the wiring must be made in both. Every
 * call builds a new schema, resolver and validator. AppSysException and XMLException are rethrown
 * as AppSysXMLException with the cause kept.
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

/**
 * Responsible for constructing XMLValidator objects which will use
 * the Applicant or Agency Grant Application MetaSchema, with a
 * GgEntityResolver to handle schema references to Grants.gov Data Types
 * and Forms.
 *
 */
public class MetaGrantApplicationValidatorFactory {

    /**
     * Default Constructor.
     */
    public MetaGrantApplicationValidatorFactory() {
    }

    public static XMLValidator getApplicantXMLValidator() throws
            AppSysXMLException {
        // Callers that need other data sources, such as a different FormDAO, can call the overload
        // below directly.
        return getApplicantXMLValidator(
                FormDAOFactory.getFormDAO(),
                SystemDataTypeDAOFactory.getSystemDataTypeDAO());
    }

    public static XMLValidator getApplicantXMLValidator(
            FormDAO formDAO,
            SystemDataTypeDAO sysDtDAO) throws
            AppSysXMLException {
        try {
            // The FormDAO passed here is also given to the resolver on the next line, so the
            // schema and the resolver read form data from the same source.
            ApplicantMetaGrantApplicationSchema metaSchema = new ApplicantMetaGrantApplicationSchema(formDAO);
            // The resolver receives the schema itself as well as the DAOs, so both the resolver
            // and the validator work with the same schema object.
            EntityResolver eR = new GgEntityResolver(metaSchema, sysDtDAO, formDAO);
            return new XMLValidator(metaSchema, eR);
        }catch (AppSysException ase) {
            // The message includes the cause's localized text, and the exception itself is kept as
            // the cause for stack traces.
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

    public static XMLValidator getAgencysXMLValidator() throws
            AppSysXMLException {
        return getAgencysXMLValidator(
                FormDAOFactory.getFormDAO(),
                SystemDataTypeDAOFactory.getSystemDataTypeDAO());
    }

    public static XMLValidator getAgencysXMLValidator(
            FormDAO formDAO,
            SystemDataTypeDAO sysDtDAO) throws
            AppSysXMLException {
        try {
            AgencyMetaGrantApplicationSchema metaSchema =
                new AgencyMetaGrantApplicationSchema(formDAO);
            EntityResolver eR = new GgEntityResolver(metaSchema, sysDtDAO, formDAO);
            return new XMLValidator(metaSchema, eR);
        }catch (AppSysException ase) {
            throw new AppSysXMLException(
                    "Unable to construct the Agency Meta Grant Application Schema due to AppSysException "
                    + ase.getLocalizedMessage(),
                    ase);
        }catch (XMLException e) {
            // Wording matches the applicant path except for the schema name, so log messages can
            // show which path failed.
            throw new AppSysXMLException(
                    "Unable to construct the Agency Meta Grant Application Schema's XMLValidator due to XMLException: "
                    + e.getLocalizedMessage(),
                    e);
        }
    }
}
