/*
 * Carries the same nineteen descriptive fields as TOpportunity, with the same names and types, but
 * without the byte array and without the getTcompetitionCompId alias. Every accessor stores or
 * returns the value as given, with no validation, defaulting or copying, and all fields start
 * null. Its fields are only String, Long, Integer and Date, so the whole object can go through
 * Java serialization.
 */
package gov.brivonia.server.valueObject.opportunity;

import java.io.Serializable;
import java.util.Date;

public class TOpportunityInfo implements Serializable {
	/**
	 * Null until set; nothing here assigns a default or generated id.
	 */
	private Long opportunityID;
	private Long familyID;
	private String dialect;
	private String oppNumber;
	private String oppTitle;
	private String cfdaNumber;
	/**
	 * The opening and closing Dates are held by reference. A Date changed by a caller after it is
	 * set also changes the value read back.
	 */
	private Date openingDate;
	private Date closingDate;
	private String owningAgency;
	private String programTitle;
	private String contactInfo;
	/**
	 * A Long, so a null grace period means no value was given, unlike 0.
	 */
	private Long gracePeriod;
	private String competitionID;
	private String competitionTitle;
	private String electronicRequired;
	/**
	 * Null means no figure was given; a zero is kept as a real value.
	 */
	private Long expectedApplNum;
	private Long expectedApplSize;
	/**
	 * The Integer is kept as given; this class does not interpret its codes.
	 */
	private Integer	openToApplicantType;
	/**
	 * A flag held as a String; the class neither checks nor normalises its value.
	 */
	private String listed;

	public String getElectronicRequired() 
	{
		return electronicRequired;
	}
	public void setElectronicRequired(String electronicRequired) 
	{
		this.electronicRequired = electronicRequired;
	}
	public Long getExpectedApplNum() 
	{
		return expectedApplNum;
	}
	public void setExpectedApplNum(Long expectedApplNum) 
	{
		this.expectedApplNum = expectedApplNum;
	}
	public Long getExpectedApplSize() 
	{
		return expectedApplSize;
	}
	public void setExpectedApplSize(Long expectedApplSize) 
	{
		this.expectedApplSize = expectedApplSize;
	}

	public String getCfdaNumber()
	{
		return cfdaNumber;
	}
	public void setCfdaNumber(String cfdaNumber)
	{
		this.cfdaNumber = cfdaNumber;
	}
	public Date getClosingDate()
	{
		return closingDate;
	}
	public void setClosingDate(Date closingDate)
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
	public String getCompetitionTitle()
	{
		return competitionTitle;
	}
	public void setCompetitionTitle(String competitionTitle)
	{
		this.competitionTitle = competitionTitle;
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
	public Date getOpeningDate()
	{
		return openingDate;
	}
	/**
	 * Stores the caller's Date object itself, so later changes to that object show through
	 * getOpeningDate.
	 */
	public void setOpeningDate(Date openingDate)
	{
		this.openingDate = openingDate;
	}
	public Integer getOpenToApplicantType()
	{
		return openToApplicantType;
	}
	public void setOpenToApplicantType(Integer openToApplicantType)
	{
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
}
