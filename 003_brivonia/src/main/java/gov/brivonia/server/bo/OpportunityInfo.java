/*
 * Describes one opportunity: ID, family, dialect, dates, agency, contact, grace period, who may
 * apply, listing type and instruction file type. It also holds the number, CFDA number and
 * competition ID, which together form an OpportunityKey. getOppKey builds the key from these three
 * fields on first request, and setOppKey copies a given key's parts into the fields. Without any
 * setter calls, openTo is ORGANANIZATIONS_ONLY and listingType is LISTED.
 */
package gov.brivonia.server.bo;

import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.opps.OpportunityKey;

public class OpportunityInfo 
{
    /**
     * Not part of the key; only the number, CFDA number and competition ID go into it.
     */
    private Long opportunityId;
    private Long familyId;
    /**
     * Dialect object whose getName is used by toString.
     */
    private Dialect dialect;
    private OpportunityKey oppKey;
    private String opportunityNumber;
    private String cfdaNumber;
    private String competitionId;
    private String opportunityTitle;
    private java.util.Date openingDate;
    private java.util.Date closingDate;
    private String owningAgency;
    private String  programTitle;
    private String contactInfo;
    /**
     * Boxed, so null until set.
     */
    private Long gracePeriod; 
    /**
     * Both defaults are objects rather than null, so getOpenTo and getListingType return a value
     * even if never set; a setter given null replaces them with null.
     */
    private OpenToApplicantType openTo = OpenToApplicantType.ORGANANIZATIONS_ONLY;
    private OppListingType listingType = OppListingType.LISTED;
    private String instructionsExtension;
    private String instructionsMimeType;
    
    public String getOpportunityTitle()
    {
        return opportunityTitle;
    }
    public void setOpportunityTitle(String opportunityTitle)
    {
        this.opportunityTitle = opportunityTitle;
    }
    public String getCfdaNumber()
    {
        return cfdaNumber;
    }
    public void setCfdaNumber(String number)
    {
        cfdaNumber = number;
    }
    public String getOpportunityNumber()
    {
        return opportunityNumber;
    }
    public void setOpportunityNumber(String opportunityNumber)
    {
        this.opportunityNumber = opportunityNumber;
    }
    public java.util.Date getClosingDate()
    {
        return closingDate;
    }
    public void setClosingDate(java.util.Date closingDate)
    {
        this.closingDate = closingDate;
    }
    public String getCompetitionId()
    {
        return competitionId;
    }
    public void setCompetitionId(String competitionId)
    {
        this.competitionId = competitionId;
    }
    public String getContactInfo()
    {
        return contactInfo;
    }
    public void setContactInfo(String contactInfo)
    {
        this.contactInfo = contactInfo;
    }
    public Dialect getDialect()
    {
        return dialect;
    }
    public void setDialect(Dialect dialect)
    {
        this.dialect = dialect;
    }
    public Long getFamilyId()
    {
        return familyId;
    }
    public void setFamilyId(Long familyId)
    {
        this.familyId = familyId;
    }
    public Long getGracePeriod()
    {
        return gracePeriod;
    }
    public void setGracePeriod(Long gracePeriod)
    {
        this.gracePeriod = gracePeriod;
    }
    public OpportunityKey getOppKey()
    {
        // Built once and then cached: after the first call, changes made through
        // setOpportunityNumber, setCfdaNumber or setCompetitionId do not reach the returned key,
        // and only setOppKey replaces it. For example, if getOppKey() is called while the number
        // is "A" and then setOpportunityNumber("B") is called, getOppKey() still returns the key
        // built from "A".
        if(oppKey == null)
        {
            oppKey = new OpportunityKey(getOpportunityNumber(), getCfdaNumber(), getCompetitionId());
        }
        return oppKey;
    }

    public void setOppKey(OpportunityKey oppKey)
    {
        // The three fields are copied from the key before it is stored, so the getters and the key
        // agree right after this call; a null key throws NullPointerException here.
        setCfdaNumber(oppKey.getCFDANumber());
        setOpportunityNumber(oppKey.getOpportunityNumber());
        setCompetitionId(oppKey.getCompetitionId());
        this.oppKey = oppKey;
    }
    public OppListingType getListingType()
    {
        return listingType;
    }
    public void setListingType(OppListingType listingType)
    {
        this.listingType = listingType;
    }
    public java.util.Date getOpeningDate()
    {
        return openingDate;
    }
    public void setOpeningDate(java.util.Date openingDate)
    {
        this.openingDate = openingDate;
    }
    public OpenToApplicantType getOpenTo()
    {
        return openTo;
    }
    public void setOpenTo(OpenToApplicantType openTo)
    {
        this.openTo = openTo;
    }
    public Long getOpportunityId()
    {
        return opportunityId;
    }
    public void setOpportunityId(Long opportunityId)
    {
        this.opportunityId = opportunityId;
    }
    public String getOwningAgency()
    {
        return owningAgency;
    }
    public void setOwningAgency(String owningAgency)
    {
        this.owningAgency = owningAgency;
    }
    public String getProgramTitle()
    {
        return programTitle;
    }
    public void setProgramTitle(String programTitle)
    {
        this.programTitle = programTitle;
    }
    public String getInstructionsExtension()
    {
        return instructionsExtension;
    }
    public void setInstructionsExtension(String instructionsExtension)
    {
        this.instructionsExtension = instructionsExtension;
    }
    public String getInstructionsMimeType()
    {
        return instructionsMimeType;
    }
    public void setInstructionsMimeType(String instructionsMimeType)
    {
        this.instructionsMimeType = instructionsMimeType;
    }
    
    public String toString()
    {
        // getDialect().getName() is called without a guard, so dialect must be set before toString
        // is used, or it throws NullPointerException; other null fields print as "null".
        return "[OpportuntunityId="+
                getOpportunityNumber()+
                ", OpportunityTitle="+
                getOpportunityTitle()+
                ", OpeningDate="+
                getOpeningDate() +
                ", ClosingDate="+
                getClosingDate()+
                ", CfdaNumber=" +
                getCfdaNumber()+
                ", CompetitionId="+
                getCompetitionId()+
                ", ProgramTitle="+
                getProgramTitle()+
                ", GracePeriod="+
                getGracePeriod()+", " +
                "Dialect="+
                getDialect().getName()+
                ", FamilyId="+
                getFamilyId() + ", ContactInfo="+getContactInfo() +
                ", OwningAgency="+getOwningAgency() +
                "" +
                "Extension="+getInstructionsExtension()+ ", MimeType="+getInstructionsMimeType() +
                "]";
    }
}
