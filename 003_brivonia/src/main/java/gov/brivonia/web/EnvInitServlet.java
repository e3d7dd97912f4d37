/*
 * Sets the InFlowSuite root, config and form directory system properties when the servlet is
 * initialised. Root and form directories already given as system properties are kept; configdir is
 * always set to SystemData.
 */
package gov.brivonia.web;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;

public class EnvInitServlet extends HttpServlet {

	private static Logger log = Logger.getLogger(EnvInitServlet.class.getName());
	private static String SEPARATOR = System.getProperty("file.separator");
	public void init(ServletConfig config)
	{
		System.out.println("Set system properties");
    	// With no rootdir property set, this builds C:, Products_Grants_gov and conf joined by the
    	// platform separator.
    	String rootDir = System.getProperty("com.trw.inflowsuite.rootdir", new StringBuffer().append("C:").append(SEPARATOR).append("Products_Grants_gov").append(SEPARATOR).append("conf").toString());
		System.out.println(new StringBuffer().append("Setting root dir=").append(rootDir).toString());
		System.setProperty("com.trw.inflowsuite.rootdir", rootDir);
		System.setProperty("com.trw.inflowsuite.configdir", "SystemData");
		System.setProperty("com.trw.inflowsuite.formdir", System.getProperty("com.trw.inflowsuite.formdir", "CustomerForms"));
		System.out.println("System properties set");
	}
}
