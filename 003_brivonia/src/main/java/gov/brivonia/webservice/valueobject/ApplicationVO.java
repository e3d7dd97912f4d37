package gov.brivonia.webservice.valueobject;

import gov.brivonia.business.util.CommonConstants;
import gov.brivonia.server.security.User;

import java.io.File;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

/**
 * One submission: the submitter, the application bytes, the attachments and the receipt data.
 * Every file path below is built from receiptId.
 */
public class ApplicationVO {
    
    private final static Logger log = Logger.getLogger(ApplicationVO.class.getName());
    private User submitter = null;
    private byte[] grantApplication = null;
    /**
     * Starts as "" and the setter maps null to "", so getSubmissionName() never returns null.
     */
    private String submissionName = "";
    private String submissionType = null;
    private String hostname = null;
    private String receiptId = null;
    private java.util.List attachments = null;
    private Date receiptTimestamp = null;
    
    public ApplicationVO(String receiptId){
        this.receiptId = receiptId;
    }
    
    public ApplicationVO(User submitter){
        this.submitter = submitter;
    }

    /**
     * The submitter is built from the user id alone.
     */
    public ApplicationVO(String receiptId, String userId){
        this.receiptId = receiptId;
        this.submitter = new User(userId);
    }
    
    public String toString(){
        // The output lists every field, including the raw grantApplication bytes.
        return ToStringBuilder.reflectionToString(this);
    }

    public String getSubmissionFileName(){
        // For example, receiptId "R1" gives "R1.submission". A null receiptId gives
        // "null.submission".
        String s = this.receiptId+".submission";
        log.debug("Submission File Name="+s);
        return s;
    }

    public String getSubmissionDirectoryName(){
        StringBuffer sb = new StringBuffer();
        // The receipt directory plus the receiptId. With a '/' separator and "R1" this gives
        // "<root>/receipts/R1".
        sb.append(CommonConstants.RECEIPT_TEMP_DIR).append(File.separator).append(this.receiptId);
        log.debug("Submission Directory Name="+sb.toString());
        return sb.toString();
    }

    public String getSubmissionMetadataFilePath(){
        StringBuffer sb = new StringBuffer();
        // For example, ".../ReceiptTempDirectory/R1/R1.submission.metadata".
        sb.append(getSubmissionDirectoryName()).append(File.separator).append(getSubmissionFileName()).append(".metadata");
        log.debug("Submission Metadata File Path="+sb.toString());
        return sb.toString();
    }
    public String getSubmitterMetadataFilePath(){
        StringBuffer sb = new StringBuffer();
        // Uses receiptId directly rather than the submission file name. For example,
        // ".../ReceiptTempDirectory/R1/R1.submitter".
        sb.append(getSubmissionDirectoryName()).append(File.separator).append(this.receiptId).append(".submitter");
        log.debug("Submitter Metadata File Path="+sb.toString());
        return sb.toString();
    }
    
    /**
     * @return Returns the Hostname.
     */
    public String getHostname() {
        return hostname;
    }
    /**
     * @param hostname The Hostname to set.
     */
    public void setHostname(String hostname) {
        this.hostname = hostname;
    }
    /**
     * @return Returns the submissionName.
     */
    public String getSubmissionName() {
        return submissionName;
    }
    /**
     * @param submissionName The submissionName to set.
     */
    public void setSubmissionName(String submissionName) {
        this.submissionName = submissionName == null ? "" : submissionName;
    }
    /**
     * @return Returns the submissionType.
     */
    public String getSubmissionType() {
        return submissionType;
    }
    /**
     * @param submissionType The submissionType to set.
     */
    public void setSubmissionType(String submissionType) {
        this.submissionType = submissionType;
    }
    /**
     * @return Returns the GrantApplication.
     */
    public byte[] getGrantApplication() {
        return grantApplication;
    }
    /**
     * @param grantApplication The GrantApplication to set.
     */
    public void setGrantApplication(byte[] grantApplication) {
        this.grantApplication = grantApplication;
    }
    /**
     * @return Returns the attachments.
     */
    public java.util.List getAttachments() {
        return attachments;
    }
    /**
     * @param attachments The attachments to set.
     */
    public void setAttachments(java.util.List  attachments) {
        this.attachments = attachments;
    }
    /**
     * @return Returns the receiptTimestamp.
     */
    public Date getReceiptTimestamp() {
        return receiptTimestamp;
    }
    /**
     * @param receiptTimestamp The receiptTimestamp to set.
     */
    public void setReceiptTimestamp(Date receiptTimestamp) {
        // A null argument stores the current time, so the timestamp is non-null once set.
        if (receiptTimestamp == null) receiptTimestamp = new Date();
        this.receiptTimestamp = receiptTimestamp;
    }
    /**
     * @return Returns the receiptId.
     */
    public String getReceiptId() {
        return receiptId;
    }
    /**
     * @param receiptId The receiptId to set.
     */
    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }
    /**
     * @return Returns the submitter.
     */
    public User getSubmitter() {
        return submitter;
    }
    /**
     * @param submitter The submitter to set.
     */
    public void setSubmitter(User submitter) {
        this.submitter = submitter;
    }
}
