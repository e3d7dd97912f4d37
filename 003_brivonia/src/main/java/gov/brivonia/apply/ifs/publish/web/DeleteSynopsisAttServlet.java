/*
 * Deletes every attachment of one opportunity's synopsis whose type and revision match the posted
 * TypeRevisionKey, then forwards to a success page. It reads OpportunityId, is2006 and
 * TypeRevisionKey from the request. It loads the synopsis and its attachments through
 * OppSynopsisService and collects the IDs of the matching attachments. All of them are deleted in
 * one call. A DataAccessException at any step is logged and answered with HTTP 500 instead of the
 * forward.
 */
package gov.brivonia.apply.ifs.publish.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.OppSynopsisService;
import gov.brivonia.apply.ifs.publish.bo.SynopsisAttachment;
import gov.brivonia.apply.ifs.publish.web.bean.SynopsisAttFormBean;
import gov.brivonia.apply.ifs.util.OldSystemRecordFinder;
import gov.brivonia.server.appsys.util.Helper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Synopsis Manager
 * Performing active delete.
 */
public class DeleteSynopsisAttServlet extends InFlowSuiteServlet {

    private static Logger _log = Logger.getLogger(DeleteSynopsisAttServlet.class);

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        handleRequest(request, response);
    }

    protected void handleRequest(HttpServletRequest request,
                                 HttpServletResponse response)
            throws ServletException, IOException {

        String oppIdStr = Helper.nullToEmptyString(request.getParameter("OpportunityId"));
        String _pgFwd = "/jsp/DeleteSynopsisAttSuccess.jsp";

        // The flag selects which record set OppSynopsisService works against, and it is echoed
        // back to the success page.
        boolean is2006 = OldSystemRecordFinder.is2006(request.getParameter("is2006"));

        String typeKey = "";


        String audit = "AUDIT: Deleting synopsis attachments for opportunity (" + oppIdStr + ")";
        _log.info(audit);

        OppSynopsisService service = new OppSynopsisService(is2006);

        try {

            // The Long is built before any service call, so a non-numeric or empty OpportunityId
            // stops the request before anything is read or deleted.
            Long oppId = new Long(oppIdStr);
            typeKey = Helper.nullToEmptyString(request.getParameter("TypeRevisionKey"));

            //typeKey format here is <AttachmentType> + " " + <RevisionNumber>

            service.getOppSynopsis(oppId);

            List attachments = service.getSynopsisAttachments(oppId);
            Iterator iter = attachments.iterator();
            SynopsisAttachment att = null;
            SynopsisAttFormBean theBean = null;
            List theList = new ArrayList();

            String atttype = "";
            String atttypeKey = "";

            while (iter.hasNext()) {
                att = (SynopsisAttachment) iter.next();

                atttype = att.getType();
                // The match key is the type, one space, then the revision number passed through
                // Helper.nullToEmptyString. For example, type "A" with revision 3 gives "A 3".
                // Because the key always contains a space, an empty TypeRevisionKey matches
                // nothing and the list stays empty.
                atttypeKey = atttype + " " + Helper.nullToEmptyString(att.getAttRevisionNumber());

                // Every attachment whose key matches is collected, so duplicate type and revision
                // pairs are all deleted together.
                if (atttypeKey.equals(typeKey)) {
                    theList.add(att.getId());
                }

            }

            audit = "Deleting " + theList.size() + " attachments for synopsis " + oppIdStr;
            _log.info(audit);

            // The list may be empty when nothing matched; the page is forwarded either way.
            service.deleteSynopsisAttList(theList);


            request.setAttribute("OpportunityId", oppIdStr);
            request.setAttribute("is2006", is2006 ? "true" : "false");

            doForward(request, response, _pgFwd);

        } catch (DataAccessException de) {
            // By this point audit holds the count message if the failure came after it was built,
            // and otherwise the opening audit message.
            _log.error(audit, de);
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }

    }
}
