package gov.brivonia.apply.ifs.publish.web;

import gov.brivonia.apply.ifs.publish.OppSynopsisService;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.bo.SynopsisAttachment;
import gov.brivonia.apply.ifs.publish.web.bean.SynopsisAttFormBean;
import gov.brivonia.apply.ifs.publish.web.bean.SynopsisAttListFormBean;
import gov.brivonia.server.GGBaseServlet;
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

/**
 * Servlet that obtains a list of attachments for an Opportunity or synposis
 * 
 * 
 */
public class ViewSynopsisAttListServlet extends GGBaseServlet {

	/**
	 * the logger
	 */
	private static Logger _log = Logger.getLogger(ViewSynopsisAttListServlet.class);

	/**
	 * constructor
	 */
	public ViewSynopsisAttListServlet() {
	}

	/**
	 * @see javax.servlet.http.HttpServlet#doGet(HttpServletRequest request,
	 *      HttpServletResponse response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// GET and POST go through the same handler, so the attachment list page behaves the same
		// for either method.
		handleRequest(request, response);
	}

	/**
	 * @see javax.servlet.http.HttpServlet#doPost(HttpServletRequest request,
	 *      HttpServletResponse response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		handleRequest(request, response);
	}

	/**
	 * common handler for GET and POST requests
	 * 
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// The success path ends with a forward to this page; the failure path ends with the error status.
		String forwardAttListJSP = "/jsp/ViewSynopsisAttList.jsp";
		// opportunity whose attachments are listed
		String oppIdStr = request.getParameter("OpportunityId");
		// Built before the id is parsed, so the error log below can still show the raw parameter
		// when parsing fails.
		String audit = "AUDIT: Loading attachments for Synposis = " + oppIdStr;
		OppSynopsisService service = new OppSynopsisService();
		/*******************************************************************
		 * load attachment list
		 *******************************************************************/
		try {
			// A missing or non-numeric OpportunityId throws NumberFormatException here. The catch
			// below logs it and answers with status 500.
			Long oppId = new Long(oppIdStr);
			_log.debug(audit);
			
			Opportunity synopsis = service.getOppSynopsis(oppId);
			List attachments = service.getSynopsisAttachments(oppId);
			SynopsisAttListFormBean bean = new SynopsisAttListFormBean();
			bean.setOpportunityId(synopsis.getId());
			bean.setOppNumber(synopsis.getOpportunityNumber());
			bean.setOppTitle(synopsis.getOpportunityTitle());
			// create folder map
			Iterator iter = attachments.iterator();
			_log.debug("Found (" + attachments.size() + ")" + " for synopsis = " + oppId);
			SynopsisAttachment att = null;
			SynopsisAttFormBean theBean = null;
			// The groups are written straight into the map the form bean owns.
			TreeMap beanMap = bean.getAttMap();
			List theList = null;
			String type = "";
			String typeKey = "";

			while (iter.hasNext()) {
				att = (SynopsisAttachment) iter.next();
				// Each attachment is converted before grouping, so the map holds form beans, not
				// attachments.
				theBean = this.attToFormBean(att);
				type = Helper.nullToEmptyString(att.getType());
				// Attachments are grouped by type and revision joined with one space: type "A"
				// with revision "2" gives the key "A 2". Attachments with the same pair share one
				// list, kept in the order the service returned them.
				typeKey = type+ " " +
					Helper.nullToEmptyString(att.getAttRevisionNumber());
				if (beanMap.containsKey(typeKey)) {
					// add to existing list
					theList = (List) beanMap.get(typeKey);
					theList.add(theBean);
				} else {
					// new List of attachments for doc typ
					List newList = new ArrayList();
					newList.add(theBean);
					beanMap.put(typeKey, newList);
				}

			} // while iter

			bean.setAttMap(beanMap);

			// Set only when loading succeeds. The forwarded page finds the bean under this name.
			request.setAttribute("SynopsisAttList", bean);
		} catch (Exception ex) {
			// Any failure in loading, parsing or grouping is logged with the audit line and the
			// exception.
			_log.error(audit, ex);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return;
		}
		/*****************************************************************************
		 * forward to attach list page
		 *****************************************************************************/
		doForward(request, response, forwardAttListJSP);
	} // handleRequest

	/**
	 * method used to convert Attachment object to form bean for JSP
	 * 
	 * @param att -
	 *            the attachment to convert
	 * 
	 * @return the convertedAttachment
	 */
	private SynopsisAttFormBean attToFormBean(SynopsisAttachment att) {
		// Every attachment field is copied as is; only the display file name is derived.
		SynopsisAttFormBean bean = new SynopsisAttFormBean();
		bean.setAttachmentId(att.getId());
		bean.setSize(att.getDataSize());
		bean.setDescription(att.getDescription());
		bean.setOriginalFileName(att.getFileName());
		bean.setMimeType(att.getMimeType());
		bean.setDocType(att.getType());
		bean.setCreateDate(att.getCreateDate());
		bean.setAttRevisionNumber(att.getAttRevisionNumber());
		// strip any Windows-style path from the file name; the full name
		// is kept as the original file name
		String name = att.getFileName();
		// Only backslashes are stripped. "C:\docs\plan.pdf" becomes "plan.pdf", a name with
		// forward slashes is left whole, and a name ending in a backslash becomes empty.
		if (name.lastIndexOf("\\")>-1) {
			name = name.substring(name.lastIndexOf("\\")+1, name.length());
		}
		bean.setFileName(name);
		return bean;
	}

} // class ViewSynopsisAttListServlet
