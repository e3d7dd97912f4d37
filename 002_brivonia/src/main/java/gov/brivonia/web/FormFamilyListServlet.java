/*
 * Loads the list of form families through a new FamilyManager, stores it as the FormFamilyNames
 * request attribute and forwards to the page configured under FORMFAMILYLISTPAGE; only POST is
 * handled.
 */
package gov.brivonia.web;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.GGBaseServlet;
import gov.brivonia.server.business.appsys.FamilyManager;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class 	FormFamilyListServlet extends GGBaseServlet	{
	private Logger _log=Logger.getLogger(FormFamilyListServlet.class);	
	/**
	 * Read from configuration when the servlet instance is built, not on each request.
	 */
	private final String _pgFwd= SystemConfiguration.getString("FORMFAMILYLISTPAGE");

    public void	doPost(HttpServletRequest request,HttpServletResponse response)	throws	ServletException,IOException   {
	    reply(request,response);
    }	
 
	public void reply(HttpServletRequest request,HttpServletResponse response)	throws	IOException   {
		if(_log.isDebugEnabled()){ _log.debug("Getting form families"); }
		try {
            FamilyManager mgr=new FamilyManager();
            List formData=mgr.getFamilyList();
            // A null list is only warned about and is still stored, so the page receives null both
            // here and when the lookup throws.
            if(formData == null) { _log.warn("Unable to find any form families"); }
            request.setAttribute("FormFamilyNames",formData);	    
		}
		catch(Exception e) { 
		    _log.error(e); 
		    request.setAttribute("FormFamilyNames",null); 
		}
	    doForward(request, response,_pgFwd);
    }
}
