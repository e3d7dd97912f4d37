/*
 * Holds one application record as fourteen String properties, each with a plain getter and setter
 * and no validation. Dates, amounts and identifiers are stored as whatever text callers set, and
 * every property is null until its setter runs. Unlike TAttachments, it implements neither
 * Serializable nor Cloneable and defines no equality or copy method.
 */
package gov.brivonia.server.valueObject;

public class TEBizApplication{

	private String processID;
	private String cfdaNumber;
	private String fundOppNumber;
	private String competitionID;
	/**
	 * Kept as text: nothing here parses or checks a date format, and updateTime below is handled
	 * the same way.
	 */
	private String dateReceived;
	private String status;
	private String agencyTrackingNumber;
	private String agencyID;
	private String owner;
	private String orgDuns;
	private String submissionName;
	/**
	 * The amount is held as a String, so any arithmetic or numeric check has to happen outside
	 * this class.
	 */
	private String requestedAmount;
	private String name;
	private String updateTime;
	
	public String getProcessID() {
		return processID;
	}
	public void setProcessID(String processID) {
		this.processID = processID;
	}
	public String getCfdaNumber() {
		return cfdaNumber;
	}
	public void setCfdaNumber(String cfdaNumber) {
		this.cfdaNumber = cfdaNumber;
	}
	public String getFundOppNumber() {
		return fundOppNumber;
	}
	public void setFundOppNumber(String fundOppNumber) {
		this.fundOppNumber = fundOppNumber;
	}
	public String getCompetitionID() {
		return competitionID;
	}
	public void setCompetitionID(String competitionID) {
		this.competitionID = competitionID;
	}
	public String getDateReceived() {
		return dateReceived;
	}
	public void setDateReceived(String dateReceived) {
		this.dateReceived = dateReceived;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAgencyTrackingNumber() {
		return agencyTrackingNumber;
	}
	public void setAgencyTrackingNumber(String agencyTrackingNumber) {
		this.agencyTrackingNumber = agencyTrackingNumber;
	}
	public String getAgencyID() {
		return agencyID;
	}
	public void setAgencyID(String agencyID) {
		this.agencyID = agencyID;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	/**
	 * Returns the constant String "false" whatever the fields hold, not a boolean. Callers must
	 * compare it as text, for example "false".equals(app.is2006()), and cannot test it directly as
	 * a condition.
	 */
	public String is2006(){
		return "false";
	}

  public String getOrgDuns() {
    return orgDuns;
  }

  public void setOrgDuns(String orgDuns) {
    this.orgDuns = orgDuns;
  }
  
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getRequestedAmount() {
    return requestedAmount;
  }

  public void setRequestedAmount(String requestedAmount) {
    this.requestedAmount = requestedAmount;
  }

  public String getSubmissionName() {
    return submissionName;
  }

  public void setSubmissionName(String submissionName) {
    this.submissionName = submissionName;
  }

  public String getUpdateTime() {
    return updateTime;
  }

  public void setUpdateTime(String updateTime) {
    this.updateTime = updateTime;
  }
}
