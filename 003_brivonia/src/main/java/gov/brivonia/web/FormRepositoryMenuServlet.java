/*
 * Prepares the forms repository menu. It loads the list of form categories through CategoryManager
 * and the list of form families through FamilyManager, stores them as the FormCategories and
 * FormFamilyNames request attributes, and forwards to the page configured under FORMSMENU. GET and
 * POST both go through reply().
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

public class FormRepositoryMenuServlet extends InFlowSuiteServlet {

	/**
	 * Cache reference to logger
	 */
	private Logger _log = Logger.getLogger(FormLinksDisplayServlet.class);
	
	/**
	 * Page to forward contents to
	 */
	private final String _pgFwd = SystemConfiguration.getString("FORMSMENU");
	
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		reply(request, response);
	}
	
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		reply(request, response);
	}
	
	public void reply(HttpServletRequest request, HttpServletResponse response) throws IOException {
		if(_log.isDebugEnabled())
		{
			_log.debug("Getting form categories");
		}
		
		// get the list of form categories
		List formData;
		
		// Each lookup has its own try block, so a failure loading categories still lets the
		// families load. The view then receives null for the failed attribute rather than an empty
		// list.
		try
		{
			 CategoryManager mgr = new CategoryManager();
			 formData = mgr.getCategoryList();
			 request.setAttribute("FormCategories", formData);
		}
		catch(Exception e)
		{
			_log.error(e);
			request.setAttribute("FormCategories", null);
		}
	
		// get the list of form families
		List familyformData;
		
		// As with categories, an exception is logged and FormFamilyNames is set to null before the
		// forward.
		try
		{
			 FamilyManager mgr = new FamilyManager();
			 familyformData = mgr.getFamilyList();
			 request.setAttribute("FormFamilyNames", familyformData);
		}
		catch(Exception e)
		{
			_log.error("Exception caught: " + e);
			request.setAttribute("FormFamilyNames", null);
		}
		
		// forward the information to the view
		doForward(request, response, _pgFwd);

	} // end method

} // end class
