/*
 * Carries nine String properties of a submitted application, each behind a plain getter and setter
 * with no validation or conversion. is2006 tells which variant an object is, but as a String
 * rather than a boolean. This base class answers "false", and TSubmittedApplication_06 overrides
 * it to answer "true". Callers must therefore compare strings, for example
 * "true".equals(app.is2006()), rather than test a boolean.
 */
package gov.brivonia.server.valueObject;

public class TSubmittedApplication
{
	private String processID;
	private String cfdaNumber;
	private String fundOppNumber;
	private String competitionID;
	/**
	 * Kept as a String, so whatever date format is set comes back unchanged.
	 */
	private String dateReceived;
	private String status;
	private String agencyTrackingNumber;
	private String agencyID;
	private String owner;

	public TSubmittedApplication()
	{
		super();
	}
	
	public String getProcessID()
	{
		return (processID);
	}
	public void setProcessID(String processID)
	{
		this.processID = processID;
	}
	
	public String getCfdaNumber()
	{
		return (cfdaNumber);
	}
	public void setCfdaNumber(String cfdaNumber)
	{
		this.cfdaNumber = cfdaNumber;
	}
	
	public String getFundOppNumber()
	{
		return (fundOppNumber);
	}
	public void setFundOppNumber(String fundOppNumber)
	{
		this.fundOppNumber = fundOppNumber;
	}

	public String getCompetitionID()
	{
		return (competitionID);
	}
	public void setCompetitionID(String competitionID)
	{
		this.competitionID = competitionID;
	}
	
	public String getDateReceived()
	{
		return (dateReceived);
	}
	public void setDateReceived(String dateReceived)
	{
		this.dateReceived = dateReceived;
	}

	public String getStatus()
	{
		return (status);
	}
	public void setStatus(String status)
	{
		this.status = status;
	}
	
	public String getAgencyTrackingNumber()
	{
		return (agencyTrackingNumber);
	}
	public void setAgencyTrackingNumber(String agencyTrackingNumber)
	{
		this.agencyTrackingNumber = agencyTrackingNumber;
	}
	
	public String getAgencyID()
	{
		return (agencyID);
	}
	public void setAgencyID(String agencyID)
	{
		this.agencyID = agencyID;
	}
	
	public String getOwner()
	{
		return (owner);
	}
	public void setOwner(String owner)
	{
		this.owner = owner;
	}

	/**
	 * A fixed answer for the base type; a subclass changes it only by overriding this method.
	 */
	public String is2006()
	{
		return ("false");
	}
}
