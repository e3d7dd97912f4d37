/*
 * Loads one synopsis and its attachments by the OpportunityId request parameter, groups the
 * attachments into lists keyed by type and revision number, stores the result under the request
 * attribute "SynopsisAttList" and forwards to the attachment list JSP. Both doGet and doPost go
 * through handleRequest. Any exception while loading sends a 500 error instead of forwarding.
 * attToFormBean converts one attachment into its display bean.
 */
package gov.brivonia.apply.ifs.publish.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;

import gov.brivonia.apply.ifs.publish.OppSynopsisService;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.bo.SynopsisAttachment;
import gov.brivonia.apply.ifs.publish.web.bean.SynopsisAttFormBean;
import gov.brivonia.apply.ifs.publish.web.bean.SynopsisAttListFormBean;
import gov.brivonia.apply.ifs.util.OldSystemRecordFinder;
import gov.brivonia.server.appsys.util.Helper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ViewSynopsisAttListServlet extends InFlowSuiteServlet
{
	private static Logger _log = Logger.getLogger(ViewSynopsisAttListServlet.class);
    /**
     * This class performs the doGet task of the servlet. This task
     * handles http client requests.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
           throws ServletException, IOException
	{
		// This method incorporates the logic which controls the servlet.
		handleRequest(request, response);
	}

    /**
     * This class performs the doPost task of the servlet. This task
     * handles http client requests.
     */
    protected void doPost( HttpServletRequest request, HttpServletResponse response )
            throws ServletException, IOException
	{
		// This method incorporates the logic which controls the servlet.
		handleRequest(request, response);
	}

	protected void handleRequest(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException
	{

		String forwardAttListJSP = "/jsp/ViewSynopsisAttList.jsp";
		String oppIdStr = request.getParameter("OpportunityId");
        boolean is2006 = OldSystemRecordFinder.is2006(request.getParameter("is2006"));

        String audit = "AUDIT: Loading attachments for Synposis = " + oppIdStr;
        OppSynopsisService service = new OppSynopsisService(is2006);
		try
		{
			// A missing or non-numeric OpportunityId makes this throw, which the catch below turns
			// into a 500 error.
			Long oppId  = new Long(oppIdStr);
			_log.debug(audit);
			Opportunity synopsis = service.getOppSynopsis(oppId);
			List attachments = service.getSynopsisAttachments(oppId);
			SynopsisAttListFormBean bean = new SynopsisAttListFormBean();
			bean.setOpportunityId(synopsis.getId());
			bean.setOppNumber(synopsis.getOpportunityNumber());
			bean.setOppTitle(synopsis.getOpportunityTitle());

			Iterator iter = attachments.iterator();
			_log.debug("Found (" + attachments.size()+ ")" +" for synopsis = " + oppId);
			SynopsisAttachment att = null;
			SynopsisAttFormBean theBean = null;
			// The map comes from the bean and is filled in place. Being a TreeMap, its groups come
			// out sorted by key string.
			TreeMap beanMap = bean.getAttMap();
			List theList = null;
			String type = "";
			String typeKey = "";
			while(iter.hasNext())
			{
				att = (SynopsisAttachment)iter.next();
				theBean = attToFormBean(att);
				type = Helper.nullToEmptyString(att.getType());
				// The key joins type and revision with a space, e.g. type "Full" and revision 2
				// give "Full 2". Attachments that share both values land in one list, in the order
				// the service returned them.
				typeKey = type + " " + Helper.nullToEmptyString(att.getAttRevisionNumber());
				if (beanMap.containsKey(typeKey))
				{  // add to existing list in map
					theList = (List)beanMap.get(typeKey);
					theList.add(theBean);
				}
				else
				{  // add new list to map
					List newList = new ArrayList();
					newList.add(theBean);
					beanMap.put(typeKey,newList);
				}
			}

			// This puts back the same map that was filled above.
			bean.setAttMap(beanMap);
            bean.setFlag2006(is2006);
			request.setAttribute("SynopsisAttList",bean);
		}

		catch(Exception ex)
		{
			_log.error(audit,ex);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			// Returning here keeps the forward below from running after the error has been sent.
			return;
		}


		// Forward the request to the next page.
		doForward(request, response, forwardAttListJSP);
	}

	private SynopsisAttFormBean attToFormBean(SynopsisAttachment att)
	{
		SynopsisAttFormBean bean = new SynopsisAttFormBean();
		bean.setAttachmentId(att.getId());
		bean.setSize(att.getDataSize());
		bean.setDescription(att.getDescription());
		// The unmodified name is kept here. The stripped name is set as fileName below.
		bean.setOriginalFileName(att.getFileName());
		bean.setMimeType(att.getMimeType());
		bean.setDocType(att.getType());
		bean.setCreateDate(att.getCreateDate());
		bean.setAttRevisionNumber(att.getAttRevisionNumber());
		// Strip any Windows path from the file name
		String name = att.getFileName();
		// Only backslash separators are stripped, so "C:\docs\a.pdf" becomes "a.pdf" and
		// forward-slash paths pass through unchanged. A null file name throws here, which reaches
		// handleRequest's catch as a 500.
		if(name.lastIndexOf("\\") > -1)
			name = name.substring(name.lastIndexOf("\\")+1, name.length());
		bean.setFileName(name);
		return bean;

	}

}
