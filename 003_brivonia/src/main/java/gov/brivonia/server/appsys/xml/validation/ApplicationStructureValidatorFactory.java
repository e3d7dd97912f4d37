/*
 * Builds an XMLValidator for the structural schema. Its entity resolution goes through a fixed
 * chain covering data types, blank form schemas and the root schema, and ends with a resolver that
 * rejects everything else. The no-argument getXMLValidator gets the default SystemDataTypeDAO from
 * its factory and delegates to the overload that takes one. Each call creates a new
 * StructuralSchema, resolver chain and validator, so nothing is shared between calls. Construction
 * failures are rethrown as AppSysXMLException with the original exception kept as the cause.
 */
package gov.brivonia.server.appsys.xml.validation;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.xml.AppSysXMLException;
import gov.brivonia.server.appsys.xml.resolvers.GARootSchemaEntityResolver;
import gov.brivonia.server.appsys.xml.resolvers.GgBlankFormSchemaEntityResolver;
import gov.brivonia.server.appsys.xml.resolvers.GgErroringResolver;
import gov.brivonia.server.appsys.xml.resolvers.SystemDataTypeEntityResolver;
import gov.brivonia.server.appsys.xml.validation.schemas.StructuralSchema;
import gov.brivonia.server.dao.appsys.SystemDataTypeDAO;
import gov.brivonia.server.dao.appsys.SystemDataTypeDAOFactory;
import gov.brivonia.server.xml.ChainEntityResolver;
import gov.brivonia.server.xml.XMLException;
import gov.brivonia.server.xml.XMLValidator;

import org.xml.sax.EntityResolver;

/**
 * Responsible for constructing XMLValidator objects which will use
 * the Grant Application Structural Schema.  Corresponding EntityResolvers
 * will be used to handle schema references to Grants.gov Data Types,
 * Blank Forms and the root schema; any other reference is rejected.
 *
 */
public class ApplicationStructureValidatorFactory {

    /**
     * Both methods are static, so an instance is never needed.
     */
    public ApplicationStructureValidatorFactory() {
    }

    public static XMLValidator getXMLValidator() throws
            AppSysXMLException {
        return getXMLValidator(SystemDataTypeDAOFactory.getSystemDataTypeDAO());
    }

    public static XMLValidator getXMLValidator(
            SystemDataTypeDAO sysDtDAO) throws
            AppSysXMLException {
        try {
            // This one StructuralSchema instance is given both to the root-schema resolver and to
            // the XMLValidator.
            StructuralSchema structSchema = new StructuralSchema();
            // Keep GgErroringResolver last: it throws for every system ID, so it should be reached
            // only after the three resolvers before it have declined. For example, the blank-form
            // resolver declines by returning null.
            EntityResolver eR = new ChainEntityResolver(
                    new EntityResolver[] {
                            new SystemDataTypeEntityResolver(sysDtDAO),
                            new GgBlankFormSchemaEntityResolver(),
                            new GARootSchemaEntityResolver(structSchema),
                            new GgErroringResolver()
                            });
            return new XMLValidator(structSchema, eR);
        }catch (AppSysException ase) {
            // The message embeds the cause's localized text, and the AppSysException is also kept
            // as the cause.
            throw new AppSysXMLException(
                    "Unable to construct the Grant Application Structural "
                    + "Schema due to AppSysException "
                    + ase.getLocalizedMessage(),
                    ase);
        }catch (XMLException e) {
            // XMLException is reported separately so the message shows whether the schema or its
            // validator failed to build.
            throw new AppSysXMLException(
                    "Unable to construct the Grant Application Structural "
                    + "Schema's XMLValidator due to XMLException: "
                    + e.getLocalizedMessage(),
                    e);
        }
    }
}
