package gov.brivonia.server.appsys.xml.validation.schemas;

import gov.brivonia.commons.CommonsGlobals;
import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.valueObject.opportunity.TOppPkgGroup;

import java.io.StringWriter;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.log.LogSystem;
import org.apache.velocity.runtime.resource.loader.FileResourceLoader;

/**
 * Base for schema templates: loads one Velocity template from the customer forms directory and
 * merges contexts into strings.
 */
public abstract class VelocitySchemaTemplate {

	protected Template template = null;
	
	static Logger _log = Logger.getLogger(VelocitySchemaTemplate.class);

	/**
	 * Inner class to redirect Velocity logging to the Log4J system used by this application.
	 *
	 */
	public static class VelocityLog4jHook implements LogSystem {

		private static Logger vLog = Logger.getLogger("org.apache.velocity");

		public void init(RuntimeServices rs) throws Exception {
		}

		public void logVelocityMessage(int level, String message) {
			// Levels outside the four known ids are logged at debug.
			switch(level){
				case LogSystem.DEBUG_ID: vLog.debug(message);
										 break;
				case LogSystem.INFO_ID:	 vLog.info(message);
										 break;
				case LogSystem.WARN_ID:	 vLog.warn(message);
										 break;
				case LogSystem.ERROR_ID: vLog.error(message);
										 break;
				default: vLog.debug(message);
			}
		}
	}

	/**
	 * Initializes Velocity with a file resource loader (@link FileResourceLoader) on the customer forms directory
	 * and Log4J logging (@link VelocityLog4jHook), then loads the given template.
	 * @throws AppSysRuntimeException
	 */
	public VelocitySchemaTemplate(String velocityTemplateFile) throws AppSysRuntimeException {
		Properties props = new Properties();
		props.setProperty("file.resource.loader.class", FileResourceLoader.class.getName());
		props.setProperty("file.resource.loader.path", CommonsGlobals.CUSTOMER_FORMS_DIR);

		//intercept Velocities logging and redirect to Log4J
		props.setProperty("runtime.log.logsystem.class", VelocityLog4jHook.class.getName());

		try {
			// Velocity here is the static, process-wide engine, so all subclasses share its
			// settings and loader path; the loaded template is held per instance.
			Velocity.init(props);
			template = Velocity.getTemplate(velocityTemplateFile,"UTF-8");
        } catch (Exception e) {
            // Any failure while loading becomes an unchecked AppSysRuntimeException, so a missing
            // template fails construction.
            throw new AppSysRuntimeException("While intializing Velocity, caught Exception: " + e.getLocalizedMessage(), e);
        }
	}

	protected VelocityContext createContext() {
		return new VelocityContext();
	}

	/**
	 * Any merge failure is logged and rethrown as a checked AppSysException; no partial output is
	 * returned.
	 */
	protected String merge(VelocityContext context) throws AppSysException{
		StringWriter sw = new StringWriter();
		try {
			template.merge(context, sw);
		} catch (Exception e) {
			String message = "While merging OpportunitySchemaTemplate with Context Caught Exception: "
					+ e.getLocalizedMessage();
			_log.warn(message,e);
            throw new AppSysException(message,e);
        }
		return sw.toString();
	}

	/**
	 * Transform the form label names, so that they can be used validly as is, in any XML documents.
	 * The convention used is to replace the word spaces with dashes (-).
	 * @param toppPkgGroupSet TOppPkgGroup Set to transform
	 */
	public void transformLabelNames(Set<TOppPkgGroup> toppPkgGroupSet){
		// Renames in place through setGroupName, replacing only spaces: "Sub Project" becomes
		// "Sub-Project".
		for (Iterator iter = toppPkgGroupSet.iterator(); iter.hasNext() ;) {
			TOppPkgGroup toppPkgGroup = (TOppPkgGroup)iter.next();
			toppPkgGroup.setGroupName(toppPkgGroup.getGroupName().replace(" ", "-"));
		}

	}
}
