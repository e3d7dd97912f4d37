/*
 * Carries the same opportunity description as TOpportunity plus a download URL field, as a
 * serializable bean with plain getters and setters and no validation. It has no toString and no
 * explicit serialVersionUID, so Java serialization derives the version from the class shape, and
 * any field change alters it. The multi-value field here is named multi, giving bean property
 * multi rather than isMulti. That difference matters when values are copied between the two
 * classes by property name.
 */
package gov.brivonia.server.valueObject.opportunity;

import java.io.Serializable;
import java.util.Date;

public class TOpportunityInfo implements Serializable {
    

    /**
     * opportunityID and familyID are Long objects, so either may be null until a setter runs; code
     * that unboxes them must check first.
     */
    private Long opportunityID;
    private Long familyID;
    private String dialect;
    private String oppNumber;
    private String oppTitle;
    private String cfdaNumber;
    /**
     * openingDate and closingDate hold java.util.Date references; setters keep the caller's object
     * and getters hand it back, so a change made through either side shows up in this record.
     */
    private Date openingDate;
    private Date closingDate;
    private String owningAgency;
    private String programTitle;
    private String contactInfo;
    private Long gracePeriod;
    private String competitionID;
    private String competitionTitle;
    private String electronicRequired;
    /**
     * expectedApplNum and expectedApplSize are stored exactly as given; no range check rejects
     * negative or null values.
     */
    private Long expectedApplNum;
    private Long expectedApplSize;
    /**
     * Integer rather than int, so an absent value stays null instead of defaulting to 0.
     */
    private Integer openToApplicantType;
    private String listed;
    /**
     * Plain text flag with no checked set of values; getMulti returns whatever string the setter
     * last received.
     */
    private String multi;
    /**
     * Only stored and returned; nothing in this class reads or validates it, so its format is
     * whatever the caller supplies.
     */
    private String agencyDwnldUrl;
    
   public String getElectronicRequired() {
        return electronicRequired;
    }

    public void setElectronicRequired( String electronicRequired ) {
        this.electronicRequired = electronicRequired;
    }

    public Long getExpectedApplNum() {
        return expectedApplNum;
    }

    public void setExpectedApplNum( Long expectedApplNum ) {
        this.expectedApplNum = expectedApplNum;
    }

    public Long getExpectedApplSize() {
        return expectedApplSize;
    }

    public void setExpectedApplSize( Long expectedApplSize ) {
        this.expectedApplSize = expectedApplSize;
    }

  
    public String getCfdaNumber() {
        return this.cfdaNumber;
    }

    public void setCfdaNumber( String value ) {
        this.cfdaNumber = value;
    }

    public Date getClosingDate() {
        return this.closingDate;
    }

    public void setClosingDate( Date value ) {
        this.closingDate = value;
    }

    public String getCompetitionID() {
        return this.competitionID;
    }

    public void setCompetitionID( String value ) {
        this.competitionID = value;
    }

    public String getCompetitionTitle() {
        return this.competitionTitle;
    }

    public void setCompetitionTitle( String value ) {
        this.competitionTitle = value;
    }

    public String getContactInfo() {
        return this.contactInfo;
    }

    public void setContactInfo( String value ) {
        this.contactInfo = value;
    }

    public String getDialect() {
        return this.dialect;
    }

    public void setDialect( String value ) {
        this.dialect = value;
    }

    public Long getFamilyID() {
        return this.familyID;
    }

    public void setFamilyID( Long value ) {
        this.familyID = value;
    }

    public Long getGracePeriod() {
        return this.gracePeriod;
    }

    public void setGracePeriod( Long value ) {
        this.gracePeriod = value;
    }

    public String getListed() {
        return this.listed;
    }

    public void setListed( String value ) {
        this.listed = value;
    }

    public Date getOpeningDate() {
        return this.openingDate;
    }

    public void setOpeningDate( Date value ) {
        this.openingDate = value;
    }

    public Integer getOpenToApplicantType() {
        return this.openToApplicantType;
    }

    public void setOpenToApplicantType( Integer value ) {
        this.openToApplicantType = value;
    }

    public String getOppNumber() {
        return this.oppNumber;
    }

    public void setOppNumber( String value ) {
        this.oppNumber = value;
    }

    public Long getOpportunityID() {
        return this.opportunityID;
    }

    public void setOpportunityID( Long value ) {
        this.opportunityID = value;
    }

    public String getOppTitle() {
        return this.oppTitle;
    }

    public void setOppTitle( String value ) {
        this.oppTitle = value;
    }

    public String getOwningAgency() {
        return this.owningAgency;
    }

    public void setOwningAgency( String value ) {
        this.owningAgency = value;
    }

    public String getProgramTitle() {
        return this.programTitle;
    }

    public void setProgramTitle( String value ) {
        this.programTitle = value;
    }
    
    public String getMulti() {
        return multi;
    }

    public void setMulti( String multi ) {
        this.multi = multi;
    }
    
    public String getAgencyDwnldUrl() {
        return agencyDwnldUrl;
    }

    public void setAgencyDwnldUrl( String agencyDwnldUrl ) {
        this.agencyDwnldUrl = agencyDwnldUrl;
    }

}
