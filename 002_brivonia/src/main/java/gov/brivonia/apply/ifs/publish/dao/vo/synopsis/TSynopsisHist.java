/*
 * Holds one archived version of a synopsis as a serializable bean. It is identified by a
 * TSynopsisHistPK that pairs an opportunity id with a revision number, so several versions of one
 * opportunity can exist as separate objects. Its descriptive fields match TSynopsis one for one,
 * plus actnCode and postingStatus. It has no opportunity_id field of its own, because the id lives
 * only in the key object. Each accessor reads or writes one field directly with no validation, and
 * the class defines no equals or hashCode, so whole rows compare by identity while keys compare by
 * value.
 */
package gov.brivonia.apply.ifs.publish.dao.vo.synopsis;

import java.io.Serializable;
import java.util.Date;

/**
 * When a synopsis is changed or archived it is moved to the TSynopsisHist table.
 * 
 *
 */
public class TSynopsisHist implements Serializable {

    /**
     * Starts null. Code that needs the opportunity id or revision must set this key first and read
     * through it, for example getSynopsisHistPK().getOpportunity_id(), which throws
     * NullPointerException while the key is unset.
     */
    private TSynopsisHistPK synopsisHistPK;
    private String agencyContactDesc;
    private String acEmailAddr;
    private String acEmailDesc;
    private String agencyAddrDesc;
    private String synDesc;
    /**
     * Dates are held and returned by reference, so a caller that alters a Date after setting it
     * also alters this history row. History values stay fixed only if callers do not reuse those
     * Date objects.
     */
    private Date responseDate;
    private String fdLinkUrl;
    private String responseDateDesc;
    private String fdLinkDesc;
    private Date postingDate;
    private Date archiveDate;
    private String othCatFaDesc;
    /**
     * createTs is set only through its setter; nothing here stamps it when the object is built.
     */
    private Date createTs;
    private Date unarchiveDate;
    /**
     * A boxed Boolean, so null stays distinct from false.
     */
    private Boolean costSharing; // XIO element ExpectCosShareCont (boolean)
    /**
     * Award figures are kept as Strings, so amounts stay verbatim and no number parsing or range
     * check applies.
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
     * A free-form String with no allowed values defined here, set independently of postingStatus.
     * Neither field exists on TSynopsis, so a history row built from a synopsis needs both
     * supplied separately.
     */
    private String actnCode;
    private String postingStatus;
    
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
    public String getActnCode() {
        return actnCode;
    }
    public void setActnCode(String actnCode) {
        this.actnCode = actnCode;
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
    public String getPostingStatus() {
        return postingStatus;
    }
    public void setPostingStatus(String postingStatus) {
        this.postingStatus = postingStatus;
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
    /**
     * Returns the key object itself, not a copy. Setting its opportunity id or revision through
     * this reference changes this row's identity, and also its hashCode if the key is already in a
     * hash collection.
     */
    public TSynopsisHistPK getSynopsisHistPK() {
        return synopsisHistPK;
    }
    public void setSynopsisHistPK(TSynopsisHistPK synopsisHistPK) {
        this.synopsisHistPK = synopsisHistPK;
    }
    public Date getUnarchiveDate() {
        return unarchiveDate;
    }
    public void setUnarchiveDate(Date unarchiveDate) {
        this.unarchiveDate = unarchiveDate;
    }

}
