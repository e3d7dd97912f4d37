/*
 * Holds one grant submission as it moves through the web service: the certifying and AOR user
 * profiles, the receipt id, attachments keyed by content id, and the parsed submission XML. The
 * XML-byte constructors treat a non-null AOR profile as a third-party submission and otherwise
 * reuse the cert profile for both roles. The receipt-id constructor loads only the cert profile
 * and leaves the XML unset until setSubmissionXmlBytes or setSubmissionXml is called. The
 * XML-backed accessors delegate to SubmissionXml and return null or false while it is unset, and
 * the path helpers derive the temp directory and metadata file names from the receipt id.
 */
package gov.brivonia.webservice.bizobj;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.util.CommonConstants;
import gov.brivonia.business.vo.AttachmentDetails;
import gov.brivonia.business.vo.HeaderInfoVO;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.security.WeblogicSecurityUtil;

import java.io.File;
import java.util.Date;
import java.util.Map;

import javax.activation.DataHandler;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class SubmittedApplication {
    private static final Logger log = Logger.getLogger(SubmittedApplication.class.getName());

    /**
     * Feeds every file and directory name built below; while it is null those names contain the
     * text "null".
     */
    protected String    receiptId;
    /**
     * Refers to the same object as certUserProfile for a direct submission and stays null after
     * the receipt-id constructor.
     */
    protected GGUser     aorUserProfile;
    protected GGUser     certUserProfile;
    /**
     * True only when the XML-byte constructors received a non-null AOR profile; no setter changes
     * it afterwards.
     */
    protected boolean     isThirdPartySubmission = false;
    protected boolean     isMTOMEnabled = false;

    /**
     * Defaults to an empty string, whereas the other String fields start as null.
     */
    protected String    submissionName = "";
    protected String    submissionType;
    protected String    hostname;
    /**
     * Stays null until setAttachmentMap is called; getAttachment and hasAttachment then fail
     * inside their try blocks and throw GrantsBusinessException.
     */
    protected Map<String, DataHandler> attachmentMap;

    protected Date    receiptTimestamp;

    /**
     * Null after the receipt-id constructor, and every XML-backed accessor checks for that before
     * delegating.
     */
    private SubmissionXml submissionXml;

    /**
     * @param certUserProfile the cert user's profile.
     * @param aorUserProfile the aor user's profile if it is a third party submission. Null if submitting for self.
     * @param submissionXmlBytes The XML associated with this submission
     */
    public SubmittedApplication(GGUser certUserProfile, GGUser aorUserProfile, byte[] submissionXmlBytes) throws GrantsBusinessException {
        this.certUserProfile = certUserProfile;
        this.aorUserProfile = aorUserProfile;

        // For example, passing profiles A and B marks a third-party submission, while passing A
        // and null stores A in both fields.
        if (aorUserProfile != null) {
            this.isThirdPartySubmission = true;
        } else {
            //this is a direct (pass through) submission.  aorUserProfile and certUserProfile are the same
            log.debug("direct submission ... cert and aor user profiles are the same");
            // Both fields now refer to one object, so changes made through either getter are seen
            // through the other.
            this.aorUserProfile = certUserProfile;
        }
        log.debug("isThirdPartySubmission: " + this.isThirdPartySubmission);
        // The bytes are handed to SubmissionXml here; if it throws GrantsBusinessException, the
        // constructor throws it too and no object is created.
        this.submissionXml = new SubmissionXml(submissionXmlBytes);
    }

    /**
     * Same as above plus the mtom flag.
     *
     * @param certUserProfile the cert user's profile.
     * @param aorUserProfile the aor user's profile if it is a third party submission. Null if submitting for self.
     * @param submissionXmlBytes The XML associated with this submission
     * @param isMTOMEnabled whether MTOM is enabled for this submission
     * @throws gov.brivonia.business.exception.GrantsBusinessException
     */
    public SubmittedApplication(GGUser certUserProfile, GGUser aorUserProfile, byte[] submissionXmlBytes, boolean isMTOMEnabled) throws GrantsBusinessException {
        // The chained constructor sets the profiles and the XML first, and only then is the MTOM
        // flag applied.
        this(certUserProfile, aorUserProfile, submissionXmlBytes);
        this.isMTOMEnabled = isMTOMEnabled;
    }

    /**
     * @param receiptId
     * @param userId the user's id that stored the submission.
     */
    public SubmittedApplication(String receiptId, String userId, String password) {
        // No XML and no AOR profile are set here, so isThirdPartySubmission stays false and the
        // XML accessors return null or false until XML is supplied.
        this.receiptId = receiptId;

        this.certUserProfile = WeblogicSecurityUtil.getUserProfile(userId, password);
        // When no profile comes back for the id and password, a bare profile holding only the uid
        // is used, so certUserProfile is never null after this constructor.
        if (this.certUserProfile == null) {
            log.error("Creating default cert GGUser with userId only");
            this.certUserProfile = new GGUser();
            this.certUserProfile.setUid(userId);
        }
    }

    public boolean isMTOMEnabled() {
        return this.isMTOMEnabled;
    }

    public boolean isThirdPartySubmission() {
        return this.isThirdPartySubmission;
    }

    public byte[] getSubmissionXmlBytes() throws GrantsBusinessException {
        if (submissionXml != null) {
            return submissionXml.getXmlBytes();
        }

        log.info("SubmissionXml is not initialized -- return null");
        return null;
    }

    public Map<String, AttachmentDetails> getAttInfoMap() throws GrantsBusinessException {
        if (submissionXml != null) {
            return submissionXml.getAttachmentDetailsMap();
        }

        log.info("SubmissionXml is not initialized -- return null");
        return null;
    }

    /**
     * False covers both an unset SubmissionXml and a hash that did not validate.
     */
    public boolean isValidSubmissionXmlHash() throws GrantsBusinessException {
        if (submissionXml != null) {
            return submissionXml.isValidSubmissionXmlHash();
        }

        log.info("SubmissionXml is not initialized -- return false");
        return false;
    }

    /**
     * Validation of the attachment at attFilePath against cid is done entirely by SubmissionXml.
     */
    public boolean isValidAttachmentHash(String cid, String attFilePath) throws GrantsBusinessException {
        if (submissionXml != null) {
            return submissionXml.isValidAttachmentHash(cid, attFilePath);
        }

        log.info("SubmissionXml is not initialized -- return false");
        return false;
    }

    public HeaderInfoVO getHeaderInfo() throws GrantsBusinessException {
        if (submissionXml != null) {
            return submissionXml.getHeaderInfo();
        }

        log.info("SubmissionXml is not initialized -- return null");
        return null;
    }

    /**
     * Replaces any earlier XML; it returns true whenever no exception is thrown.
     */
    public boolean setSubmissionXmlBytes(byte[] submissionXmlBytes) throws GrantsBusinessException {
        this.submissionXml = new SubmissionXml(submissionXmlBytes);
        return true;
    }

    public String getSubmissionFileName() {
        // Receipt id "R1" gives "R1.submission".
        String s = receiptId + ".submission";
        log.debug("Submission File Name=" + s);
        return s;
    }

    public String getSubmissionDirectoryName() {
        StringBuffer sb = new StringBuffer();
        // With receipt id "R1" this is RECEIPT_TEMP_DIR, a separator, then "R1".
        sb.append(CommonConstants.RECEIPT_TEMP_DIR).append(File.separator).append(this.receiptId);
        log.debug("Submission Directory Name=" + sb.toString());
        return sb.toString();
    }

    public String getSubmissionMetadataFilePath() {
        StringBuffer sb = new StringBuffer();
        // With receipt id "R1" this is the submission directory, then "R1.submission.metadata".
        sb.append(getSubmissionDirectoryName())
                .append(File.separator)
                .append(getSubmissionFileName())
                .append(".metadata");
        log.debug("Submission Metadata File Path=" + sb.toString());
        return sb.toString();
    }

    public String getSubmitterMetadataFilePath() {
        StringBuffer sb = new StringBuffer();
        // With receipt id "R1" this is the submission directory, then "R1.submitter".
        sb.append(getSubmissionDirectoryName())
                .append(File.separator)
                .append(this.receiptId)
                .append(".submitter");
        log.debug("Submitter Metadata File Path=" + sb.toString());
        return sb.toString();
    }

    public javax.activation.DataHandler getAttachment(String cid) throws GrantsBusinessException {
        try {
            // Null, empty and whitespace-only ids return null without touching the map; an id
            // missing from the map also yields null.
            if (StringUtils.isBlank(cid)) {
                log.info("cid is blank --- returning null");
                return null;
            }

            return attachmentMap.get(cid);
        } catch (Exception e) {
            StringBuilder s = new StringBuilder("Exception caught getting attachment for cid")
                    .append(cid).append(": ").append(e.getMessage());
            log.error(s);
            throw new GrantsBusinessException(s.toString());
        }
    }

    public boolean hasAttachment(String cid) throws GrantsBusinessException {
        try {
            // Blank ids report false without touching the map, so a null map only causes an error
            // for non-blank ids.
            if (StringUtils.isBlank(cid)) {
                log.info("cid is blank --- returning false");
                return false;
            }

            return attachmentMap.containsKey(cid);
        } catch (Exception e) {
            StringBuilder s = new StringBuilder("Exception caught checking attachment for cid ")
                    .append(cid).append(": ").append(e.getMessage());
            log.error(s);
            throw new GrantsBusinessException(s.toString());
        }
    }

    /**
     * @return the receiptId
     */
    public String getReceiptId() {
        return receiptId;
    }

    /**
     * @param receiptId the receiptId to set
     */
    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    /**
     * @return the submissionName
     */
    public String getSubmissionName() {
        return submissionName;
    }

    /**
     * @param submissionName the submissionName to set
     */
    public void setSubmissionName(String submissionName) {
        this.submissionName = submissionName;
    }

    /**
     * @return the submissionType
     */
    public String getSubmissionType() {
        return submissionType;
    }

    /**
     * @param submissionType the submissionType to set
     */
    public void setSubmissionType(String submissionType) {
        this.submissionType = submissionType;
    }

    /**
     * @return the hostname
     */
    public String getHostname() {
        return hostname;
    }

    /**
     * @param hostname the hostname to set
     */
    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    /**
     * @return the attachmentMap
     */
    public Map<String, DataHandler> getAttachmentMap() {
        // Hands out the stored map itself, so changes made by a caller affect later getAttachment
        // and hasAttachment results.
        return attachmentMap;
    }

    /**
     * @param attachmentMap the attachmentMap to set
     */
    public void setAttachmentMap(Map<String, DataHandler> attachmentMap) {
        this.attachmentMap = attachmentMap;
    }

    /**
     * @return the receiptTimestamp
     */
    public Date getReceiptTimestamp() {
        return receiptTimestamp;
    }

    /**
     * @param receiptTimestamp the receiptTimestamp to set
     */
    public void setReceiptTimestamp(Date receiptTimestamp) {
        this.receiptTimestamp = receiptTimestamp;
    }

    /**
     * @return the submissionXml
     */
    public SubmissionXml getSubmissionXml() {
        return submissionXml;
    }

    /**
     * @param submissionXml the submissionXml to set
     */
    public void setSubmissionXml(SubmissionXml submissionXml) {
        // Sets the wrapper directly without building it from bytes; passing null puts the XML
        // accessors back on their null or false defaults.
        this.submissionXml = submissionXml;
    }

    /**
     * @return the aorUserProfile
     */
    public GGUser getAorUserProfile() {
        return aorUserProfile;
    }

    /**
     * @param aorUserProfile the aorUserProfile to set
     */
    public void setAorUserProfile(GGUser aorUserProfile) {
        // Does not update isThirdPartySubmission, which keeps the value chosen at construction.
        this.aorUserProfile = aorUserProfile;
    }

    /**
     * @return the certUserProfile
     */
    public GGUser getCertUserProfile() {
        return certUserProfile;
    }

    /**
     * @param certUserProfile the certUserProfile to set
     */
    public void setCertUserProfile(GGUser certUserProfile) {
        // After a direct submission, aorUserProfile still refers to the previous cert profile,
        // because this setter changes only its own field.
        this.certUserProfile = certUserProfile;
    }
}
