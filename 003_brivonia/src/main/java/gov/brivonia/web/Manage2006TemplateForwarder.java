/*
 * Reads the SYSTEMURL_2006 configuration value and returns it as a string; the request and
 * response parameters are not read or written, and nothing is forwarded.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class Manage2006TemplateForwarder
{
    private static Logger log = Logger.getLogger(Manage2006TemplateForwarder.class);

    public String logonWithRemoteURL(HttpServletRequest req, HttpServletResponse response) throws IOException
    {
        String serverURL = SystemConfiguration.getString("SYSTEMURL_2006");
		// Both debug messages report the same looked-up value, and the level checks skip building
		// the strings when debug logging is off.
		if (log.isDebugEnabled()) { log.debug("Delegating (ENTER)request of UpdateWorkFlowServlet to " + serverURL); }
		if (log.isDebugEnabled()) { log.debug("Delegating (EXIT)request of UpdateWorkFlowServlet to " + serverURL); }
        return(serverURL);
    }
}
