package gov.brivonia.server.valueObject.opportunity;

/**
 * Represents a CFDA (Assistance Listing) program.
 */
public class TCfda {
	/** the CFDA code */
	private String cfdaNumber; 
	
	/** agency the cfda is associated with */
	private String agency;
	
	/** program title (name) for this cfda */
	private String programTitle;
	
	/**
	 * No checks are made here; each of the three fields stores whatever is given, including null.
	 */
	public String getAgency() {
		return agency;
	}
	public void setAgency(String agency) {
		this.agency = agency;
	}
	public String getCfdaNumber() {
		return cfdaNumber;
	}
	public void setCfdaNumber(String cfdaNumber) {
		this.cfdaNumber = cfdaNumber;
	}
	public String getProgramTitle() {
		return programTitle;
	}
	public void setProgramTitle(String programTitle) {
		this.programTitle = programTitle;
	}
}
