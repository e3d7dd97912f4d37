package gov.brivonia.apply.fileupload.web;

import com.adobe.pdf.FormDataFormat;
import com.adobe.pdf.PDFDocument;
import com.adobe.pdf.PDFFactory;

import gov.brivonia.apply.fileupload.MonitoredDiskFileItemFactory;
import gov.brivonia.apply.fileupload.dao.TFileUploadStatsDao;
import gov.brivonia.apply.fileupload.vo.TFileUploadStats;
import gov.brivonia.apply.web.BaseServlet;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.services.MailUtil;
import gov.brivonia.business.util.CommonConstants;
import gov.brivonia.business.util.FileArchivalService;
import gov.brivonia.business.util.GrantApplicationXmlUtility;
import gov.brivonia.business.util.ReceiptID;
import gov.brivonia.business.util.XMLTransformerUtil;
import gov.brivonia.business.vo.HeaderInfoVO;
import gov.brivonia.business.vo.IntakeEmailVO;
import gov.brivonia.business.vo.SubmissionMetaVO;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.commons.util.FileUtil;
import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.framework.shared.persistence.Status;
import gov.brivonia.framework.shared.util.ServiceUtil;
import gov.brivonia.server.GGHtmlMessage;
import gov.brivonia.server.security.GGUser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;

/**
 * This servlet is called when a web user uploads an application package to the
 * system. This is simply another intake channel to our system.
 */
public class ApplicationWebUploadServlet extends BaseServlet {

    private static final long serialVersionUID = 123456789L;

    private static final String CLASSNAME = ApplicationWebUploadServlet.class.getSimpleName();

    private static final Logger log = Logger.getLogger(ApplicationWebUploadServlet.class.getName());

    // Name of the local host
    private static String HOSTNAME = "Unknown Host";

    /**
     * Initializes the servlet.
     *
     * @param config - The servlet config object.
     *
     * @exception javax.servlet.ServletException - If an exception occurs that interrupts
     *            the servlet's normal operation.
     */
    @Override
    public void init(ServletConfig config) throws ServletException {
        // The base class runs first so the servlet config is stored before this class logs or does
        // anything else.
        super.init(config);
        log.info("Initializing " + CLASSNAME);

        try {
            log.info("Setting HOSTNAME");
            // HOSTNAME is static, so all instances share it. If the lookup fails it stays "Unknown
            // Host", and that value is still written as the system id of every status row this
            // servlet records.
            HOSTNAME = InetAddress.getLocalHost().getHostName();
            log.info("Set HOSTNAME=" + HOSTNAME);
        } catch (Exception e) {
            log.error("LocalInitServlet exeption retrieving hostname: " + e.getMessage());
        }
    }

    /**
     * Takes the servlet out of service.
     */
    @Override
    public void destroy() {
        super.destroy();
        log.info("\n\n** Shutting down " + CLASSNAME + " **\n\n");
    }

    /**
     * Called when the servlet recieves a GET request.
     *
     * @param request - the servlet request object.
     * @param response - the servlet response object.
     * @throws javax.servlet.ServletException - when a servlet error occurs.
     * @throws java.io.IOException - when an I/O error occurs.
     */
    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // GET and POST go through the same handling.
        process(request, response);
    }

    /**
     * Called when the servlet recieves a POST request.
     *
     * @param request - the servlet request object.
     * @param response - the servlet response object.
     * @throws javax.servlet.ServletException - when a servlet error occurs.
     * @throws java.io.IOException - when an I/O error occurs.
     */
    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        process(request, response);
    }

    /**
     * Handles GET and POST requests carrying an uploaded application package.
     *
     * @param request - the servlet request object.
     * @param response - the servlet response object.
     * @throws javax.servlet.ServletException - when a servlet error occurs.
     * @throws java.io.IOException - when an I/O error occurs.
     */
    @SuppressWarnings("unchecked")
    public void process(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // getSession() creates a session when none exists, because the progress stats are
        // published there for polling.
        HttpSession session = request.getSession();
       
        // These are declared outside the try so the catch and finally blocks can read them.
        // receiptId stays null, and uploadStats stays null, when receipt generation or
        // registration fails.
        String receiptId = null;
        GGUser user = null;
        FileUploadListener.FileUploadStats uploadStats = null;
        boolean statsSaved = false;

        try {
            // Get the logged in user info from session object
            user = (GGUser) session.getAttribute("GGUSER");
            log.debug("Begin file upload for user: " + user);

            // Get locations to save uploaded files
            String saveFilePath = SystemConfiguration.getString("APPLICATION_FILE_UPLOAD_DIR");
            log.debug("saveFilePath=" + saveFilePath);

            // Obtain Intake tracking number
            log.debug("Get receipt ID");
            // A failure here surfaces as a ServletException, and the catch below treats it like
            // any other error.
            ReceiptID receiptIdObj = generateReceiptID("GRANT");
            receiptId = receiptIdObj.toString();

            // Register web upload intake to receiving queue
            log.debug("Create entry in TSTATUS");
            // The receipt is registered before the body is parsed, so a status row exists even
            // when parsing fails. processUploadedFile later moves it to Receiving, FIFReceiving or
            // Rejecting.
            ServiceUtil.registerApplication("Saving", receiptId, HOSTNAME, "RECEIPT");

            // Create file upload resources
            log.debug("Prepare for file upload");
            // getContentLength() returns -1 when the request length is unknown, and the listener
            // receives that value unchanged.
            FileUploadListener listener = new FileUploadListener(request.getContentLength());
            uploadStats = listener.getFileUploadStats();
            // The stats go into the session before parseRequest starts reading, so a separate
            // request can poll progress while the upload is still streaming.
            session.setAttribute("FILE_UPLOAD_STATS", uploadStats);
            DiskFileItemFactory factory = new MonitoredDiskFileItemFactory(listener);

            // Items too large to keep in memory are spooled to the configured upload directory. A
            // null setting makes the File constructor throw a NullPointerException, which the
            // catch reports.
            factory.setRepository(new File(saveFilePath));

            ServletFileUpload upload = new ServletFileUpload(factory);

            // Get list of items in request
            List<FileItem> items = upload.parseRequest(request);

            // Look for application PDF form
            if (items != null) {
                // An empty item list skips the loop and still ends with status DONE.
                log.info("Number of file items=" + items.size());

                // Create message to display to client
                uploadStats.setEndTime(System.currentTimeMillis());
                // This text is shown to the client during PDF extraction, after the upload itself
                // has finished.
                String msg = ""
                        + "<br><br><b>Extracting information from uploaded file...</b>";
                uploadStats.setMessage(msg);

                log.debug("\n--- bytes read [MB]=" + uploadStats.getFormattedMBRead());
                log.debug("\n--- average upload speed [Kbps]=" + uploadStats.getFormattedKbps());

                // Saving size of file etc to database
                statsSaved = saveFileUploadStats(receiptId, uploadStats);

                // Stats are saved here, before the PDF is processed, so the recorded end time
                // covers only the transfer. Setting statsSaved keeps the finally block from saving
                // them again.
                String filename = null;
                boolean fileRejected = false;

                for (FileItem fileItem : items) {
                    // Only the first item that is not a form field is examined, and the break
                    // below ends the loop after it.
                    if (fileItem.isFormField()) {
                        // We are not interested in any of the other form fields on client
                        continue;
                    }
                    filename = fileItem.getName();

                    // The check is case-sensitive and accepts ".pdf" anywhere after the first
                    // character. For example, "app.pdf" and "a.pdf.zip" pass, while "APP.PDF" and
                    // ".pdf" do not.
                    log.debug("file name=" + filename);

                    // We are only accepting PDFs at this time
                    if (filename != null && filename.indexOf(".pdf") > 0) {
                        log.debug("Process file=" + filename);

                        // Process uploaded PDF application package
                        processUploadedFile(receiptId, user, fileItem.get(), uploadStats);
                    } else {
                        log.warn("Uploaded file is not a PDF");

                        // Create message to display to client
                        String errorMsg = "We are only accepting Adobe PDF form applications at this time";
                        fileRejected = true;
                        uploadStats.setCurrentStatus(FileUploadListener.FileUploadStatus.ERROR);
                        uploadStats.setMessage(errorMsg);
                    }

                    // We don't care about any other item in the list
                    log.debug("Only process first non-file item form field");
                    break;
                }

                // Set status to DONE
                if (!fileRejected) {
                    uploadStats.setCurrentStatus(FileUploadListener.FileUploadStatus.DONE);
                }
                log.debug("File upload and processing complete");

            } else {
                log.error("Uploaded file items are null");
                // This throw reaches the catch below, which records the message for the client.
                throw new Exception("Could not save application");
            }

        } catch (Exception e) {
            log.error("Exception caught: " + e.getMessage());

            // Create message to display to client
            String errorMsg = "The application could not be saved/accepted "
                    + "due to the following error: " + StringEscapeUtils.escapeHtml(e.getMessage());
            // Null stats mean the failure came before the listener existed. A fresh stats object
            // then carries the message to the client.
            if (uploadStats == null) {
                this.setErrorFileUploadStats(session, errorMsg);
            } else {
                uploadStats.setCurrentStatus(FileUploadListener.FileUploadStatus.ERROR);
                uploadStats.setMessage(errorMsg);
            }

            // Saving size of file etc to database
            statsSaved = this.saveFileUploadStats(receiptId, uploadStats);

            e.printStackTrace();
        } finally {
            // This runs whenever the post-parse save did not succeed. saveFileUploadStats never
            // throws, so it cannot hide the outcome of the try block.
            if (!statsSaved) {
                // Stats were not saved yet; save them now
                log.info("Saving file upload stats");
                this.saveFileUploadStats(receiptId, uploadStats);
            }
        }
    }

    /**
     * Replaces any stats already in the session and always returns true.
     */
    private boolean setErrorFileUploadStats(HttpSession session, String errorMsg) {
        // Create a FileUploadStats instance to convey error msg
        log.debug("Create FileUploadStats for displaying error msg");
        FileUploadListener.FileUploadStats stats = new FileUploadListener.FileUploadStats();
        stats.setCurrentStatus(FileUploadListener.FileUploadStatus.ERROR);
        stats.setMessage(errorMsg);

        // Set stats instance in session to be picked up by AJAX
        log.debug("Put FileUploadStats in session for AJAX pickup");
        session.setAttribute("FILE_UPLOAD_STATS", stats);

        return true;
    }

    /**
     * Returns true only after saveOrUpdate completes. Null stats or any exception give false and
     * are never rethrown, so callers can use this method inside catch and finally. receiptId may
     * be null.
     */
    private boolean saveFileUploadStats(String receiptId, FileUploadListener.FileUploadStats uploadStats) {
        if (uploadStats != null) {
            log.info("Saving file upload stats to DB");

            try {
                TFileUploadStats tfuStats = new TFileUploadStats();
                tfuStats.setProcessId(receiptId);
                tfuStats.setBeginTime(uploadStats.getFormattedStartTime());
                tfuStats.setEndTime(uploadStats.getFormattedEndTime());
                tfuStats.setFileSizeBytes(uploadStats.getTotalSize());
                tfuStats.setBytesRead(uploadStats.getBytesRead());
                tfuStats.setUploadSpeedKbps(uploadStats.getFormattedKbps());

                TFileUploadStatsDao dao = (TFileUploadStatsDao) SpringServiceLocator.get("TFileUploadStatsDao");
                log.debug("Handle to TFileUploadStatsDao=" + dao);
                dao.saveOrUpdate(tfuStats);

                return true;
            } catch (Exception e) {
                log.error("Exception while saving file upload stats: " + e.getMessage());
            }
        } else {
            log.info("File upload stats are null ... cannot save stats to DB");
        }
        return false;
    }

    /**
     * Turns the uploaded PDF bytes into a received submission in this order: export XFA data,
     * locate the grant application, create the receipt directory, write the PDF, save metadata,
     * update the status, then set the confirmation message and send email. Any failure before the
     * email step writes an error row when receiptId is set, marks the receipt Rejecting and
     * rethrows. A failed email does not fail the submission.
     */
    public boolean processUploadedFile(String receiptId, GGUser user, byte[] fileBytes,
            FileUploadListener.FileUploadStats uploadStats) throws Exception {
        String errorMsg = null;

        try {
            StringBuffer sb = new StringBuffer();

            // Create PDF document object
            PDFDocument pdfDoc = PDFFactory.openDocument(new ByteArrayInputStream(fileBytes));
            log.debug("PDF doc object=" + pdfDoc);

            // Extract XFA data
            InputStream is = pdfDoc.exportFormData(FormDataFormat.XFA);
            log.debug("Exported PDF data stream=" + is);

            // Without an XFA data stream, this is not a Grants.gov application
            if (is == null) {
                errorMsg = "Not a valid Grants.gov Application PDF";
                log.error(errorMsg);
                throw new Exception(errorMsg);
            }

            // Convert stream into a byte array
            byte[] tempBytes = new byte[4096];
            // The whole exported XFA stream is copied into memory in 4096-byte chunks until read
            // returns -1.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            log.debug("Writing bytes to output stream");
            for (int numCharRead = is.read(tempBytes); numCharRead != -1; numCharRead = is.read(tempBytes)) {
                baos.write(tempBytes, 0, numCharRead);
            }
            byte[] xdpBytes = baos.toByteArray();

            // Check if the XDP is a FIF package
            boolean isFif = GrantApplicationXmlUtility.isFif(xdpBytes);
            log.debug("Is FIF=" + isFif);

            // Append XDP data to result buffer
            String xdpStr = new String(xdpBytes);
            sb.append(xdpStr);

            // Create a document object for the data; external entities are not resolved
            SAXReader reader = new SAXReader();
            // The uploaded data is parsed without loading any external DTD or resolving external
            // entities.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document xdpDoc = reader.read(new ByteArrayInputStream(xdpBytes));

            // Get Grants.gov request element from XDP document
            XPath xpathSelector = DocumentHelper.createXPath(CommonConstants.XML_FROM_RAW_XDP_XPATH);
            // XPath namespace prefixes resolve through this map, so the expression and the map
            // must use the same prefixes.
            xpathSelector.setNamespaceURIs(XMLTransformerUtil.getXdpUriMap());

            log.debug("Extract grant application from XDP");

            List<Element> elements = xpathSelector.selectNodes(xdpDoc);
            log.debug("element count=" + elements.size());

            // Only the first matched element is used. An empty match makes get(0) throw
            // IndexOutOfBoundsException, which the catch below turns into a rejection.
            byte[] xmlBytes = elements.get(0).asXML().getBytes();

            // Create grant submission utility object
            log.debug("Create GrantApplicationXmlUtility instance");
            GrantApplicationXmlUtility xmlUtil = new GrantApplicationXmlUtility(xmlBytes);

            log.debug("Get HeaderInfoVO");
            HeaderInfoVO headerInfo = xmlUtil.getHeaderInfo();

            // Create the intake request message for this file
            log.debug("Create TSTATUS instance");
            GGHtmlMessage msg = createGGHtmlMessage(headerInfo, user);
            // The receipt number and date are set after creation, because createGGHtmlMessage
            // works only from header and user data.
            msg.setReceiptNumber(receiptId);
            msg.setDate(new Date());

            log.debug("Submission message=" + msg);

            // Create file names for submission
            String submissionFileName = receiptId + ".pdf";

            // Create receipt directory in receipt temp directory
            String submissionDir = CommonConstants.RECEIPT_TEMP_DIR + File.separator + receiptId;
            // mkdir creates no parent directories and returns false when the directory already
            // exists. Either case rejects the submission instead of writing into an existing
            // receipt directory.
            if (!(new File(submissionDir).mkdir())) {
                errorMsg = "Could not create directory=" + submissionDir;
                log.error(errorMsg);
                throw new Exception(errorMsg);
            }

            // Create file names for submission metadata
            String submissionMetadataFilePath = submissionDir + File.separator + receiptId + ".metadata";
            log.debug("Metadata file path=" + submissionMetadataFilePath);

            // Copy PDF to the receipt
            String submissionFilePath = submissionDir + "/" + submissionFileName;
            log.debug("Save PDF to new receipt directory to: " + submissionFilePath);
            FileUtil.bytesToDisk(fileBytes, submissionFilePath);

            // Save submission metadata
            log.debug("Prepare metadata");
            SubmissionMetaVO subMeta = new SubmissionMetaVO(msg);
            subMeta.setAorName(user.getCommonName());
            subMeta.setUserId(user.getUid());
            subMeta.setDuns(user.getDuns());

            // Metadata is saved only after the PDF is on disk.
            FileArchivalService.saveReceivedSubmissionMetadata(subMeta);

            // Update the application state in TSTATUS table
            log.debug("Prepare TSTATUS info");
            Status tstatus = new Status();
            tstatus.setProcessId(receiptId);
            tstatus.setSystemId(HOSTNAME);
            tstatus.setServiceCode("RECEIPT");
            tstatus.setContact(user.getEmail());
            tstatus.setOrgDuns(user.getDuns());
            tstatus.setOwner(user.getUid());
            tstatus.setName(user.getCommonName());
            tstatus.setSubType("GRANT");
            tstatus.setStatusComment(msg.getSubmissionName());
            tstatus.setIsS2s("N");

            // The FIF flag decides both the flag column and the starting status: FIFReceiving or
            // Receiving.
            if (isFif) {
                tstatus.setIsFif("Y");
                tstatus.setStatus("FIFReceiving");
            } else {
                tstatus.setIsFif("N");
                tstatus.setStatus("Receiving");
            }

             log.debug("Update application status=" + tstatus);

            //Saving the application status to database...
            ServiceUtil.updateApplicationStatus(tstatus);

            // The status is updated first because sendEmail reads its timestamp back from the
            // status row.
            log.debug("Prepare confirmation message");
            uploadStats.setMessage(prepareConfirmationMsg(msg));

            // Email errors are logged only. sendEmail already catches its own exceptions, so this
            // block is a second guard.
            try {
                log.debug("Send confirmation email");
                sendEmail(receiptId, user, msg);
            } catch (Exception e) {
                log.error("Could not send confirmation email for tracking number: " + receiptId);
            }

            log.info("Successfully prepared uploaded PDF submission");
            return true;

        } catch (Exception e) {
            log.error("Exception caught:\n" + e.getMessage());
            e.printStackTrace();

            if (receiptId != null) {
                gov.brivonia.framework.shared.persistence.Error error = new gov.brivonia.framework.shared.persistence.Error();
                error.setErrorMessage(" Intake servlet is unable to save the data. " + "Error message:: " + e.getMessage());
                error.setTrackingNumber(receiptId);
                // The item id is always "1" because one file is handled per request.
                error.setItemId("1");
                error.setApplicantEmail(user.getEmail());

                //Saving the error message to error table...
                ServiceUtil.logError(error);
            }

            log.error("Register the state in TSTATUS table before saving");
            // A failure to mark the receipt Rejecting is logged and swallowed, so the original
            // exception is the one rethrown.
            try {
                ServiceUtil.updateApplicationStatus("Rejecting", receiptId, HOSTNAME, "REJECTION");
            } catch (Exception ex) {
                log.error("Exception caught saving to TSTATUS: " + ex.getMessage());
            }
            // The rethrow lets process() place the error message in the upload stats.
            throw e;
        }
    }

    /**
     * defaultString turns null header values into "" for every field except the CFDA description,
     * which is copied as-is.
     */
    private GGHtmlMessage createGGHtmlMessage(HeaderInfoVO headerInfo, GGUser user) {
        log.info("Create GGHtmlMessage");

        GGHtmlMessage msg = new GGHtmlMessage();
        msg.setSubmissionType("GRANT");
        msg.setSubmissionName(StringUtils.defaultString(headerInfo.getSubmissionTitle()));
        msg.setCFDA(StringUtils.defaultString(headerInfo.getCfdaNumber()));
        msg.setCFDADescription(headerInfo.getActivityTitle());

        // The AOR DUNS is used
        msg.setDUNS(user.getDuns());

        msg.setFOP(StringUtils.defaultString(headerInfo.getOpportunityNumber()));
        msg.setFOPDescription(StringUtils.defaultString(headerInfo.getOpportunityTitle()));
        msg.setAgencyName(StringUtils.defaultString(headerInfo.getAgencyName()));
        msg.setCompetitionId(StringUtils.defaultString(headerInfo.getCompetitionId()));

        // The user name is used as owner name
        msg.setOwnerName(user.getCommonName());

        log.debug("Submission Name:::" + msg.getSubmissionName());
        log.debug("Returning GGHtmlMessage:\n" + msg);
        return msg;
    }

    /**
     * Builds the HTML confirmation table for the progress page. User and header text is
     * HTML-escaped, while the receipt number and date are inserted directly.
     */
    private String prepareConfirmationMsg(GGHtmlMessage msg) {
        StringBuilder sb = new StringBuilder("<br><br><table>");
        sb.append("<tr><td colspan='2' class='st'>")
                .append("<b>The following application tracking information was generated by the system:</b> ")
                .append("</td></tr>")
                .append("<tr><td class='st'><b>Grants.gov Tracking Number:</b> ")
                .append("</td><td>")
                .append(msg.getReceiptNumber())
                .append("</td></tr>");

        // Get duns number
        String formatedDuns = "";
        String duns = msg.getDUNS();
        // A DUNS of 9 or more characters is shown as 2-3-4 digits: "123456789" becomes
        // "12-345-6789". Characters after the ninth are dropped. Shorter or null values are shown
        // unchanged.
        if (duns != null && duns.trim().length() >= 9) {
            try {
                formatedDuns = duns.substring(0, 2) + "-" + duns.substring(2, 5) + "-" + duns.substring(5, 9);
            } catch (Exception ex) {
                formatedDuns = duns;
            }
        } else {
            formatedDuns = duns;
        }

        sb.append("<tr><td class='st'><b>Applicant DUNS:</b> ")
                .append("</td><td>")
                .append(StringEscapeUtils.escapeHtml(formatedDuns))
                .append("</td></tr>")
                .append("<tr><td class='st'><b>Submitter's Name:</b> ")
                .append("</td><td>")
                .append(StringEscapeUtils.escapeHtml(msg.getOwnerName()))
                .append("</td></tr>")
                .append("<tr><td class='st'><b>CFDA Number:</b> ")
                .append("</td><td>")
                .append(StringEscapeUtils.escapeHtml(msg.getCFDA()))
                .append("</td></tr>")
                .append("<tr><td class='st'><b>CFDA Description:</b> ")
                .append("</td><td>")
                .append(StringEscapeUtils.escapeHtml(msg.getCFDADescription()))
                .append("</td></tr>")
                .append("<tr><td class='st'><b>Funding Opportunity Number:</b> ")
                .append("</td><td>")
                .append(StringEscapeUtils.escapeHtml(msg.getFOP()))
                .append("</td></tr>")
                .append("<tr><td class='st'><b>Funding Opportunity Description:</b> ")
                .append("</td><td>")
                .append(StringEscapeUtils.escapeHtml(msg.getFOPDescription()))
                .append("</td></tr>")
                .append("<tr><td class='st'><b>Agency Name:</b> ")
                .append("</td><td>")
                .append(StringEscapeUtils.escapeHtml(msg.getAgencyName()))
                .append("</td></tr>")
                .append("<tr><td class='st'><b>Application Name of this Submission:</b> ")
                .append("</td><td>")
                .append(StringEscapeUtils.escapeHtml(msg.getSubmissionName()))
                .append("</td></tr>")
                .append("<tr><td class='st'><b>Date/Time of Receipt:</b> ")
                .append("</td><td>")
                .append(msg.getDateTime())
                .append("</td></tr>")
                .append("<tr><td colspan='2' class='st'>")
                .append("It is suggested you Print this page for your records")
                .append("</td></tr>");

        sb.append("</table>");
        return sb.toString();
    }

    /**
     * This method generates tracking number (ReceiptID)
     *
     * @return ReceiptID
     * @throws ServletException
     *             - If we can't get a receipt ID an error will be thrown.
     */
    private ReceiptID generateReceiptID(String scope) throws ServletException {
        log.info("Creating receipt ID");

        ReceiptID receiptID = null;
        try {
            // Only GrantsBusinessException is wrapped into a ServletException. Runtime exceptions
            // pass through unchanged.
            receiptID = ReceiptID.fromScope(scope);
        } catch (GrantsBusinessException pe) {
            log.error("Cannot Obtain Receipt ID for submission");
            throw new ServletException("Cannot Obtain Receipt ID for submission", pe);
        }

        log.debug("Receipt ID=" + receiptID.toString());
        return receiptID;
    }

    /**
     * This method send confirmation emails to the applicant
     *
     * @param receiptId - submission receipt ID
     * @param user - user account
     * @param msg - submission msg
     * @return - success/fail status
     */
    private boolean sendEmail(String receiptId, GGUser user, GGHtmlMessage msg) {
        try {
            log.debug("Preparing email");

            // Get timestamp from TSTATUS for creating confirmation email
            Status status = ServiceUtil.getStatus(receiptId);
            // The status timestamp is expected as 14 digits, from the four-digit year down to
            // seconds. A missing, blank or unparseable timestamp falls back to the current time.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = null;
            if (status != null && StringUtils.isNotBlank(status.getTimestamp())) {
                try {
                    date = inputFormat.parse(status.getTimestamp());
                } catch (Exception e) {
                    date = new Date();
                }
            } else {
                date = new Date();
            }

            log.error("--- Sending Email to: " + user.getEmail());
            IntakeEmailVO vo = new IntakeEmailVO();
            vo.setApplicantEmailAddress(user.getEmail());
            vo.setReceiptId(receiptId);
            vo.setApplicationName(msg.getSubmissionName());
            vo.setDunsNumber(user.getDuns());
            vo.setAorName(user.getCommonName());
            vo.setOpportunityName(msg.getFOPDescription());
            vo.setOpportunityNumber(msg.getFOP());

            // Setting received time in timestamp format...
            SimpleDateFormat sd = new SimpleDateFormat("dd-MMM-yy  hh:mm:ss a ");
            // The pattern is two-digit day, month abbreviation, two-digit year, two spaces, then
            // 12-hour time with AM/PM and a trailing space. " ET" is appended as plain text.
            vo.setReceivedTime(sd.format(date) + " ET");

            log.info("Sending email info: " + vo);
            new MailUtil().sendMail(vo);

            return true;
        } catch (Exception e) {
            // Any failure, including a null user or status lookup error, is logged and gives
            // false.
            log.error(e);
        }
        return false;
    }
}
