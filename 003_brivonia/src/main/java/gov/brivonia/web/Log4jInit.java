package gov.brivonia.web;

import com.trw.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.util.ConnectionFactory;

import java.io.File;
import java.util.Date;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.log4j.PropertyConfigurator;

/**
 * Initializes Log4j from a properties file.
 * <p>
 * The location of the file is specified by the init parameter named
 * <tt>log4j-init-file</tt> in <tt>web.xml</tt>. If no file exists at that
 * path, it is looked up relative to the system data directory.
 */
public class Log4jInit extends HttpServlet
{

	/** Log4j Logger for this class */
	private static Logger logger =
		Logger.getLogger(Log4jInit.class);

	//very handy if you want to make sure that Log4j is initted and running.
	private void logAtAllPriorities(String msg) {
		Logger.getLogger("Logging Initialization");

		Priority pris[] = Priority.getAllPossiblePriorities();
		for (int i=0;pris!=null && i<pris.length;i++) {
			logger.log(pris[i], msg);
		}
	}


	public void init(ServletConfig config) {
		String newfileName = null;
		String fileName = config.getInitParameter("log4j-init-file");

		File configFile = new File(fileName);

		if (!configFile.exists()) {
			// assume anything not specified is relative to the
			// sys data space....
			newfileName = ControlParameters.getDataTop()
				+ SystemConfiguration.getString("SYSTEMDATA")
				+ fileName;
			configFile = new File (newfileName);
		}

		if ( configFile.exists() ) {
			if (logger.isDebugEnabled()) {
				logger.debug("Log4j Configuration file: " +  configFile.getPath());
			}

			PropertyConfigurator.configure( configFile.getPath() );

			try
			{
				ConnectionFactory.getInstance();
			}
			catch (Exception e)
			{
				logger.error("Hibernate configuration problem.", e);
			}
			
			logAtAllPriorities("Initializing InFlowSuite Web Application Logging: " + new Date());
		} else {
			logger.error("Log4j Configuration file found at neither \"" +
				fileName + "\" nor \"" + newfileName + "\"");
		}
	}


	public void destroy() {
		super.destroy();
        logAtAllPriorities("Destroying InFlowSuite Web Application Logging Initializer: " + new Date());
	}

}
