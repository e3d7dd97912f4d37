/*
 * Holds one opportunity record as a serializable bean: identifiers, title and numbering text,
 * opening and closing dates, agency, program, contact and competition text, expected application
 * counts and sizes, and several flag-like strings. Each field is set and read through a plain
 * getter and setter pair with no validation. Any field may therefore be null, and callers must
 * check before unboxing the Long and Integer values. toString is the one method that reads every
 * field at once, rendering them in declaration order.
 */
package gov.brivonia.server.valueObject.opportunity;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

public class TOpportunity implements Serializable {
    /**
     * Fixing the serialVersionUID stops Java serialization from deriving one from the class shape.
     * A stream written under one value is rejected by a class with a different value, so change it
     * only when the serialized fields become incompatible.
     */
    private static final long serialVersionUID = 9L;

    private Long opportunityID;
    private Long familyID;
    private String dialect;
    private String oppNumber;
    private String oppTitle;
    private String cfdaNumber;
    private Date openingDate;
    private Date closingDate;
    private String owningAgency;
    private String programTitle;
    private String contactInfo;
    private Long gracePeriod;
    private String competitionID;
    private String competitionTitle;
    private String electronicRequired;
    private Long expectedApplNum;
    private Long expectedApplSize;
    private Integer openToApplicantType;
    private String listed;

    private String isMulti;

    /**
     * Builds the text with commons-lang ToStringBuilder in its default style, giving the class
     * name, identity hash and name=value pairs in the order appended; a null field prints as
     * <null>. A field added to the class shows up here only if another append is added for it.
     */
    public String toString() {
        ToStringBuilder tsb = new ToStringBuilder(this)
                .append("opportunityID", opportunityID)
                .append("familyID", familyID)
                .append("dialect", dialect)
                .append("oppNumber", oppNumber)
                .append("oppTitle", oppTitle)
                .append("cfdaNumber", cfdaNumber)
                .append("openingDate", openingDate)
                .append("closingDate", closingDate)
                .append("owningAgency", owningAgency)
                .append("programTitle", programTitle)
                .append("contactInfo", contactInfo)
                .append("gracePeriod", gracePeriod)
                .append("competitionID", competitionID)
                .append("competitionTitle", competitionTitle)
                .append("electronicRequired", electronicRequired)
                .append("expectedApplNum", expectedApplNum)
                .append("expectedApplSize", expectedApplSize)
                .append("openToApplicantType", openToApplicantType)
                .append("listed", listed)
                .append("isMulti", isMulti);

        return tsb.toString();
    }

    /**
     * Returns opportunityID, the same value as getOpportunityID; it has no setter, so it is a
     * read-only view of that field.
     */
    public Long getTcompetitionCompId() {
        return opportunityID;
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

    public String getCfdaNumber() {
        return cfdaNumber;
    }

    public void setCfdaNumber(String cfdaNumber) {
        this.cfdaNumber = cfdaNumber;
    }

    /**
     * The Date is returned by reference, so changing it through the caller also changes this
     * record; setClosingDate and the other date accessors likewise keep the caller's own object.
     */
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

    public String getListed() {
        return listed;
    }

    public void setListed(String listed) {
        this.listed = listed;
    }

    public Date getOpeningDate() {
        return openingDate;
    }

    public void setOpeningDate(Date openingDate) {
        this.openingDate = openingDate;
    }

    /**
     * Integer rather than int, so an unset value stays null; unboxing it into an int throws
     * NullPointerException.
     */
    public Integer getOpenToApplicantType() {
        return openToApplicantType;
    }

    public void setOpenToApplicantType(Integer openToApplicantType) {
        this.openToApplicantType = openToApplicantType;
    }

    public String getOppNumber() {
        return oppNumber;
    }

    public void setOppNumber(String oppNumber) {
        this.oppNumber = oppNumber;
    }

    public Long getOpportunityID() {
        return opportunityID;
    }

    public void setOpportunityID(Long opportunityID) {
        this.opportunityID = opportunityID;
    }

    public String getOppTitle() {
        return oppTitle;
    }

    public void setOppTitle(String oppTitle) {
        this.oppTitle = oppTitle;
    }

    public String getOwningAgency() {
        return owningAgency;
    }

    public void setOwningAgency(String owningAgency) {
        this.owningAgency = owningAgency;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    /**
     * The getter is named getIsMulti, so the bean property is isMulti; anything binding by
     * property name must use that spelling.
     */
    public String getIsMulti() {
        return isMulti;
    }

    public void setIsMulti(String isMulti) {
        this.isMulti = isMulti;
    }

}
