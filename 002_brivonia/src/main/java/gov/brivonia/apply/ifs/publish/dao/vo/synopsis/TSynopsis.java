/*
 * Holds one synopsis row for an opportunity as a serializable bean keyed by opportunity_id. It
 * carries contact and agency text, posting, response, archive and unarchive dates, award figures
 * and eligibility text. Each accessor reads or writes one field directly with no validation or
 * conversion, so values come back exactly as the caller set them. TSynopsisHist carries the same
 * descriptive fields, but it replaces opportunity_id with a composite key of opportunity id and
 * revision number, adds actnCode and postingStatus, and has no sendEmail. No equals or hashCode is
 * defined, so instances compare by identity.
 */
package gov.brivonia.apply.ifs.publish.dao.vo.synopsis;

import java.io.Serializable;
import java.util.Date;

/**
 * Maps the XML constants of the synopsis schema with the 
 * TSYNOPSIS table.
 *
 */
public class TSynopsis implements Serializable {
    
    /**
     * This is the only key field. Unlike TSynopsisHist there is no revision number, so the key
     * identifies an opportunity alone and not a revision of it.
     */
    private Long opportunity_id;
    private String agencyContactDesc;
    private String acEmailAddr;
    private String acEmailDesc;
    private String agencyAddrDesc;
    private String synDesc;
    /**
     * Dates are java.util.Date objects held and returned by reference, so changing a Date after
     * setting or getting it changes this synopsis. Nothing orders the posting, response and
     * archive dates against each other.
     */
    private Date responseDate;
    /**
     * The link URL and its description are separate fields set independently, and neither is
     * checked for format.
     */
    private String fdLinkUrl;
    private String responseDateDesc;
    private String fdLinkDesc;
    private Date postingDate;
    private Date archiveDate;
    private String othCatFaDesc;
    /**
     * createTs is a plain settable field; nothing here stamps it when the object is built.
     */
    private Date createTs;
    private Date unarchiveDate;
    /**
     * A boxed Boolean, so it has three states: true, false and null for not set.
     */
    private Boolean costSharing; // XIO element ExpectCosShareCont (boolean)
    /**
     * The award figures from numberOfAwards to awardFloor are Strings, not numbers. No parsing,
     * range check or floor-below-ceiling check happens here, and a value such as a formatted
     * amount is kept verbatim.
     */
    private String numberOfAwards; // XIO element ExpecNumOfAwrdNum
    private String estFunding; // XIO element ExpectNumOfAwrdDesc
    private String awardCeiling; // XIO element OppFundCeilingDesc
    private String awardFloor; // XIO element OppFundFloorDesc
    private String applicantEligDesc;
    private String saCode;      
    private String acPhoneNumber;
    private String acName;
    private String agencyPhoneNumber;
    private String agencyName; // XIO element OppOwningAgyName
    /**
     * Stored as a String rather than a Boolean, so any text is accepted. TSynopsisHist has no
     * matching field, so copying a synopsis into it field by field leaves this value with nowhere
     * to go.
     */
    private String sendEmail;
    
    
    public String getAcEmailAddr() {
        return acEmailAddr;
    }
    public void setAcEmailAddr(String acEmailAddr) {
        this.acEmailAddr = acEmailAddr;
    }
    public String getAcEmailDesc() {
        return acEmailDesc;
    }
    public void setAcEmailDesc(String acEmailDesc) {
        this.acEmailDesc = acEmailDesc;
    }
    public String getAcName() {
        return acName;
    }
    public void setAcName(String acName) {
        this.acName = acName;
    }
    public String getAcPhoneNumber() {
        return acPhoneNumber;
    }
    public void setAcPhoneNumber(String acPhoneNumber) {
        this.acPhoneNumber = acPhoneNumber;
    }
    public String getAgencyName() {
        return agencyName;
    }
    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }
    public String getAgencyPhoneNumber() {
        return agencyPhoneNumber;
    }
    public void setAgencyPhoneNumber(String agencyPhoneNumber) {
        this.agencyPhoneNumber = agencyPhoneNumber;
    }
    public String getAgencyAddrDesc() {
        return agencyAddrDesc;
    }
    public void setAgencyAddrDesc(String agencyAddrDesc) {
        this.agencyAddrDesc = agencyAddrDesc;
    }
    public String getAgencyContactDesc() {
        return agencyContactDesc;
    }
    public void setAgencyContactDesc(String agencyContactDesc) {
        this.agencyContactDesc = agencyContactDesc;
    }
    public String getApplicantEligDesc() {
        return applicantEligDesc;
    }
    public void setApplicantEligDesc(String applicantEligDesc) {
        this.applicantEligDesc = applicantEligDesc;
    }
    public Date getArchiveDate() {
        return archiveDate;
    }
    public void setArchiveDate(Date archiveDate) {
        this.archiveDate = archiveDate;
    }
    public String getAwardCeiling() {
        return awardCeiling;
    }
    public void setAwardCeiling(String awardCeiling) {
        this.awardCeiling = awardCeiling;
    }
    public String getAwardFloor() {
        return awardFloor;
    }
    public void setAwardFloor(String awardFloor) {
        this.awardFloor = awardFloor;
    }
    public Boolean getCostSharing() {
        return costSharing;
    }
    public void setCostSharing(Boolean costSharing) {
        this.costSharing = costSharing;
    }
    public Date getCreateTs() {
        return createTs;
    }
    public void setCreateTs(Date createTs) {
        this.createTs = createTs;
    }
    public String getEstFunding() {
        return estFunding;
    }
    public void setEstFunding(String estFunding) {
        this.estFunding = estFunding;
    }
    public String getFdLinkDesc() {
        return fdLinkDesc;
    }
    public void setFdLinkDesc(String fdLinkDesc) {
        this.fdLinkDesc = fdLinkDesc;
    }
    public String getFdLinkUrl() {
        return fdLinkUrl;
    }
    public void setFdLinkUrl(String fdLinkUrl) {
        this.fdLinkUrl = fdLinkUrl;
    }
    public String getNumberOfAwards() {
        return numberOfAwards;
    }
    public void setNumberOfAwards(String numberOfAwards) {
        this.numberOfAwards = numberOfAwards;
    }
    public Long getOpportunity_id() {
        return opportunity_id;
    }
    public void setOpportunity_id(Long opportunity_id) {
        this.opportunity_id = opportunity_id;
    }
    public String getOthCatFaDesc() {
        return othCatFaDesc;
    }
    public void setOthCatFaDesc(String othCatFaDesc) {
        this.othCatFaDesc = othCatFaDesc;
    }
    public Date getPostingDate() {
        return postingDate;
    }
    public void setPostingDate(Date postingDate) {
        this.postingDate = postingDate;
    }
    public Date getResponseDate() {
        return responseDate;
    }
    public void setResponseDate(Date responseDate) {
        this.responseDate = responseDate;
    }
    public String getResponseDateDesc() {
        return responseDateDesc;
    }
    public void setResponseDateDesc(String responseDateDesc) {
        this.responseDateDesc = responseDateDesc;
    }
    public String getSaCode() {
        return saCode;
    }
    public void setSaCode(String saCode) {
        this.saCode = saCode;
    }
    public String getSynDesc() {
        return synDesc;
    }
    public void setSynDesc(String synDesc) {
        this.synDesc = synDesc;
    }
    public Date getUnarchiveDate() {
        return unarchiveDate;
    }
    public void setUnarchiveDate(Date unarchiveDate) {
        this.unarchiveDate = unarchiveDate;
    }
    public String getSendEmail() {
        return sendEmail;
    }
    public void setSendEmail(String sendEmail) {
        this.sendEmail = sendEmail;
    }
    
}
