/*
 * Builds the page that asks a user to confirm deleting one opportunity's synopsis attachments of a
 * single document type and revision. doPost loads the opportunity and all its attachments through
 * OppSynopsisService and converts each attachment with attToFormBean. It keeps only the beans
 * whose type-and-revision key equals the TypeRevisionKey request parameter. The kept beans go into
 * a SynopsisAttListFormBean, stored as the SynopsisAttList request attribute before forwarding to
 * the confirmation JSP. Any exception along the way is logged and answered with HTTP 500 instead.
 */
package gov.brivonia.apply.ifs.publish.web;

import gov.brivonia.apply.ifs.publish.OppSynopsisService;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.bo.SynopsisAttachment;
import gov.brivonia.apply.ifs.publish.web.bean.SynopsisAttFormBean;
import gov.brivonia.apply.ifs.publish.web.bean.SynopsisAttListFormBean;
import gov.brivonia.apply.ifs.util.OldSystemRecordFinder;
import gov.brivonia.apply.ifs.web.FileUploadServlet;
import gov.brivonia.server.appsys.util.Helper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ConfirmDeleteSynopsisAttServlet extends FileUploadServlet {

   private static Logger _log =
      Logger.getLogger(ConfirmDeleteSynopsisAttServlet.class);

   private String separator = System.getProperty("file.separator");
   private final String SYNOPSIS_ATT_DIR = "SYNOPSIS";

   /**
    * doPost
    * @param request Request
    * @param response Response
    * @exception ServletException If servlet error occurs
    * @exception IOException If IO error occurs
    */
   protected void doPost(final HttpServletRequest request,
                         final HttpServletResponse response)
      throws ServletException, IOException {

      // JSP that renders the SynopsisAttList bean assembled below.
      String _pgFwd = "/jsp/ConfirmDeleteSynopsisAtt.jsp";
      String oppIdStr =
         Helper.nullToEmptyString(request.getParameter("OpportunityId"));
      // The flag picks which OppSynopsisService is built and is also copied onto the bean through
      // setFlag2006.
      boolean is2006 =
         OldSystemRecordFinder.is2006(request.getParameter("is2006"));
      String audit = "AUDIT: Confirming attachments to be deleted for "
         + "for Synposis = " + oppIdStr;

      OppSynopsisService service =
               new OppSynopsisService(is2006);
      try {
         // An empty or non-numeric OpportunityId throws NumberFormatException here, which the
         // catch below turns into a 500 response.
         Long oppId = new Long(oppIdStr);
         _log.debug(audit);
         String typeKey =
            Helper.nullToEmptyString(
               request.getParameter("TypeRevisionKey"));
         Opportunity synopsis =
            service.getOppSynopsis(oppId);

         List attachments = service.getSynopsisAttachments(oppId);
         SynopsisAttListFormBean bean = new SynopsisAttListFormBean();

         bean.setOpportunityId(synopsis.getId());
         bean.setOppNumber(synopsis.getOpportunityNumber());
         bean.setOppTitle(synopsis.getOpportunityTitle());

         Iterator iter = attachments.iterator();
         SynopsisAttachment att = null;
         SynopsisAttFormBean theBean = null;
         // The map is taken from the bean, filled in place, and set back after the loop.
         TreeMap beanMap = bean.getAttMap();
         List theList = null;
         String beantypeKey = "";
         String beantype = "";
         while (iter.hasNext()) {
            att = (SynopsisAttachment) iter.next();
            theBean = this.attToFormBean(att);
            beantype = theBean.getDocType();
            // The key is the doc type, one space, then the revision number, e.g. type "Full
            // Announcement" with revision 2 gives "Full Announcement 2"; it must equal
            // TypeRevisionKey character for character to be kept.
            beantypeKey =
               beantype + " " + Helper.nullToEmptyString(
                  theBean.getAttRevisionNumber());
            // Only attachments whose key equals TypeRevisionKey are stored, and always under that
            // one key; every other attachment is dropped.
            if (beanMap.containsKey(typeKey) && beantypeKey.equals(typeKey)) {
               theList = (List) beanMap.get(typeKey);
               theList.add(theBean);
            } else {
               // The first match creates the list for the key, and later matches append to it in
               // the branch above.
               if (beantypeKey.equals(typeKey)) {
                  List newList = new ArrayList();
                  newList.add(theBean);
                  beanMap.put(typeKey, newList);
               }
            }
         }
         bean.setAttMap(beanMap);
         bean.setFlag2006(is2006);
         request.setAttribute("SynopsisAttList", bean);
         // The forward runs inside the try, so an exception raised while rendering the JSP is also
         // logged and answered with sendError.
         forward(request, response, _pgFwd);
         return;
      } catch (Exception e) {
         _log.error(
            " While confirming deletion of attachments for opportunity "
            + oppIdStr + ".", e);
         response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
         return;
      }
   }


   /**
    * Server-side forward: the JSP writes into this same response, and the request attributes set
    * above travel with it.
    */
   private void forward(final HttpServletRequest aRequest,
                        final HttpServletResponse aResponse,
                        final String aDestination)
      throws ServletException, IOException {

      RequestDispatcher dispatcher =
         aRequest.getRequestDispatcher(aDestination.toString());
      dispatcher.forward(aRequest, aResponse);
   }

   /**
    * attToFormBean
    * @param att SynopsisAttachment
    * @return SynopsisAttFormBean
    */
   private SynopsisAttFormBean attToFormBean(final SynopsisAttachment att) {
      // Copies the attachment's fields one to one; the full stored name is kept as
      // originalFileName, while fileName gets only the part after the last backslash.
      SynopsisAttFormBean bean = new SynopsisAttFormBean();
      bean.setAttachmentId(att.getId());
      bean.setSize(att.getDataSize());
      bean.setDescription(att.getDescription());
      bean.setOriginalFileName(att.getFileName());
      bean.setMimeType(att.getMimeType());
      bean.setDocType(att.getType());
      bean.setCreateDate(att.getCreateDate());
      bean.setAttRevisionNumber(att.getAttRevisionNumber());
      String name = att.getFileName();
      // Strips a Windows-style client path, e.g. "C:\docs\plan.pdf" becomes "plan.pdf"; a name
      // with no backslash passes through unchanged, and getFileName must not return null here.
      if (name.lastIndexOf("\\") > -1) {
         name =
            name.substring(name.lastIndexOf("\\") + 1, name.length());
      }
      bean.setFileName(name);
      return bean;
   }
}
