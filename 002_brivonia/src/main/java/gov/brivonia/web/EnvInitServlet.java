package gov.brivonia.web;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;

public class 	EnvInitServlet extends HttpServlet 	
{
	private static Logger log=Logger.getLogger(EnvInitServlet.class.getName());
	private static String SEPARATOR = System.getProperty("file.separator");            

	 /**
	  * Sets JVM-wide system properties when the servlet initialises. The root directory and the form
	  * directory are the system properties com.trw.inflowsuite.rootdir and .formdir when given, else a
	  * C: path joined with the platform file separator and CustomerForms.
	  */
	 public void init(ServletConfig config)	{
        System.out.println("Set system properties");
        String rootDir = System.getProperty("com.trw.inflowsuite.rootdir", "C:" + SEPARATOR +"Products_Grants_gov" + SEPARATOR+"conf");
        System.out.println("Setting root dir="+rootDir);
		System.setProperty("com.trw.inflowsuite.rootdir",  rootDir);
		System.setProperty("com.trw.inflowsuite.configdir", "SystemData");
		System.setProperty("com.trw.inflowsuite.formdir", System.getProperty("com.trw.inflowsuite.formdir", "CustomerForms"));        
        System.out.println("System properties set");        
     }
}
