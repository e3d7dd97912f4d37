/*
 * Holds one opportunity's details together with its family ID, dialect, listing status, and the
 * extension and MIME type of its instruction file. There is no no-argument constructor, so an
 * instance can be made only by passing all seventeen values at once. After that, each value can be
 * changed through its setter. toString gives just the opportunity number, so lists or logs that
 * print these objects show that number alone.
 */
package gov.brivonia.server.bo;

public class OppWithInstructionsBean
{

    /**
     * Both ID fields are boxed Longs and may be null, since the constructor stores whatever it is
     * passed without checks.
     */
    private Long opportunityID;
    private String dialect;
    private Long familyID;
    private String oppNumber;
    private String cfdaNumber;
    private String competitionID;
    private String oppTitle;
    /**
     * The dates are stored by reference, so changing a passed Date later also changes this bean.
     */
    private java.util.Date openingDate;
    private java.util.Date closingDate;
    private String owningAgency;
    private String  programTitle;
    private String contactInfo;
    private Long gracePeriod;
    /**
     * Boxed Integer code; null if the constructor was given null.
     */
    private Integer openToApplicantType;
    private String listed;
    private String extension;
    private String mimetype;

    /**
     * The argument order differs from the field order: family ID and dialect come right after the
     * opportunity ID, the title comes before the CFDA number, and the competition ID comes after
     * the grace period. Most arguments are Strings, so passing them in field order still compiles
     * but puts values in the wrong fields; for example, swapping oppTitle and CFDANumber would
     * store the title as the CFDA number.
     */
    public OppWithInstructionsBean(
                                                    Long oppID,
                                                    Long familyID,
                                                    String dialect,
                                                    String oppNumber,
                                                    String oppTitle,
                                                    String CFDANumber,
                                                    java.util.Date openingDate,
                                                    java.util.Date closingDate,
                                                    String owningAgency,
                                                    String programTitle,
                                                    String contactInfo,
                                                    Long gracePeriod,
                                                    String competitionID,
                                                    Integer openApplicant,
                                                    String listed,
                                                    String extension,
                                                    String mimetype)
    {
        this.opportunityID = oppID;
        this.familyID = familyID;
        this.dialect = dialect;
        this.oppNumber = oppNumber;
        this.oppTitle = oppTitle;
        this.cfdaNumber = CFDANumber;
        this.openingDate = openingDate;
        this.closingDate = closingDate;
        this.owningAgency = owningAgency;
        this.programTitle = programTitle;
        this.contactInfo = contactInfo;
        this.gracePeriod = gracePeriod;
        this.competitionID = competitionID;
        // The openApplicant argument becomes openToApplicantType.
        this.openToApplicantType = openApplicant;
        this.listed = listed;
        this.extension = extension;
        this.mimetype = mimetype;

    }

    public String getCfdaNumber()
    {
        return cfdaNumber;
    }
    public void setCfdaNumber(String cfdaNumber)
    {
        this.cfdaNumber = cfdaNumber;
    }
    public java.util.Date getClosingDate()
    {
        return closingDate;
    }
    public void setClosingDate(java.util.Date closingDate)
    {
        this.closingDate = closingDate;
    }
    public String getCompetitionID()
    {
        return competitionID;
    }
    public void setCompetitionID(String competitionID)
    {
        this.competitionID = competitionID;
    }
    public String getContactInfo()
    {
        return contactInfo;
    }
    public void setContactInfo(String contactInfo)
    {
        this.contactInfo = contactInfo;
    }
    public String getDialect()
    {
        return dialect;
    }
    public void setDialect(String dialect)
    {
        this.dialect = dialect;
    }
    public Long getFamilyID()
    {
        return familyID;
    }
    public void setFamilyID(Long familyID)
    {
        this.familyID = familyID;
    }
    public Long getGracePeriod()
    {
        return gracePeriod;
    }
    public void setGracePeriod(Long gracePeriod)
    {
        this.gracePeriod = gracePeriod;
    }
    public String getListed()
    {
        return listed;
    }
    public void setListed(String listed)
    {
        this.listed = listed;
    }    
    public java.util.Date getOpeningDate()
    {
        return openingDate;
    }
    public void setOpeningDate(java.util.Date openingDate)
    {
        this.openingDate = openingDate;
    }
    public Integer getOpenToApplicantType() {
        return openToApplicantType;
    }
    public void setOpenToApplicantType(Integer openToApplicantType) {
        this.openToApplicantType = openToApplicantType;
    }
    public String getOppNumber()
    {
        return oppNumber;
    }
    public void setOppNumber(String oppNumber)
    {
        this.oppNumber = oppNumber;
    }
    public Long getOpportunityID()
    {
        return opportunityID;
    }
    public void setOpportunityID(Long opportunityID)
    {
        this.opportunityID = opportunityID;
    }
    public String getOppTitle()
    {
        return oppTitle;
    }
    public void setOppTitle(String oppTitle)
    {
        this.oppTitle = oppTitle;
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
    public String getExtension()
    {
        return extension;
    }
    public void setExtension(String extension)
    {
        this.extension = extension;
    }
    public String getMimetype()
    {
        return mimetype;
    }
    public void setMimetype(String mimetype)
    {
        this.mimetype = mimetype;
    }


    public String toString()
    {
        // Returns the opportunity number as is, so the result is null when the number is null;
        // string concatenation then prints "null", while code that calls methods on the result
        // would throw.
        return getOppNumber();
    }

    
}
