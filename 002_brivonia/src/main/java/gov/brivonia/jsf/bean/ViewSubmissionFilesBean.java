/*
 * Builds HTML listings of the forms and attachments received for one process ID, loading them once
 * from a GrantApplicationVO. Only the two visibility checks call loadSubmissionDetails, which
 * fills formDetails and attachmentDetails; the two display getters just read those lists. So
 * processID must be set, and a check called, before the display getters run. After the first load
 * attempt, whether it succeeds or fails, no later call reloads anything.
 */
package gov.brivonia.jsf.bean;

import gov.brivonia.business.util.GrantApplicationXmlUtility;
import gov.brivonia.business.vo.AttachmentDetails;
import gov.brivonia.business.vo.GrantApplicationVO;
import gov.brivonia.business.vo.SubmissionDetailVO;
import gov.brivonia.webservice.valueobject.TFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * When the "View Forms and Attachments" button is pressed, display the package of files attached.
 */
public class ViewSubmissionFilesBean extends BaseBean implements Serializable {
    /** Version number for Serialization sub-system */
    private static final long serialVersionUID = 9L;

    private static final Logger log = Logger.getLogger(ViewSubmissionFilesBean.class.getName());
    /**
     * Passed to the GrantApplicationVO that is loaded, and used to name the single entry shown in
     * multi-project mode. It defaults to an empty string.
     */
    private String processID = "";

    // Whether we've loaded the submission details or not.
    private boolean detailsLoaded = false;
    /**
     * Stays false until a load finds a multi-project submission, so before loading the form header
     * reads "Forms Received".
     */
    private boolean multiProject = false;


    /**
     * These lists are only ever appended to. Duplicates cannot build up because
     * loadSubmissionDetails adds rows once, guarded by detailsLoaded.
     */
    private List<SubmissionDetailVO> formDetails = new ArrayList<SubmissionDetailVO>();
    private List<SubmissionDetailVO> attachmentDetails = new ArrayList<SubmissionDetailVO>();

    public ViewSubmissionFilesBean() {
        super("gov.brivonia.jsf.viewSubmissionFiles");
    }

    /**
     * @return HTML String presenting Submission form package, if available,
     *          or "No form details found" otherwise.
     */
    public String getSubmissionFormDisplay() {
        log.debug("Get submission form details from DB for processID="+processID);
        StringBuilder sb = new StringBuilder();
        // In multi-project mode the list holds one entry named processID + ".xml", so no total
        // count is shown.
        if (multiProject) {
            sb.append("<b>Multi-Project Application XML Received :</b><br>");
        } else {
            sb.append("<b>Forms Received (total ").append(formDetails.size()).append("):</b><br>");
        }
        if (formDetails != null && formDetails.size() > 0) {
            log.debug("Form details found");
            int count = 1;
            for (SubmissionDetailVO detail : formDetails) {
                // Names are HTML-escaped before being embedded, so "A&B" is output as "A&amp;B".
                // Numbering starts at 1.
                sb.append("<br>").append(count).append(". ").append(StringEscapeUtils.escapeHtml(detail.getName()));
                count++;
            }
        } else {
            log.debug("No submission form details found");
            sb.append("No form details found");
        }
        return sb.toString();
    }

    /**
     * @return HTML String presenting Submission attachment package, if available,
     *          or "No attachment details found" otherwise.
     */
    public String getSubmissionAttachmentDisplay() {
        log.debug("Get submission attachment details from DB for processID="+processID);
        StringBuilder sb = new StringBuilder();
        sb.append("<b>Attachments Received (total ").append(attachmentDetails.size()).append("):</b><br>");
        if (attachmentDetails != null && attachmentDetails.size() > 0) {
            log.debug("Attachment details found");
            int count = 1;
            for (SubmissionDetailVO detail : attachmentDetails) {
                sb.append("<br>").append(count).append(". ").append(StringEscapeUtils.escapeHtml(detail.getName()));
                // The detail, the attachment's MIME type, appears only when the load set one. The
                // size is always appended, giving for example "1. Form  budget.pdf
                // application/pdf   (size 1024 bytes)".
                if (detail.hasDetail()) {
                    sb.append("&nbsp;&nbsp;&nbsp;").append(StringEscapeUtils.escapeHtml(String.valueOf(detail.getDetail())));
                }
                sb.append("&nbsp;&nbsp;&nbsp;").append("(size ").append(detail.getFileSizeBytes()).append(" bytes)");
                count++;
            }
        } else {
            log.debug("No submission attachment details found");
            sb.append("No attachment details found");
        }
        return sb.toString();
    }

    /**
     * @return true if there are submission details to display, false otherwise.
     */
    public boolean isAbleToDisplayDetails() {
        // The first call of either visibility check triggers the one-time load.
        if (!detailsLoaded) {
            loadSubmissionDetails();
        }
        if (formDetails != null && formDetails.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * @return true if there are submission details to display, false otherwise.
     */
    public boolean isMultiProjectToBeDisplayDetails() {
        // Same test as isAbleToDisplayDetails. In multi-project mode it is true because of the
        // single XML entry.
        if (!detailsLoaded) {
            loadSubmissionDetails();
        }
        if (formDetails != null && formDetails.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Load the submission form and attachment details.
     */
    private void loadSubmissionDetails() {
        try {
            // Repeats the caller's guard, so this method never adds rows twice.
            if (!detailsLoaded) {
                log.debug("Loading submission form details"+processID);
                GrantApplicationVO grantAppVO = new GrantApplicationVO(processID);
                grantAppVO.load();
                SubmissionDetailVO detail = null;
                AttachmentDetails attachmentInfo = null;
                // Reset before probing so that an exception in the probe below leaves the
                // form-list path selected.
                multiProject = false;
                boolean s2sSubmission = false;
                // Any failure in either call chain is logged and swallowed. If it happens before
                // multiProject is assigned, the per-form path is taken.
                try {
                     s2sSubmission = grantAppVO.getTformdata()
                        .getStatus().getIsS2s().equalsIgnoreCase("Y");
                     multiProject = grantAppVO.getApplicantSubXml()
                        .isMultiProject();
                } catch (Exception e) {
                    log.debug("Exception in grantAppVO s2sSubmission MultiProject ::\n"
                                + e.getMessage() + "\n continue ...");
                }

                // Multi-project submissions are listed as one XML file keyed by processID, while
                // the per-form rows below use the receipt ID.
                if (multiProject) {
                    detail = new SubmissionDetailVO();
                    detail.setProcessID(processID);
                    detail.setFileType("XML");
                    detail.setName(processID+".xml");
                    formDetails.add(detail);
                } else {
                    //get xml
                    GrantApplicationXmlUtility xmlUtil =
                        new GrantApplicationXmlUtility(grantAppVO.getApplicantGrantXml().getFileBytes());
                    // Form names come from the namespaces found in the applicant's grant XML
                    // bytes.
                    List<String> formNames = xmlUtil.getFormNameListFromNamespace();
                    for (String formName : formNames) {
                        detail = new SubmissionDetailVO();
                        detail.setProcessID(grantAppVO.getReceiptId());
                        detail.setFileType("FORM");
                        detail.setName(formName);
                        formDetails.add(detail);
                    }
                }

                log.debug("Loading submission attachment details");
                Collection<TFile> attachments = grantAppVO.getAttachments();
                // Each attachment is matched to the submission XML by its ID. Attachments with no
                // match are logged and left out of the listing.
                for (TFile attachment : attachments) {
                    attachmentInfo =
                        grantAppVO.getApplicantSubXml().getAttachmentDetailsByCID(attachment.getId());
                    if (attachmentInfo == null) {
                        log.info("attachment not found in submission XML for cid: "+attachment.getId());
                        continue;
                    }
                    detail = new SubmissionDetailVO();
                    detail.setProcessID(grantAppVO.getReceiptId());
                    detail.setFileType("ATTACHMENT");
                    // The displayed name is the parent form name, two spaces, then the full file
                    // name.
                    detail.setName(attachmentInfo.getParentFormName()+"  "+attachmentInfo.getFullFileName());
                    if (StringUtils.isNotBlank(attachment.getMimetype())) {
                        detail.setDetail(attachment.getMimetype());
                    }
                    // If the size lookup fails, the row is still added with whatever size the VO
                    // holds by default.
                    try {
                        detail.setFileSizeBytes(attachment.getFileSizeBytes());
                    } catch (Exception e){
                        log.error("Exception caught calculating file size: "+e.getMessage());
                    }
                    attachmentDetails.add(detail);
                }
            }
        } catch (Exception e) {
            // Any failure ends the load early. Rows already added stay, so the listing may be
            // partial, and detailsLoaded is still set below.
            log.error("Exception caught loading submission details:\n"+e.getMessage());
            e.printStackTrace();
        }

        // Record that we've loaded the details (or tried to)
        detailsLoaded = true;
    }

    /**
     * @return the processID
     */
    public String getProcessID() {
        return processID;
    }

    /**
     * @param processID the processID to set
     */
    public void setProcessID(String processID) {
        // Changing the ID after the first load does not refresh the lists.
        this.processID = processID;
    }

}
