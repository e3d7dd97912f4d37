/*
 * Gathers both form categories and form families for one page: reply loads each list in its own
 * try block, stores them as the FormCategories and FormFamilyNames request attributes, and
 * forwards to the page configured under FORMFAMILYLISTPAGE. Keeping the two loads separate means a
 * failure in one still lets the other list reach the page.
 */
package gov.brivonia.web;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.GGBaseServlet;
import gov.brivonia.server.business.appsys.CategoryManager;
import gov.brivonia.server.business.appsys.FamilyManager;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class FormCategoryListServlet extends GGBaseServlet {
	private Logger _log=Logger.getLogger(FormCategoryListServlet.class);	
	private final String _pgFwd= SystemConfiguration.getString("FORMFAMILYLISTPAGE");

    public void	doPost(HttpServletRequest request,HttpServletResponse response)	throws	ServletException,IOException   {
	    reply(request,response);
    }	
 
	public void reply(HttpServletRequest request,HttpServletResponse response)	throws	IOException   {
		if(_log.isDebugEnabled()){ _log.debug("Getting form categories"); }
		try {
            CategoryManager mgr=new CategoryManager();
            List formData=mgr.getCategoryList();
            if(formData == null) { _log.warn("Unable to find any form categories"); }
            request.setAttribute("FormCategories",formData);	    
		}
		catch(Exception e) { 
		    _log.error(e); 
		    request.setAttribute("FormCategories",null); 
		}
		
	    try {		
            FamilyManager mgr=new FamilyManager();
            List familyformData=mgr.getFamilyList();
            if(familyformData == null) { _log.warn("Unable to find any form families."); }	
            request.setAttribute("FormFamilyNames",familyformData);
	    }
		catch(Exception e) { 
		    if(_log.isDebugEnabled()){ _log.debug(e); }
		    // Unlike a category failure, a family failure is only logged at debug level; either
		    // way the attribute is null and the page must handle that.
		    request.setAttribute("FormFamilyNames",null); 
		}
	    doForward(request, response,_pgFwd);
    }
		
}
