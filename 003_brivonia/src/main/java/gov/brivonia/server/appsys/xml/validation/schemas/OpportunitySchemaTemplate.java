package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.opps.OpportunityData;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.systypes.Attachments10;
import gov.brivonia.server.appsys.systypes.Footer10;
import gov.brivonia.server.appsys.systypes.Header10;
import gov.brivonia.server.appsys.uri.MetaGrantApplicationNamespaceURI;

import java.io.StringWriter;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.log.LogSystem;
import org.apache.velocity.runtime.resource.loader.FileResourceLoader;

/**
 * Contains methods to store and generate a templated Schema. Package access
 * 
 */
class OpportunitySchemaTemplate {

    /**
     * The template file name is resolved against the loader path set in the constructor.
     */
    private static final String OPPORTUNITYSCHEMA_TEMPLATE = "OpportunitySchema.vm";

    private static Logger _log = Logger.getLogger(OpportunitySchemaTemplate.class);

    Template template = null;

    public OpportunitySchemaTemplate() throws AppSysRuntimeException {
        Properties props = new Properties();
        props.setProperty("file.resource.loader.class", FileResourceLoader.class.getName());
        // If the com.trw.inflowsuite.formdir system property is unset, setProperty throws
        // NullPointerException before Velocity is initialized.
        props.setProperty("file.resource.loader.path", System.getProperty("com.trw.inflowsuite.formdir"));
        // This routes Velocity's own log output through log4j via the nested hook class.
        props.setProperty("runtime.log.logsystem.class", OpportunitySchemaTemplate.VelocityLog4jHook.class
                .getName());

        try {
            // Velocity.init configures the static engine. The template is parsed once here and
            // reused for every merge.
            Velocity.init(props);
            template = Velocity.getTemplate(OPPORTUNITYSCHEMA_TEMPLATE, "UTF-8");
        } catch (Exception e) {
            // This failure is unchecked. Because the template is built in TemplatedSchema's static
            // field, the failure surfaces as ExceptionInInitializerError when that class is first
            // initialized.
            throw new AppSysRuntimeException("While intializing Velocity, caught Exception: "
                    + e.getLocalizedMessage(), e);
        }
    }

    /**
     * Generates a Schema keyed to an opportunity based on the data in the
     * given OpportunityData
     * 
     * @param oppData
     * @param includeFooter
     *            True if the footer should be put into the template context
     * @return the xml for the schema as a String
     * @throws AppSysException
     */
    public String createSchema(OpportunityData oppData, boolean includeFooter) throws AppSysException {
        // The key and both form lists are taken from the opportunity data itself.
        return merge(createContext(oppData.getOpportunityKey(), oppData.getFormsPackage().getMandatoryForms(),
                oppData.getFormsPackage().getOptionalForms(), includeFooter));
    }

    /**
     * Generates a Schema keyed to an opportunity based on a given
     * OpportunityKey and the given forms lists
     * 
     * @param oppKey
     * @param mandatoryFormList
     * 
     * @param optionalFormList
     * @param includeFooter
     *            True if the footer should be put into the template context
     * @return the xml for the schema as a String
     * @throws AppSysException
     */
    public String createSchema(OpportunityKey oppKey, List mandatoryFormList, List optionalFormList,
            boolean includeFooter) throws AppSysException {
        return merge(createContext(oppKey, mandatoryFormList, optionalFormList, includeFooter));
    }

    /**
     * Generates a Schema NOT keyed to an opportunity based on the given
     * optional forms list; the mandatory forms list is empty
     * 
     * @param optionalFormList
     * @param includeFooter
     *            True if the footer should be put into the template context
     * @return the xml for the schema as a String
     * @throws AppSysException
     */
    public String createSchema(List optionalFormList, boolean includeFooter) throws AppSysException {
        // The mandatory list is empty rather than null. The key is null because no opportunity
        // applies.
        return merge(createContext(null, Collections.EMPTY_LIST, optionalFormList, includeFooter));
    }

    public String createSchema() throws AppSysException {
        // No key, no form lists and no footer. StructuralSchema uses this for its quick structural
        // check.
        return merge(createContext(null, null, null, false));
    }

    /**
     * Sets the context for the Velocity template. The key and form lists may be null
     * 
     * @param oppKey
     * @param mandatoryFormVersionList
     * @param optionalFormVersionList
     * @param includefooter
     * @return the populated context
     */
    private VelocityContext createContext(OpportunityKey oppKey, List mandatoryFormVersionList,
            List optionalFormVersionList, boolean includefooter) {
        VelocityContext context = new VelocityContext();

        context.put("targetNamespaceURI", MetaGrantApplicationNamespaceURI.getURI());
        context.put("header", Header10.getInstance());
        // When the footer is excluded, the key is absent rather than null, so a template reference
        // to footer finds nothing.
        if (includefooter) {
            context.put("footer", Footer10.getInstance());
        }
        context.put("attach", Attachments10.getInstance());
        // The lists are stored as given and may be null, as createSchema() passes.
        context.put("mandatoryFormVersionList", mandatoryFormVersionList);
        context.put("optionalFormVersionList", optionalFormVersionList);
        return context;
    }

    /**
     * Create a MetaGrantApplication Schema by merging the stored template with the given context
     */
    private String merge(VelocityContext context) throws AppSysException {
        StringWriter sw = new StringWriter();
        try {
            // Each call merges the shared Template with a fresh context and a fresh writer.
            template.merge(context, sw);
        } catch (Exception e) {
            String message = "While merging OpportunitySchemaTemplate with Context Caught Exception: "
                    + e.getLocalizedMessage();
            _log.warn(message, e);
            // Merge failures are logged and rethrown as the checked AppSysException, unlike
            // initialization failures, which are unchecked.
            throw new AppSysException(message, e);
        }
        return sw.toString();
    }

    /**
     * Used by Velocity to use log4j as the destination logging area
     */
    public static class VelocityLog4jHook implements LogSystem {
        
        private static Logger vLog = Logger.getLogger("org.apache.velocity");

        /**
         * Nothing to set up, since all output goes to the static logger.
         */
        public void init(RuntimeServices rs) throws Exception {
        }

        public void logVelocityMessage(int level, String message) {
            // Levels 0 to 3 map to debug, info, warn and error. Any other value falls back to
            // debug.
            switch (level) {
            case LogSystem.DEBUG_ID:
                vLog.debug(message);
                break;
            case LogSystem.INFO_ID:
                vLog.info(message);
                break;

            case LogSystem.WARN_ID:
                vLog.warn(message);
                break;
            case LogSystem.ERROR_ID:
                vLog.error(message);
                break;
            default:
                vLog.debug(message);
            }
        }
    }

}
