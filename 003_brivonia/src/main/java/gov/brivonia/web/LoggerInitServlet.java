package gov.brivonia.web;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;

/**
 * Servlet used by the application server during startup to set the
 * "log.file" system property and test the logger.
 */
public class LoggerInitServlet extends HttpServlet {
	
	private static final Logger log = Logger.getLogger(LoggerInitServlet.class.getName());
	private static final long serialVersionUID = 1234567890L;
	private static String CLASSNAME = "LoggerInitServlet";


	/**
	 * Method called when an instance of this servlet exits.
	 */
	public void destroy() {

		super.destroy();
		log.debug("\n** CLEANING UP "+CLASSNAME+" **\n");
	}

	/**
	 * Returns a short description of this servlet.
	 */
	public java.lang.String getServletInfo() {
		// Return information about this class
		return "Re-usable Logger initialization servlet.";
	}

	/**
	 * Method called when an instance of this servlet is first loaded
	 * 
	 * @throws javax.servlet.ServletException
	 *             When a servlet error occurs
	 */
	public void init() throws javax.servlet.ServletException
	{
		
		try 
		{
			String logfile = getInitParameter("loggerConfigFile");
			
			// Set the "log.file" system property
			if ( log.isDebugEnabled() ) log.debug("logfile from web.xml param="+logfile);
			if ( log.isDebugEnabled() ) log.debug("Setting system property log.file="+logfile);
			System.setProperty("log.file", logfile);
			
			// Initialize/Test log config
			if ( log.isDebugEnabled() ) log.debug("Initialize/Test log config");
			
			log.debug("Testing logger ... DO U C ME???");

			
			// Log that we've started successfully
			log.info("\n\n\n********** [ "+CLASSNAME+" STARTED ] **********\n\n");
			
		}
		catch( Exception e )
		{
			log.fatal("\n\n\n---------- [ "+CLASSNAME+" FAILED with an Exception ] -----------\n\n");
			e.printStackTrace();
			throw new ServletException(e.getMessage());
		}
		
	}


}
