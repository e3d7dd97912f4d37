/*
 * Holds one opportunity row together with its family id, dialect, listing flag, file extension and
 * MIME type, filled in one step by a seventeen-argument constructor and afterwards read or changed
 * through plain getters and setters. There is no no-argument constructor, so every instance needs
 * all its values at creation, though any of them may be null. Unlike the download bean, it is not
 * Serializable, and its string form is just the opportunity number.
 */
package gov.brivonia.server.bo;

import java.util.Date;

public class OppWithInstructionsBean {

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
    /**
     * Boxed, so it may be null when the caller passes null.
     */
    private Integer openToApplicantType;
    /**
     * The listing state is a String here, not a char, and this class does not limit its values.
     */
    private String listed;
    private String extension;
    private String mimetype;

    /**
     * Arguments are positional and several share a type, so swapping two Strings or two Longs,
     * such as familyID and gracePeriod, still compiles and silently misassigns them; keep the
     * order opportunity id, family id, dialect, number, title, CFDA number, opening date, closing
     * date, agency, program title, contact, grace period, competition id, applicant type, listed,
     * extension, MIME type.
     */
    public OppWithInstructionsBean(Long opportunityID, Long familyID,
        String dialect, String oppNumber, String oppTitle, String cfdaNumber,
        Date openingDate, Date closingDate, String owningAgency,
        String programTitle, String contactInfo, Long gracePeriod,
        String competitionID, Integer openToApplicantType, String listed, String extension, String mimetype) {
        // Values are stored as given: Dates are kept by reference and nulls are accepted.
        this.opportunityID = opportunityID;
        this.familyID = familyID;
        this.dialect = dialect;
        this.oppNumber = oppNumber;
        this.oppTitle = oppTitle;
        this.cfdaNumber = cfdaNumber;
        this.openingDate = openingDate;
        this.closingDate = closingDate;
        this.owningAgency = owningAgency;
        this.programTitle = programTitle;
        this.contactInfo = contactInfo;
        this.gracePeriod = gracePeriod;
        this.competitionID = competitionID;
        this.openToApplicantType = openToApplicantType;
        this.listed = listed;
        this.extension = extension;
        this.mimetype = mimetype;
    }

    public String getCfdaNumber() {
        return cfdaNumber;
    }

    public void setCfdaNumber(String cfdaNumber) {
        this.cfdaNumber = cfdaNumber;
    }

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

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * The getter and setter use lower-case Mimetype, unlike the download bean's MimeType
     * accessors.
     */
    public String getMimetype() {
        return mimetype;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    /**
     * Returns only the opportunity number, so the result is null whenever oppNumber is null, and
     * two beans with the same number print alike.
     */
    public String toString()
    {
        return getOppNumber ();
    }


}
