/*
 * Holds the nine text values of one status record as a mutable bean that, per its toString header,
 * maps to a table named TStatus. Values go in through the one-argument constructor, the setters or
 * setAll, and the getters return them unchanged. hasEqualMapping compares two beans field by
 * field, clone returns a copy with fresh String objects, and toString renders every field after
 * the getDaogenVersion text.
 */
package gov.brivonia.server.valueObject;

import java.io.Serializable;

public class TStatus implements Cloneable, Serializable {
	/**
	 * A fixed serialVersionUID keeps streams written earlier readable after compatible edits.
	 * Changing this value makes those older streams fail to deserialize.
	 */
	private static final long serialVersionUID = 1;

	// persistent fields:
	private String PROCESSID;

	/**
	 * Both time values are plain strings, so ordering or comparing them is textual unless a caller
	 * parses them first.
	 */
	private String TIMESTAMP;

	private String UPDATE_TIME;

	private String NAME;

	private String SUBTYPE;

	private String STATUS;

	private String INFO;

	private String OWNER;

	private String CONTACT;

	/**
	 * Every field starts null, and clone builds its copy from this constructor.
	 */
	public TStatus() {
	}

	/**
	 * Constructor that assigns the process id
	 */
	public TStatus(String PROCESSIDIn) {
		// Only PROCESSID is set here; the other eight fields stay null until a setter or setAll
		// assigns them.
		this.PROCESSID = PROCESSIDIn;
	}

	public String getPROCESSID() {
		return this.PROCESSID;
	}

	public void setPROCESSID(String PROCESSIDIn) {
		this.PROCESSID = PROCESSIDIn;
	}

	public String getTIMESTAMP() {
		return this.TIMESTAMP;
	}

	public void setTIMESTAMP(String TIMESTAMPIn) {
		this.TIMESTAMP = TIMESTAMPIn;
	}

	public String getUPDATE_TIME() {
		return this.UPDATE_TIME;
	}

	public void setUPDATE_TIME(String UPDATE_TIMEIn) {
		this.UPDATE_TIME = UPDATE_TIMEIn;
	}

	public String getNAME() {
		return this.NAME;
	}

	public void setNAME(String NAMEIn) {
		this.NAME = NAMEIn;
	}

	
	public String getSUBTYPE() {
		return this.SUBTYPE;
	}

	public void setSUBTYPE(String SUBTYPEIn) {
		this.SUBTYPE = SUBTYPEIn;
	}


	public String getSTATUS() {
		return this.STATUS;
	}

	public void setSTATUS(String STATUSIn) {
		this.STATUS = STATUSIn;
	}

	
	public String getINFO() {
		return this.INFO;
	}

	public void setINFO(String INFOIn) {
		this.INFO = INFOIn;
	}


	public String getOWNER() {
		return this.OWNER;
	}

	public void setOWNER(String OWNERIn) {
		this.OWNER = OWNERIn;
	}

	
	public String getCONTACT() {
		return this.CONTACT;
	}

	public void setCONTACT(String CONTACTIn) {
		this.CONTACT = CONTACTIn;
	}

	
	/**
	 * Set all values in this bean
	 */
	public void setAll(String PROCESSIDIn, String TIMESTAMPIn,
			String UPDATE_TIMEIn, String NAMEIn, String SUBTYPEIn,
			String STATUSIn, String INFOIn, String OWNERIn, String CONTACTIn) {
		// All nine parameters are Strings, so swapping any two arguments still compiles and stores
		// each value in the wrong field.
		this.PROCESSID = PROCESSIDIn;
		this.TIMESTAMP = TIMESTAMPIn;
		this.UPDATE_TIME = UPDATE_TIMEIn;
		this.NAME = NAMEIn;
		this.SUBTYPE = SUBTYPEIn;
		this.STATUS = STATUSIn;
		this.INFO = INFOIn;
		this.OWNER = OWNERIn;
		this.CONTACT = CONTACTIn;
	}// end method setAll

	/**
	 * Check if all mapped persistent attributes are equal.
	 */
	public boolean hasEqualMapping(TStatus valueObject) {

		// PROCESSID
		if (this.PROCESSID == null) {
			// Each field uses the same test: both null is a match, one null is a mismatch, and
			// otherwise case-sensitive equals decides. The first mismatch returns false. A null
			// valueObject throws NullPointerException at the first getter call.
			if (valueObject.getPROCESSID() != null)
				return (false);
		} else if (!this.PROCESSID.equals(valueObject.getPROCESSID()))
			return (false);

		// TIMESTAMP
		if (this.TIMESTAMP == null) {
			if (valueObject.getTIMESTAMP() != null)
				return (false);
		} else if (!this.TIMESTAMP.equals(valueObject.getTIMESTAMP()))
			return (false);

		// UPDATE_TIME
		if (this.UPDATE_TIME == null) {
			if (valueObject.getUPDATE_TIME() != null)
				return (false);
		} else if (!this.UPDATE_TIME.equals(valueObject.getUPDATE_TIME()))
			return (false);

		// NAME
		if (this.NAME == null) {
			if (valueObject.getNAME() != null)
				return (false);
		} else if (!this.NAME.equals(valueObject.getNAME()))
			return (false);

		// SUBTYPE
		if (this.SUBTYPE == null) {
			if (valueObject.getSUBTYPE() != null)
				return (false);
		} else if (!this.SUBTYPE.equals(valueObject.getSUBTYPE()))
			return (false);

		// STATUS
		if (this.STATUS == null) {
			if (valueObject.getSTATUS() != null)
				return (false);
		} else if (!this.STATUS.equals(valueObject.getSTATUS()))
			return (false);

		// INFO
		if (this.INFO == null) {
			if (valueObject.getINFO() != null)
				return (false);
		} else if (!this.INFO.equals(valueObject.getINFO()))
			return (false);

		// OWNER
		if (this.OWNER == null) {
			if (valueObject.getOWNER() != null)
				return (false);
		} else if (!this.OWNER.equals(valueObject.getOWNER()))
			return (false);

		// CONTACT
		if (this.CONTACT == null) {
			if (valueObject.getCONTACT() != null)
				return (false);
		} else if (!this.CONTACT.equals(valueObject.getCONTACT()))
			return (false);

		// Reached only when all nine fields matched. equals and hashCode are not overridden, so
		// collections still compare TStatus beans by identity.
		return (true);
	}// end method hasEqualMapping

	/**
	 * Create String containing this object's mapped attributes
	 */
	@Override
	public String toString() {
		// A null field prints as the word null, one "name = value" line per field in declaration
		// order.
		StringBuffer out = new StringBuffer(this.getDaogenVersion());
		out.append("\nclass TStatus, mapping to table TStatus\n");
		out.append("Persistent attributes: \n");
		out.append("PROCESSID = " + this.PROCESSID + "\n");
		out.append("TIMESTAMP = " + this.TIMESTAMP + "\n");
		out.append("UPDATE_TIME = " + this.UPDATE_TIME + "\n");
		out.append("NAME = " + this.NAME + "\n");
		out.append("SUBTYPE = " + this.SUBTYPE + "\n");
		out.append("STATUS = " + this.STATUS + "\n");
		out.append("INFO = " + this.INFO + "\n");
		out.append("OWNER = " + this.OWNER + "\n");
		out.append("CONTACT = " + this.CONTACT + "\n");
		return out.toString();
	}// end method toString

	/**
	 * Returns a copy of this object
	 */
	@Override
	public Object clone() {
		// Uses the constructor and setters instead of super.clone(), so CloneNotSupportedException
		// cannot arise; callers cast the returned Object to TStatus.
		TStatus cloned = new TStatus();

		// Null fields stay null, because new String(null) throws NullPointerException.
		// Non-null copies are new instances equal by equals to the originals.
		cloned.setPROCESSID(PROCESSID == null ? null : new String(PROCESSID));
		cloned.setTIMESTAMP(TIMESTAMP == null ? null : new String(TIMESTAMP));
		cloned.setUPDATE_TIME(UPDATE_TIME == null ? null : new String(UPDATE_TIME));
		cloned.setNAME(NAME == null ? null : new String(NAME));
		cloned.setSUBTYPE(SUBTYPE == null ? null : new String(SUBTYPE));
		cloned.setSTATUS(STATUS == null ? null : new String(STATUS));
		cloned.setINFO(INFO == null ? null : new String(INFO));
		cloned.setOWNER(OWNER == null ? null : new String(OWNER));
		cloned.setCONTACT(CONTACT == null ? null : new String(CONTACT));

		return cloned;
	}// end method clone

	/**
	 * Returns DaoGen version that created this class
	 */
	public String getDaogenVersion() {
		// Returns a fixed literal that does not depend on instance state; toString places it
		// before the field lines.
		return "DaoGen version 2.2.2";
	}

}// end class TStatus
