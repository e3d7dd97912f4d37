/*
 * Prepares the page for adding attachments to an opportunity's synopsis, for GET and POST alike.
 * When NumberToAttach is given, it is parsed and turned into that many HTML file-and-description
 * rows, stored with the raw count as request attributes. The opportunity is then loaded by
 * OpportunityId through OppSynopsisService. Its title and number, with the fields of a new
 * SynopsisAttachment, fill the SynopsisAtt form bean. The attachment type lookup list is added
 * last, before forwarding to the edit JSP.
 */
package gov.brivonia.apply.ifs.publish.web;

import gov.brivonia.apply.ifs.publish.OppSynopsisService;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.bo.SynopsisAttType;
import gov.brivonia.apply.ifs.publish.bo.SynopsisAttachment;
import gov.brivonia.apply.ifs.publish.web.bean.SynopsisAttFormBean;
import gov.brivonia.server.GGBaseServlet;
import gov.brivonia.server.appsys.util.Helper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class EditSynopsisAttServlet extends GGBaseServlet {

    private static Logger _log = 
        Logger.getLogger(EditSynopsisAttServlet.class);

    protected void doGet(HttpServletRequest request,
                         HttpServletResponse response) throws ServletException, IOException {
        handleRequest(request, response);
    }

    protected void doPost(HttpServletRequest request,
                          HttpServletResponse response) throws ServletException, IOException {
        handleRequest(request, response);
    }

    protected void handleRequest(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
		SynopsisAttFormBean attBean = null;
        String forwardEditAttJSP = "/jsp/EditSynopsisAtt.jsp";
	String oppIdStr = Helper.nullToEmptyString(request.getParameter("OpportunityId"));
        int numAttach = 0;
        String numToAttachStr = Helper.nullToEmptyString(request.getParameter("NumberToAttach"));
	// A non-numeric count answers 400 before anything is loaded. A blank count skips building the
	// rows and setting both attributes.
	if(!"".equals(numToAttachStr) && numToAttachStr != null) {
		try {
			numAttach = new Integer(numToAttachStr).intValue();
		} catch (NumberFormatException e) {
			_log.error(" Invalid NumberToAttach value = " + numToAttachStr, e);
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}
	
	String attachFields = getAttachmentFields(numAttach) ;
        request.setAttribute("AttachmentFields",attachFields);
        request.setAttribute("NumberToAttach",numToAttachStr);
	}
        OppSynopsisService service = new OppSynopsisService();
        try {
            // A blank or non-numeric OpportunityId throws here and, like a failed lookup, is
            // answered with 500 before the forward.
            Long oppId = new Long(oppIdStr);
	    // A freshly created attachment is used, so the bean's attachment id, description, type,
	    // file name and size are whatever a new SynopsisAttachment holds.
	    SynopsisAttachment attachment = new SynopsisAttachment();
            Opportunity opp = service.getOppSynopsis(oppId);
	    attBean = attToFormBean(attachment,opp.getOpportunityTitle(),opp.getOpportunityNumber(),oppId);
	    request.setAttribute("SynopsisAtt", attBean);
        } catch (Exception e) {
            _log.error(" While retrieving SynopsisAttFormBean for synopsis = " +
                       oppIdStr, e);
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            return;
        }
        
        request.setAttribute("DocTypeList", SynopsisAttType.getForLookup());
        doForward(request,response,forwardEditAttJSP);
    }

    private SynopsisAttFormBean attToFormBean(SynopsisAttachment att,String title,String oppNumber,Long oppId) {
	SynopsisAttFormBean bean = new SynopsisAttFormBean();
	bean.setOppTitle(title);
	bean.setOppNumber(oppNumber);
	bean.setOpportunityId(oppId);
	bean.setAttachmentId(att.getId());
	bean.setDescription(att.getDescription());
	bean.setDocType(att.getType());
	bean.setOriginalFileName(att.getFileName());
        bean.setSize(att.getDataSize());		
	return bean;

    }
       

/**
 * Builds one block of rows per attachment, numbering the inputs from 1. A count of 2 gives fields
 * userFile1, description1, userFile2 and description2. Zero or a negative count yields an empty
 * string.
 */
private String getAttachmentFields(int numberOfAttachments) {

String attachmentFields = "";

for(int i=1; i<= numberOfAttachments;  i++){
        attachmentFields = attachmentFields +
                "<tr valign=\"top\">\n"+
		"<td noWrap width=\"25%\"><b>File Name:*</b></td>\n"+
                "<td><input type=\"file\" name=userFile"+i+" size=47 alt=\"File Name\">\n"+
                "</td></tr>\n"+
		"<tr><td><b>Brief Description:*</td></b>\n"+
                "<td><input type=\"text\" name=\"description"+i+"\" size=\"47\" maxlength=\"250\" alt=\"Brief Description\"/>\n"+
                "</td></tr><tr valign=\"top\">\n"+
                "</td></tr>\n"+"<tr><td>&nbsp</td><td></td></tr>\n";
}
return attachmentFields;
}
}
