/*
 * Carries one opportunity's package for download: its numbers and titles, dates, agency, contact
 * text, applicant type, instruction file with extension and MIME type, package bytes, and
 * mandatory and optional form lists. It has only fields with getters and setters and no logic.
 * Every value is exactly what a caller last set, and an unset object field reads as null. It is
 * Serializable, so its serialized form carries every field, and serializing succeeds only if the
 * elements put into the two raw form lists are themselves serializable.
 */
package gov.brivonia.server.bo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The OppDownloadFormBean class is a JavaBean object that handles the data passed between the application
 * tier and the data tier for each Opportunity Application Package. 
 *
 * @see java.io.Serializable
 */

public class OppDownloadFormBean implements Serializable
{
    /**
     * Boxed Long, so it is null until set; callers that unbox it must allow for that.
     */
    private Long gracePeriod;
    private Long opportunityId;
    private String oppNumber;
    private String cfdaNumber;
    private String competitionId;
    private String competitionTitle;
    private String oppTitle;
    private String owningAgency;
    private String owningAgencyName;
    /**
     * Dates are kept by reference, so a caller that changes a java.util.Date after setting it also
     * changes the stored date.
     */
    private Date openingDate;
    private Date closingDate;
    private String contactInfo;
    private String programTitle;
    /**
     * Stored as a boxed Integer code, null until set.
     */
    private Integer openToApplicantType;
    private String extension;
    private String mimeType;
    /**
     * Both byte arrays are kept by reference: the setters store the caller's own array and the
     * getters return it, so changing its contents afterwards changes this bean.
     */
    private byte[] instructions;
    private byte[] applicationPackage;
    /**
     * Raw lists with no element type; the getters return the stored list itself, not a copy.
     */
    private List mandatoryForms;
    private List optionalForms;
    /**
     * A primitive boolean, so it reads false until setFlag2006 is called.
     */
    private boolean flag2006;
    /**
     * "Y" when the package is a multi-package opportunity, and the agency's own download link.
     */
    private String multi;
    private String agencyDwnldUrl;
    
    public byte[] getApplicationPackage() {
        return applicationPackage;
    }
    public void setApplicationPackage(byte[] applicationPackage) {
        this.applicationPackage = applicationPackage;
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
    public String getCompetitionId() {
        return competitionId;
    }
    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }
    public String getContactInfo() {
        return contactInfo;
    }
    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }
    public String getExtension() {
        return extension;
    }
    public void setExtension(String extension) {
        this.extension = extension;
    }
    public Long getGracePeriod() {
        return gracePeriod;
    }
    public void setGracePeriod(Long gracePeriod) {
        this.gracePeriod = gracePeriod;
    }
    public byte[] getInstructions() {
        return instructions;
    }
    public void setInstructions(byte[] instructions) {
        this.instructions = instructions;
    }
    public List getMandatoryForms() {
        return mandatoryForms;
    }
    public void setMandatoryForms(List mandatoryForms) {
        this.mandatoryForms = mandatoryForms;
    }
    public String getMimeType() {
        return mimeType;
    }
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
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
    public Long getOpportunityId() {
        return opportunityId;
    }
    public void setOpportunityId(Long opportunityId) {
        this.opportunityId = opportunityId;
    }
    public String getOppTitle() {
        return oppTitle;
    }
    public void setOppTitle(String oppTitle) {
        this.oppTitle = oppTitle;
    }
    public List getOptionalForms() {
        return optionalForms;
    }
    public void setOptionalForms(List optionalForms) {
        this.optionalForms = optionalForms;
    }
    public String getOwningAgency() {
        return owningAgency;
    }
    public void setOwningAgency(String owningAgency) {
        this.owningAgency = owningAgency;
    }
    public String getOwningAgencyName() {
        return owningAgencyName;
    }
    public void setOwningAgencyName(String owningAgencyName) {
        this.owningAgencyName = owningAgencyName;
    }
    public String getProgramTitle() {
        return programTitle;
    }
    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }
    /**
     * @return the competitionTitle
     */
    public String getCompetitionTitle() {
        return competitionTitle;
    }
    /**
     * @param programTitle the competitionTitle to set
     */
    public void setCompetitionTitle(String programTitle) {
        // The argument is stored in competitionTitle; the programTitle field is left unchanged.
        this.competitionTitle = programTitle;
    }
    /**
     * @param flag2006 the flag2006 to set
     */
    public void setFlag2006(boolean flag2006)
    {
        this.flag2006 = flag2006;
    }
    /**
     * @return the flag2006
     */
    public boolean isFlag2006()
    {
        return flag2006;
    }

    /**
     * Nothing in this class compares against the value; reading "Y" as multi-package is left to
     * callers.
     */
    public String getMulti() {
        return multi;
    }

    public void setMulti(String multi) {
        this.multi = multi;
    }

    public String getAgencyDwnldUrl() {
        return agencyDwnldUrl;
    }

    public void setAgencyDwnldUrl(String agencyDwnldUrl) {
        this.agencyDwnldUrl = agencyDwnldUrl;
    }
}
