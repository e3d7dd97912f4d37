/*
 * Holds one CCR registrant's fields as plain strings with getters and setters. Only the DUNS and
 * plus-4 parts are set at construction; every other field stays null until its setter is called.
 */
package gov.brivonia.server.ccr;

/**
 * This represents the basic fields of a CCR record.
 */
public class CCRRecord {
	private String duns;
	private String dunsplus;
	private String businessName;
	private String eBizEmail;
	private String mpin;
	private String expirationDate;
	/**
	 * The basic pieces we need to build a CCRRecord.
	 */
	public CCRRecord(String duns, String dunsplus) {
		this.duns=duns;
		this.dunsplus=dunsplus;
	}

	/**
	 * Builds a log-friendly summary that leaves out a null name, email or MPIN. The MPIN itself is
	 * never printed, only its length, so "12345678" shows as "MPIN= 8 chars". The expiration date
	 * is not included.
	 */
	public String toString() {
		String str=duns+"-"+dunsplus+":";
		if (businessName!=null) str+=" Name=\""+businessName+"\"";
		if (eBizEmail!=null) str+=" Contact=\""+eBizEmail+"\"";
		if (mpin!=null) str+=" MPIN= "+mpin.length()+" chars";
		return str;
	}

	public String getDuns() {
		return duns;
	}

	public void setDuns(String duns) {
		this.duns = duns;
	}

	public String getDunsplus() {
		return dunsplus;
	}

	public void setDunsplus(String dunsplus) {
		this.dunsplus = dunsplus;
	}

	public String getEBizEmail() {
		return eBizEmail;
	}

	public void setEBizEmail(String elecbusemail) {
		this.eBizEmail = elecbusemail;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String legalbusname) {
		this.businessName = legalbusname;
	}

	public String getMpin() {
		return mpin;
	}

	public void setMpin(String mpin) {
		this.mpin = mpin;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

}
