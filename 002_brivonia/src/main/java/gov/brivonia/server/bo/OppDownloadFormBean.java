/*
 * Carries what is needed to offer one opportunity for download: identifying numbers and titles,
 * competition and owning-agency data, opening and closing dates with a grace period, contact text,
 * an applicant-type code, file extension and MIME type, an agency download URL, instruction and
 * package bytes, and lists of mandatory and optional forms. It is filled through setters after the
 * no-argument constructor, holds no logic, and every field starts null. Because it is
 * Serializable, serializing it succeeds only if whatever is placed in the two form lists is
 * serializable as well.
 */
package gov.brivonia.server.bo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class OppDownloadFormBean implements Serializable {

    private Long opportunityId;
    private String cfdaNumber;
    private String oppNumber;
    private String oppTitle;
    private String competitionId;
    private String competitionTitle;
    private String owningAgency;
    private String owningAgencyName;
    /**
     * The opening and closing Date objects are kept by reference, so later changes to a Date that
     * was passed in show through the getters.
     */
    private Date openingDate;
    private Date closingDate;
    /**
     * Held as a Long with no unit fixed by this class.
     */
    private Long gracePeriod;
    private String contactInfo;
    private String programTitle;
    /**
     * Boxed, so it stays null until set and the getter returns null rather than a default code.
     */
    private Integer openToApplicantType;
    private String extension;
    private String mimeType;
    private String multi;
    private String agencyDwnldUrl;
    /**
     * Both byte arrays are stored and returned by reference, so a caller that changes an array it
     * passed in or got back changes the bean's content too.
     */
    private byte[] instructions;
    private byte[] applicationPackage;
    /**
     * Raw lists with no element type; the bean does not check what they contain.
     */
    private List mandatoryForms;
    private List optionalForms;

    public OppDownloadFormBean() {
    }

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
    
    
    public String getCompetitionTitle() {
        return competitionTitle;
    }

    /**
     * Stores its argument in competitionTitle despite the parameter's name; programTitle is
     * changed only by setProgramTitle.
     */
    public void setCompetitionTitle(String programTitle) {
        this.competitionTitle = programTitle;
    }
    
    public String getMulti() {
        return multi;
    }

    public void setMulti(String multi) {
        this.multi = multi;
    }
    
     /**
      * Returns the stored string unchanged; no URL parsing or validation happens here.
      */
     public String getAgencyDwnldUrl() {
        return agencyDwnldUrl;
    }

    public void setAgencyDwnldUrl(String agencyDwnldUrl) {
        this.agencyDwnldUrl = agencyDwnldUrl;
    }
    
    
}
