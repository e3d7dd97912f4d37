/*
 * Handles a POST by loading the list of form families through FamilyManager, storing it as the
 * FormFamilyNames request attribute and forwarding to the page configured under
 * FORMFAMILYLISTPAGE, the same key the category list servlet uses. Any exception from the lookup
 * is logged and leaves the attribute null, and the forward still takes place.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.business.appsys.FamilyManager;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class FormFamilyListServlet extends InFlowSuiteServlet
{

	/**
	 * Uses the same lazy, cached class lookup as the category servlet, but servletClass here is
	 * this class's own static field.
	 */
	private Logger _log = Logger.getLogger(servletClass == null ? (servletClass = classForName("gov.brivonia.web.FormFamilyListServlet")) : servletClass);

	private final String _pgFwd = SystemConfiguration.getString("FORMFAMILYLISTPAGE");

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException
	{
		reply(request, response);
	}

	public void reply(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("Getting form families");
		}
		try
		{
			FamilyManager mgr = new FamilyManager();
			List formData = mgr.getFamilyList();

			if (formData == null)
			{
				_log.warn("Unable to find any form families");
			}
			request.setAttribute("FormFamilyNames", formData);
		}

		catch (Exception e)
		{
			_log.error(e);
			request.setAttribute("FormFamilyNames", null);
		}

		doForward(request, response, _pgFwd);
	}

	static Class classForName(String s)
	{
	try
		{
		return Class.forName(s);
		}
	catch(ClassNotFoundException e)
		{
		throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	static Class servletClass;
}
