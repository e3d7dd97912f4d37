/*
 * Fills in the organization DUNS on every stored status record, triggered by a GET or POST. All
 * records come from the shared DAO, each owner's DUNS is fetched through LdapUtils, and the record
 * is saved back one at a time. A failure on one record is logged and skipped, and a plain-text
 * line reports completion.
 */
package gov.brivonia.web;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.framework.shared.persistence.Status;
import gov.brivonia.framework.shared.persistence.dao.StatusDAO;
import gov.brivonia.framework.shared.util.ObjectFactory;
import gov.brivonia.server.util.LdapUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class PopulateOrgDunsServlet extends HttpServlet {

	private static Logger log = Logger.getLogger(PopulateOrgDunsServlet.class);
	/**
	 * Looked up once when the class loads and shared by all requests.
	 */
	private static StatusDAO sdao=(StatusDAO)ObjectFactory.getObjectFactory().getObject("StatusDAOImpl");

	/**
	 * Initializes the servlet.
	 */
	public void init() throws ServletException
	{
        log.info("In init method");
	}

	/**
	 * Destroys the servlet.
	 */
	public void destroy()
	{
	  super.destroy();
	}

	/**
	 * Handles the HTTP <code>GET</code> method.
	 * @param request servlet request
	 * @param response servlet response
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
		// A GET runs the full batch update, the same as a POST.
		doPost(request,response);
	}

	/**
	 * Looks up the organization DUNS of each status record's owner and stores it on the record.
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException
	{
		log.info("In doPost method");
				String duns=null;
				// Loads every record at once and handles them one by one.
				List rec=sdao.findAll();
				Iterator iterator=rec.iterator();
		        while(iterator.hasNext()){
		        	Status tstatus=(Status)iterator.next();
		        	String userId=tstatus.getOwner();
		        	try{
		        	if(userId != null && !"".equals(userId)){
		        		duns=LdapUtils.getDuns(userId);
		        		tstatus.setOrgDuns(duns);

		        		sdao.updateApplicationStatus(tstatus);
		        	} else{
		        		// Thrown only to reach the catch below, so an ownerless record is logged
		        		// and skipped like any other failure.
		        		throw new GrantsBusinessException("Used ID cannot be null or blank ");
		        	}
		        	}catch(Exception ex){
						log.error(ex.getMessage());

		        	}

		        }

				// Written even when every record failed, so this line does not mean success.
				PrintWriter out=response.getWriter();
				out.println("Org Duns population Done!!!");
	}
}
