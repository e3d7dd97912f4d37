/*
 * Handles a POST by loading the list of form categories and the list of form families. Each list
 * is stored as a request attribute, and the request is then forwarded to the page configured under
 * FORMFAMILYLISTPAGE. doPost only delegates to reply. The two lookups sit in separate try blocks,
 * so a failure in one still lets the other's result reach the page. Both catch every Exception, so
 * the forward still happens after a failed lookup.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.business.appsys.CategoryManager;
import gov.brivonia.server.business.appsys.FamilyManager;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class FormCategoryListServlet extends InFlowSuiteServlet
{

	/**
	 * The logger's class is looked up by name once and cached in the static servletClass field, so
	 * later instances reuse it. A missing class surfaces as NoClassDefFoundError from
	 * classForName.
	 */
	private Logger _log = Logger.getLogger(servletClass == null ? (servletClass = classForName("gov.brivonia.web.FormCategoryListServlet")) : servletClass);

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
			_log.debug("Getting form categories");
		}
		
		//Get formCategories
		try
		{
			CategoryManager mgr = new CategoryManager();
			List formData = mgr.getCategoryList();

			if (formData == null)
			{
				_log.warn("Unable to find any form categories");
			}
			// A null list is still stored, so the page sees a null attribute both when nothing was
			// found and when the lookup failed below.
			request.setAttribute("FormCategories", formData);
		}

		catch (Exception e)
		{
			_log.error(e);
			request.setAttribute("FormCategories", null);
		}
		
		//Get families
		try
		{
			FamilyManager mgr = new FamilyManager();
			List familyformData = mgr.getFamilyList();
			
			if (familyformData == null)
			{
				_log.warn("Unable to find any form families.");
			}
			request.setAttribute("FormFamilyNames", familyformData);
		}
	
		catch (Exception e)
		{ 
			// Family lookup failures are logged as errors. The page still receives null.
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
