/*
 * Holds one competition row as a serializable bean with its key, the owning opportunity id,
 * opening and closing dates, applicant type, expected application figures and a cover sheet as raw
 * bytes. Every accessor reads or writes one field directly, with no validation, defaults or
 * derived values. The class defines no equals or hashCode, so instances compare by identity.
 */
package gov.brivonia.apply.ifs.publish.dao.vo.opportunity;

import java.io.Serializable;
import java.util.Date;

/**
 * 
 * A competition of an opportunity, with its own opening date, closing date
 * and applicant type.
 */
public class TCompetition implements Serializable {
    
    /**
     * Boxed Long, so it stays null until assigned; nothing here generates the sequence value.
     */
    private Long compID; // sequence
    private Long familyID; // opportunity_id
    private String dialect;
    /**
     * Opening and closing dates are stored as given: nothing here checks that openingDate falls
     * before closingDate, and the getters return the same mutable Date objects.
     */
    private Date openingDate;
    private Date closingDate;
    private String contactInfo;
    private Long gracePeriod;
    private String competitionID;
    private String competitionTitle;
    /**
     * Boxed Integer, so null means unset; the accepted codes are not defined in this class.
     */
    private Integer openToApplicantType;
    private Long oppCfdaID;
    private String electronicRequired;
    /**
     * Both expected figures are boxed Longs with no range check, so negative or null values pass
     * through unchanged.
     */
    private Long expectedApplNum;
    private Long expectedApplSize;
    /**
     * The array is stored and returned by reference, so a caller that changes the bytes after
     * setCoverLob or getCoverLob also changes what this object holds.
     */
    private byte[] coverLob; // the package cover sheet
    
    public Date getClosingDate() {
        return closingDate;
    }
    public void setClosingDate(Date closingDate) {
        this.closingDate = closingDate;
    }
    public String getCompetitionID() {
        return competitionID;
    }
    public void setCompetitionID(String competitionID) {
        this.competitionID = competitionID;
    }
    public String getCompetitionTitle() {
        return competitionTitle;
    }
    public void setCompetitionTitle(String competitionTitle) {
        this.competitionTitle = competitionTitle;
    }
    public Long getCompID() {
        return compID;
    }
    public void setCompID(Long compID) {
        this.compID = compID;
    }
    public String getContactInfo() {
        return contactInfo;
    }
    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }
    public String getDialect() {
        return dialect;
    }
    public void setDialect(String dialect) {
        this.dialect = dialect;
    }
    public String getElectronicRequired() {
        return electronicRequired;
    }
    public void setElectronicRequired(String electronicRequired) {
        this.electronicRequired = electronicRequired;
    }
    public Long getExpectedApplNum() {
        return expectedApplNum;
    }
    public void setExpectedApplNum(Long expectedApplNum) {
        this.expectedApplNum = expectedApplNum;
    }
    public Long getExpectedApplSize() {
        return expectedApplSize;
    }
    public void setExpectedApplSize(Long expectedApplSize) {
        this.expectedApplSize = expectedApplSize;
    }
    public Long getFamilyID() {
        return familyID;
    }
    public void setFamilyID(Long familyID) {
        this.familyID = familyID;
    }
    public Long getGracePeriod() {
        return gracePeriod;
    }
    public void setGracePeriod(Long gracePeriod) {
        this.gracePeriod = gracePeriod;
    }
    public Date getOpeningDate() {
        return openingDate;
    }
    public void setOpeningDate(Date openingDate) {
        this.openingDate = openingDate;
    }
    public Integer getOpenToApplicantType() {
        return openToApplicantType;
    }
    public void setOpenToApplicantType(Integer openToApplicantType) {
        this.openToApplicantType = openToApplicantType;
    }
    public Long getOppCfdaID() {
        return oppCfdaID;
    }
    public void setOppCfdaID(Long oppCfdaID) {
        this.oppCfdaID = oppCfdaID;
    }
    public byte[] getCoverLob() {
        return coverLob;
    }
    public void setCoverLob(byte[] coverLob) {
        this.coverLob = coverLob;
    }
    
}
