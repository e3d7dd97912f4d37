/*
 * Configures log4j from a properties file when the container starts this servlet, then creates the
 * connection factory and writes a start-up message. The path from the log4j-init-file init
 * parameter is tried as given first. If no file exists there, it is retried under a directory
 * built from CommonConstants.DATATOP and the SYSTEMDATA setting. If neither path exists, only an
 * error is logged.
 */
package gov.brivonia.web;

import gov.brivonia.business.util.CommonConstants;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.appsys.util.ConnectionFactory;

import java.io.File;
import java.util.Date;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.log4j.PropertyConfigurator;

public class Log4jInit extends HttpServlet
{
	private static Logger logger = Logger.getLogger( Log4jInit.class );	
	/**
	 * Logs the message once at each priority log4j defines. Priorities below the configured
	 * threshold are filtered out, so with a WARN threshold only the WARN, ERROR and FATAL copies
	 * appear.
	 */
	private void logAtAllPriorities( String message )
	{
		Logger.getLogger( "Logging Initialization" );
		Priority pris[] = Priority.getAllPossiblePriorities();
		for ( int p = 0 ; ( pris != null ) && ( p < pris.length ) ; p++ )
			logger.log( pris[p], message );
	} 
	
	public void init( ServletConfig config )
	{
		String newfileName = null;
		String fileName = config.getInitParameter( "log4j-init-file" );
		 File configFile = new File( fileName );
		 if ( !configFile.exists() ) 
		 {
			 newfileName = CommonConstants.DATATOP + SystemConfiguration.getString("SYSTEMDATA") + fileName;
			 configFile = new File( newfileName );
		 }
		 if( configFile.exists() )
		 {
			 if ( logger.isDebugEnabled() )
				 logger.debug( "Log4j Configuration file: " + configFile.getPath() );
			 // Because log4j is configured first, messages from creating the connection factory
			 // use this configuration. A failure in that step is logged, and init still completes.
			 PropertyConfigurator.configure( configFile.getPath() );
			 
			 try{
				 ConnectionFactory.getInstance();
			 }catch (Exception e) {
				logger.error("Hibernate configuration problem.", e);
			}
			 
			 logAtAllPriorities( "Initializing InFlowSuite Web Application Logging: " + new Date() ); 
		 }
		 else
		 {
			 logger.error( "Log4j Configuration file found at neither \"" + fileName + "\" nor \"" + newfileName +"\"" );
		 }

	} 
	public void destroy()
	{
		super.destroy();
		logAtAllPriorities( "Destroying InFlowSuite Web Application Logging Initializer: " + new Date() ); 
	}
}
