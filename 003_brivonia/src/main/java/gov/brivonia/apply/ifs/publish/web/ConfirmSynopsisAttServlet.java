/*
 * Parses a multipart upload of new synopsis attachments and turns every part into two strings:
 * HTML table rows for the confirmation JSP and hidden input tags that carry the same values into
 * the next request. Form fields fill the common rows and hidden inputs. Each file part is written
 * into a per-opportunity temporary directory that is created when the OppNumber field is read, so
 * OppNumber must come before the first file part. Each file's table row is opened by its file part
 * and closed by a description field, so the display depends on part order. The results and the
 * directory's timestamp go out as request attributes, and any exception ends with HTTP 500.
 */
package gov.brivonia.apply.ifs.publish.web;

import gov.brivonia.apply.ifs.publish.OppSynopsisService;
import gov.brivonia.apply.ifs.publish.SynopsisAttachmentDir;
import gov.brivonia.apply.ifs.publish.bo.SynopsisAttachment;
import gov.brivonia.apply.ifs.util.StreamUtils;
import gov.brivonia.apply.ifs.web.FileUploadServlet;
import gov.brivonia.apply.ifs.web.HttpUploadedFileBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.log4j.Logger;

/**
 * ConfirmSynopsisAttServlet.
 * Saves uploaded synopsis attachments to a temporary directory and builds
 * a confirmation page, passing the submitted values back as hidden fields.
 */
public class ConfirmSynopsisAttServlet extends FileUploadServlet {

    private static Logger _log =
        Logger.getLogger(ConfirmSynopsisAttServlet.class);

    private String separator = System.getProperty("file.separator");
    private final String SYNOPSIS_ATT_DIR = "synopsis";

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


        // Fragments for table cells and hidden inputs; each hidden input comes out as a tab,
        // <input type="hidden" name="NAME" value="VALUE">, and a newline.
        String trtd = "<tr><td>";
        String endtdtr = "</td></tr>";
        String tdtd = "</td><td>";
        String inputopen =
            "\t<input type=" + "\"hidden\""
            + " name=" + "\"";
        String inputvalue = "\" value=" + "\"";
        String inputclose = "\">\n";
        String oppIdStr = "";
        String attIdStr = "SynopsisAttId";
        SynopsisAttachment synopsisAtt = new SynopsisAttachment();
        HttpUploadedFileBean bean = null;
        String _pgFwd = "/jsp/ConfirmSynopsisAtt.jsp";
        byte[] data = null;
        Long attId = null;
        Long oppId = null;
        OppSynopsisService service = new OppSynopsisService();
        String requestParamFields = "";
        String confirmDisplayCommon = "";
        // Starts with the header row; each file appends File Name, File Type and Size cells, and a
        // description field appends the last cell and closes the row.
        String confirmDisplayFiles = trtd
            +
            "<b>File Name</b>" + tdtd + "<b>File Type</b>" + tdtd + "<b>Size</b>"
            + tdtd + "<b>Description</b>" + endtdtr + "\n";
        SynopsisAttachmentDir synopsisAttDir =
            null;
        String oppNumber = "";

        try {
            // getMultipartList comes from FileUploadServlet; the parts are handled in the order
            // they appear in the request body.
            List items = getMultipartList(request);
            Iterator iter = items.iterator();
            while (iter.hasNext()) {
                FileItem item = (FileItem) iter.next();
                // Form fields are matched by exact name, except description; each recognised field
                // adds a display row and/or a hidden input, and unrecognised names are ignored.
                if (item.isFormField()) {
                    String fldName = item.getFieldName();
                    // Collect required fields that are form fields
                    if (fldName.equals("OppTitle")) {
                        confirmDisplayCommon = confirmDisplayCommon
                            +
                            trtd + "<b>Opportunity Title</b>" + tdtd + escapeHtml(item.getString())
                            + endtdtr;
                        requestParamFields = requestParamFields + inputopen
                            +
                            fldName + inputvalue + escapeHtml(item.getString()) + inputclose;
                    } else {
                        if (fldName.equals("OppNumber")) {
                            confirmDisplayCommon = confirmDisplayCommon
                                + trtd
                                +
                                "<b>Opportunity Number</b>" + tdtd + escapeHtml(item.getString()) + endtdtr;
                            requestParamFields =
                                requestParamFields + inputopen + fldName
                                + inputvalue
                                + escapeHtml(item.getString()) + inputclose;
                            // The raw, unescaped number names the attachment directory, and its
                            // temp directory is created at once because later file parts write
                            // into it.
                            oppNumber = item.getString();
                            synopsisAttDir = new SynopsisAttachmentDir(oppNumber);
                            synopsisAttDir.createAttachmentTempDir();
                        }
                        else {
                            if (fldName.equals("docType")) {
                                confirmDisplayCommon = confirmDisplayCommon
                                    + trtd +
                                    "<b>Document Upload Type</b>" + tdtd + escapeHtml(item.getString())
                                    + endtdtr;
                                requestParamFields =
                                    requestParamFields + inputopen + fldName
                                    + inputvalue
                                    + escapeHtml(item.getString()) + inputclose;
                            } else {
                                // Matches any field whose name contains "description", e.g.
                                // "description1"; its cell closes the row opened by a file part,
                                // so a description arriving before its file shifts the table
                                // cells.
                                if (fldName.indexOf("description") > -1) {
                                    confirmDisplayFiles = confirmDisplayFiles
                                        +
                                        tdtd + escapeHtml(item.getString()) + endtdtr;
                                    // The field name is escaped as well because, unlike the fixed
                                    // names in the other branches, it is taken from the request as
                                    // sent.
                                    requestParamFields =
                                        requestParamFields + inputopen + escapeHtml(fldName)
                                        + inputvalue
                                        + escapeHtml(item.getString()) + inputclose;


                                } else {
                                    if (fldName.equals("SynopsisAttId")) {
                                        attIdStr = item.getString();
                                        // A non-numeric SynopsisAttId throws
                                        // NumberFormatException, which the outer handler turns
                                        // into a 500.
                                        attId = new Long(attIdStr);
                                        requestParamFields =
                                            requestParamFields + inputopen + fldName
                                            + inputvalue
                                            + escapeHtml(item.getString()) + inputclose;
                                        _log.debug(
                                            "Confirming request to add attachment id = "
                                            + attId);
                                    } else {
                                        if (fldName.equals("NumberToAttach")) {
                                            requestParamFields =
                                                requestParamFields + inputopen
                                                + "NumberToAttach"
                                                + inputvalue
                                                + escapeHtml(item.getString()) + inputclose;

                                        } else {
                                            if (fldName.equals("OpportunityId")) {
                                                oppIdStr = item.getString();
                                                // Parsed the same way as the attachment id; the
                                                // value becomes the OpportunityId attribute, which
                                                // stays null if the field is absent.
                                                oppId = new Long(oppIdStr);
                                                requestParamFields =
                                                    requestParamFields + inputopen
                                                    + fldName
                                                    + inputvalue
                                                    + escapeHtml(item.getString()) + inputclose;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Process the input stream
                    File tempFile = null;
                    try {
                        // synopsisAttDir is still null if no OppNumber field preceded this part,
                        // so this call throws and the request ends with a 500.
                        bean =
                            processUploadedFile(synopsisAttDir
                                .getAttachmentDir(), item);
                        tempFile = bean.getTempFile();
                        FileInputStream fis =
                            new FileInputStream(tempFile);
                        // The saved file is read back in full only to log its size.
                        data =
                            StreamUtils
                            .streamToByteArray(fis);
                        _log.debug(
                            "Saved file upload to temp directory."
                            + " Uploaded synopsis attachment size = "
                            + data.length);
                    } catch (IOException e) {
                        _log.error("Unable to save or retrieve file", e);
                        // Rethrowing hands the failure to the outer catch, which logs it again and
                        // sends a 500.
                        throw e;
                    }
                    // set the itemNo
                    String fldName = item.getFieldName();
                    // The item number is the last character of the file field's name, e.g. "file3"
                    // gives "3"; "file12" would give "2" and share hidden-field names with
                    // "file2".
                    String itemNo =
                        fldName.substring(fldName.length() - 1,
                                          fldName.length());
                    confirmDisplayFiles = confirmDisplayFiles + trtd
                        +
                        escapeHtml(bean.getOriginalFileName());

                    // Hidden names are the base name plus the item number, e.g. fileName3,
                    // tempFileName3, mimeType3 and dataSize3.
                    requestParamFields = requestParamFields + inputopen
                        + "fileName"
                        + escapeHtml(itemNo) + inputvalue
                        + escapeHtml(bean.getOriginalFileName())
                        + inputclose;
                    // Only the temp file's bare name is sent, not its directory path.
                    requestParamFields = requestParamFields + inputopen
                        + "tempFileName"
                        + escapeHtml(itemNo) + inputvalue
                        + escapeHtml(tempFile.getName())
                        + inputclose;
                    confirmDisplayFiles =
                        confirmDisplayFiles + tdtd + escapeHtml(bean.getMimeType());
                    requestParamFields = requestParamFields + inputopen
                        + "mimeType"
                        + escapeHtml(itemNo) + inputvalue
                        + escapeHtml(bean.getMimeType()) + inputclose;
                    // The size is appended to the cell and the hidden value without escaping.
                    confirmDisplayFiles = confirmDisplayFiles + tdtd + bean.getSize();
                    requestParamFields = requestParamFields + inputopen
                        + "dataSize"
                        + escapeHtml(itemNo) + inputvalue + bean.getSize() + inputclose;
                }
            }

            // These attributes are set only when the whole body was processed; on any error the
            // catch sends a 500 and the JSP is never reached.
            request.setAttribute("OpportunityId", oppId);
            request.setAttribute("OppNumber", oppNumber);

            // Throws if no OppNumber field was present, because synopsisAttDir is then null, and
            // the request ends with a 500.
            request.setAttribute("Timestamp",
                                 synopsisAttDir.getTimestampString());
            request.setAttribute("REQUESTPARAMS", requestParamFields);
            request.setAttribute("CONFIRMDISPLAYCOMMON",
                                 confirmDisplayCommon);
            request.setAttribute("CONFIRMDISPLAYFILES", confirmDisplayFiles);

        } catch (Exception ex) {
            _log.error("Failed to retrieve uploaded file data", ex);
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            return;
        }

        // The forward sits outside the try, so its exceptions propagate to the container instead
        // of becoming a sendError.
        forward(request, response, _pgFwd);
    }

    private void forward(final HttpServletRequest aRequest,
                         final HttpServletResponse aResponse,
                         final String aDestination)
        throws ServletException, IOException {

        RequestDispatcher dispatcher =
            aRequest.getRequestDispatcher(aDestination.toString());
        dispatcher.forward(aRequest, aResponse);
    }

    /**
     * Replaces the five HTML-special characters with entities so a value can sit in cell text or
     * inside a double-quoted attribute, e.g. a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A null
     * value returns null, which string concatenation then prints as "null".
     */
    private static String escapeHtml(final String value) {
        if (value == null) {
            return null;
        }
        // Sized to the input length; the buffer grows as longer entities are appended.
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
