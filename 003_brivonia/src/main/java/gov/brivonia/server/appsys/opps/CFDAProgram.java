/*
 * Holds one CFDA program row, made up of its number, agency and title, with value equality over
 * the number and title only.
 */
package gov.brivonia.server.appsys.opps;

import gov.brivonia.server.util.ObjectEqualityUtils;

public class CFDAProgram {
	
	private String _CFDANumber;
	private String _Agency;
	private String _ProgramTitle;

	public String getAgency() {
		return _Agency;
	}

	public void setAgency(String Agency) {
		this._Agency = Agency;
	}
	
	public String getCFDANumber() {	
		return _CFDANumber;
	}

	public void setCFDANumber(String CFDANumber) {
		this._CFDANumber = CFDANumber;
	}

	public String getProgramTitle() {
		return _ProgramTitle;
	}
	
	public void setProgramTitle(String programTitle) {
		_ProgramTitle = programTitle;
	}

	/**
	 * Agency is left out, so two programs with the same number and title but different agencies
	 * are equal.
	 */
	public boolean equals( Object obj ) 
	{
		if( !(obj instanceof CFDAProgram) ) return false;
		
		CFDAProgram ocfda = (CFDAProgram) obj;
		return ObjectEqualityUtils.objectsEqual(_CFDANumber, ocfda.getCFDANumber()) &&
			   ObjectEqualityUtils.objectsEqual(_ProgramTitle, ocfda.getProgramTitle());
	}

	public int hashCode()
	{
		int result = ObjectEqualityUtils.safeHashCode(_CFDANumber);
		// Combines the same two fields as equals; for example, field hashes 7 and 3 give 31*7+3 =
		// 220.
		return 31 * result + ObjectEqualityUtils.safeHashCode(_ProgramTitle);
	}

	public String toString()
	{
		return _CFDANumber + " (" + _Agency + ") " + _ProgramTitle;
	}
	
}
