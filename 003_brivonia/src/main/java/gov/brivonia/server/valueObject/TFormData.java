/*
 * Holds one TFormData record as plain mutable fields: mostly Strings, plus one long application id
 * and one double amount, each with a getter and a setter. Values go in through the constructors,
 * the single setters or setAll, and come out through the getters, toString, hasEqualMapping and
 * clone. Nothing is validated or converted on the way, so dates and numbers held as Strings keep
 * whatever text was stored. hasEqualMapping and clone cover every field, while setAll and toString
 * cover all but APPLICATIONTYPE and APPLICANTTYPE.
 */
package gov.brivonia.server.valueObject;

import java.io.Serializable;

//------------------------------------------------------------------------------ 
//Daogen version 2.2.2 
//------------------------------------------------------------------------------ 
public class TFormData implements Cloneable, Serializable{
	/**
	 * Each String field starts as null until a constructor or setter assigns it, and every setter
	 * stores the value as given, null included.
	 */
	private String PROCESSID; 

	private String FORMTYPE;

	private String RECEIPTID;

	/**
	 * The date fields are kept as raw Strings, so no format is checked and any comparison between
	 * them is a text comparison, not a date comparison.
	 */
	private String DATERECEIVED;

	private String SUBMISSIONNAME;

	private String APPLICANTNAME;

	private String OWNER;

	private String DUNSNUMBER;

	private String CFDANUMBER;

	private String FUNDOPPNUMBER;

	private String AORNAME;

	private String PROJECTNAME;

	private String AGENCYRCVDDATE;

	private String AGENCYACCPTDATE;

	private String AGENCYNAME;

	private String AGENCYTRACKINGNUMBER;

	private String AGENCYID;

	private String COMPETITIONID;

	/**
	 * As a primitive long this field can never be null; an object built with either constructor
	 * holds 0 here until a setter or setAll changes it.
	 */
	private long TFD_APPLICATIONID;

	private String STATE;
    
	private String ZIP;
    
	private String COUNTRY;
    
	/**
	 * As a primitive double this starts at 0.0, so a zero amount and an amount that was never set
	 * look the same to every method of the class.
	 */
	private double REQUESTEDAMOUNT;
    
	/**
	 * These two fields are set only through their own setters; setAll leaves them unchanged and
	 * toString does not print them, though hasEqualMapping and clone include them.
	 */
	private String APPLICATIONTYPE;
	
	private String APPLICANTTYPE;
   
	//------------------------------------------------------------------------------ 
	// Constructors
	//------------------------------------------------------------------------------ 
	
	/**
	 * Default constructor*/
	public TFormData() {
	} // end default constructor 

	/**
	 * Constructor initializing the process id, form type and receipt id */
	public TFormData( String PROCESSIDIn , String FORMTYPEIn , String RECEIPTIDIn ) {
		// Only the first three fields are filled here; every other String stays null and the two
		// numeric fields stay at 0, so callers must use setters or setAll for the rest.
		this.PROCESSID=PROCESSIDIn;
		this.FORMTYPE=FORMTYPEIn;
		this.RECEIPTID=RECEIPTIDIn;
	}
	
	//------------------------------------------------------------------------------ 
	// Persistent attribute getters and setters 
	//------------------------------------------------------------------------------ 

	public String getPROCESSID() {
		return this.PROCESSID;
	} // end getPROCESSID 

	/**
	 * Like every setter in the class, this one assigns with no null or format check, and
	 * hasEqualMapping treats two nulls in the same field as a match.
	 */
	public void setPROCESSID( String PROCESSIDIn ) {
		this.PROCESSID = PROCESSIDIn;
	} // end setPROCESSID 


	public String getFORMTYPE() {
		return this.FORMTYPE;
	} // end getFORMTYPE 

	public void setFORMTYPE( String FORMTYPEIn ) {
		this.FORMTYPE = FORMTYPEIn;
	} // end setFORMTYPE 


	public String getRECEIPTID() {
		return this.RECEIPTID;
	} // end getRECEIPTID 

	public void setRECEIPTID( String RECEIPTIDIn ) {
		this.RECEIPTID = RECEIPTIDIn;
	} // end setRECEIPTID 


	public String getDATERECEIVED() {
		return this.DATERECEIVED;
	} // end getDATERECEIVED 

	public void setDATERECEIVED( String DATERECEIVEDIn ) {
		this.DATERECEIVED = DATERECEIVEDIn;
	} // end setDATERECEIVED 


	public String getSUBMISSIONNAME() {
		return this.SUBMISSIONNAME;
	} // end getSUBMISSIONNAME 

	public void setSUBMISSIONNAME( String SUBMISSIONNAMEIn ) {
		this.SUBMISSIONNAME = SUBMISSIONNAMEIn;
	} // end setSUBMISSIONNAME 


	public String getAPPLICANTNAME() {
		return this.APPLICANTNAME;
	} // end getAPPLICANTNAME 

	public void setAPPLICANTNAME( String APPLICANTNAMEIn ) {
		this.APPLICANTNAME = APPLICANTNAMEIn;
	} // end setAPPLICANTNAME 


	public String getOWNER() {
		return this.OWNER;
	} // end getOWNER 

	public void setOWNER( String OWNERIn ) {
		this.OWNER = OWNERIn;
	} // end setOWNER 


	public String getDUNSNUMBER() {
		return this.DUNSNUMBER;
	} // end getDUNSNUMBER 

	public void setDUNSNUMBER( String DUNSNUMBERIn ) {
		this.DUNSNUMBER = DUNSNUMBERIn;
	} // end setDUNSNUMBER 


	public String getCFDANUMBER() {
		return this.CFDANUMBER;
	} // end getCFDANUMBER 

	public void setCFDANUMBER( String CFDANUMBERIn ) {
		this.CFDANUMBER = CFDANUMBERIn;
	} // end setCFDANUMBER 


	public String getFUNDOPPNUMBER() {
		return this.FUNDOPPNUMBER;
	} // end getFUNDOPPNUMBER 

	public void setFUNDOPPNUMBER( String FUNDOPPNUMBERIn ) {
		this.FUNDOPPNUMBER = FUNDOPPNUMBERIn;
	} // end setFUNDOPPNUMBER 


	public String getAORNAME() {
		return this.AORNAME;
	} // end getAORNAME 

	public void setAORNAME( String AORNAMEIn ) {
		this.AORNAME = AORNAMEIn;
	} // end setAORNAME 


	public String getPROJECTNAME() {
		return this.PROJECTNAME;
	} // end getPROJECTNAME 

	public void setPROJECTNAME( String PROJECTNAMEIn ) {
		this.PROJECTNAME = PROJECTNAMEIn;
	} // end setPROJECTNAME 


	public String getAGENCYRCVDDATE() {
		return this.AGENCYRCVDDATE;
	} // end getAGENCYRCVDDATE 

	public void setAGENCYRCVDDATE( String AGENCYRCVDDATEIn ) {
		this.AGENCYRCVDDATE = AGENCYRCVDDATEIn;
	} // end setAGENCYRCVDDATE 


	public String getAGENCYACCPTDATE() {
		return this.AGENCYACCPTDATE;
	} // end getAGENCYACCPTDATE 

	public void setAGENCYACCPTDATE( String AGENCYACCPTDATEIn ) {
		this.AGENCYACCPTDATE = AGENCYACCPTDATEIn;
	} // end setAGENCYACCPTDATE 


	public String getAGENCYNAME() {
		return this.AGENCYNAME;
	} // end getAGENCYNAME 

	public void setAGENCYNAME( String AGENCYNAMEIn ) {
		this.AGENCYNAME = AGENCYNAMEIn;
	} // end setAGENCYNAME 


	public String getAGENCYTRACKINGNUMBER() {
		return this.AGENCYTRACKINGNUMBER;
	} // end getAGENCYTRACKINGNUMBER 

	public void setAGENCYTRACKINGNUMBER( String AGENCYTRACKINGNUMBERIn ) {
		this.AGENCYTRACKINGNUMBER = AGENCYTRACKINGNUMBERIn;
	} // end setAGENCYTRACKINGNUMBER 


	public String getAGENCYID() {
		return this.AGENCYID;
	} // end getAGENCYID 

	public void setAGENCYID( String AGENCYIDIn ) {
		this.AGENCYID = AGENCYIDIn;
	} // end setAGENCYID 


	public String getCOMPETITIONID() {
		return this.COMPETITIONID;
	} // end getCOMPETITIONID 

	public void setCOMPETITIONID( String COMPETITIONIDIn ) {
		this.COMPETITIONID = COMPETITIONIDIn;
	} // end setCOMPETITIONID 


	public long getTFD_APPLICATIONID() {
		return this.TFD_APPLICATIONID;
	} // end getTFD_APPLICATIONID 

	/**
	 * Any long is accepted, including 0 and negative values, and hasEqualMapping compares this
	 * field with != rather than equals.
	 */
	public void setTFD_APPLICATIONID( long TFD_APPLICATIONIDIn ) {
		this.TFD_APPLICATIONID = TFD_APPLICATIONIDIn;
	} // end setTFD_APPLICATIONID 


	public String getSTATE() {
		return this.STATE;
	} // end getSTATE 

	public void setSTATE( String STATEIn ) {
		this.STATE = STATEIn;
	} // end setSTATE 

	
	public String getZIP() {
		return this.ZIP;
	} // end getZIP 

	public void setZIP( String ZIPIn ) {
		this.ZIP = ZIPIn;
	} // end setZIP 

	
	public String getCOUNTRY() {
		return this.COUNTRY;
	} // end getCOUNTRY 

	public void setCOUNTRY( String COUNTRYIn ) {
		this.COUNTRY = COUNTRYIn;
	} // end setCOUNTRY 

	
	public double getREQUESTEDAMOUNT() {
		return this.REQUESTEDAMOUNT;
	} // end getREQUESTEDAMOUNT 

	/**
	 * Any double is accepted, including NaN and infinities; see hasEqualMapping for how such
	 * values compare.
	 */
	public void setREQUESTEDAMOUNT( double REQUESTEDAMOUNTIn ) {
		this.REQUESTEDAMOUNT = REQUESTEDAMOUNTIn;
	} // end setREQUESTEDAMOUNT

	public String getAPPLICANTTYPE() {
		return this.APPLICANTTYPE;
	} // end getAPPLICANTTYPE 

	public void setAPPLICANTTYPE( String APPLICANTTYPEIn ) {
		this.APPLICANTTYPE = APPLICANTTYPEIn;
	} // end setAPPLICANTTYPE 
	
	
	public String getAPPLICATIONTYPE() {
		return this.APPLICATIONTYPE;
	} // end getAPPLICATIONTYPE 

	public void setAPPLICATIONTYPE( String APPLICATIONTYPEIn ) {
		this.APPLICATIONTYPE = APPLICATIONTYPEIn;
	} // end setAPPLICATIONTYPE 
	
	//------------------------------------------------------------------------------ 
	// Bulk setter (does not touch APPLICATIONTYPE and APPLICANTTYPE) 
	//------------------------------------------------------------------------------ 
	public void setAll( String PROCESSIDIn, String FORMTYPEIn, String RECEIPTIDIn, String DATERECEIVEDIn, String SUBMISSIONNAMEIn, String APPLICANTNAMEIn, String OWNERIn, String DUNSNUMBERIn, String CFDANUMBERIn, String FUNDOPPNUMBERIn, String AORNAMEIn, String PROJECTNAMEIn, String AGENCYRCVDDATEIn, String AGENCYACCPTDATEIn, String AGENCYNAMEIn, String AGENCYTRACKINGNUMBERIn, String AGENCYIDIn, String COMPETITIONIDIn, long TFD_APPLICATIONIDIn, String STATEIn, String ZIPIn, String COUNTRYIn, double REQUESTEDAMOUNTIn ) {
		// The assignments run in parameter order and each replaces the current value outright, so
		// a null argument clears that field rather than keeping its old value.
		this.PROCESSID = PROCESSIDIn;
		this.FORMTYPE = FORMTYPEIn;
		this.RECEIPTID = RECEIPTIDIn;
		this.DATERECEIVED = DATERECEIVEDIn;
		this.SUBMISSIONNAME = SUBMISSIONNAMEIn;
		this.APPLICANTNAME = APPLICANTNAMEIn;
		this.OWNER = OWNERIn;
		this.DUNSNUMBER = DUNSNUMBERIn;
		this.CFDANUMBER = CFDANUMBERIn;
		this.FUNDOPPNUMBER = FUNDOPPNUMBERIn;
		this.AORNAME = AORNAMEIn;
		this.PROJECTNAME = PROJECTNAMEIn;
		this.AGENCYRCVDDATE = AGENCYRCVDDATEIn;
		this.AGENCYACCPTDATE = AGENCYACCPTDATEIn;
		this.AGENCYNAME = AGENCYNAMEIn;
		this.AGENCYTRACKINGNUMBER = AGENCYTRACKINGNUMBERIn;
		this.AGENCYID = AGENCYIDIn;
		this.COMPETITIONID = COMPETITIONIDIn;
		// The long and double arguments are stored directly; 0 and 0.0 are passed as real values,
		// not treated as "unset".
		this.TFD_APPLICATIONID = TFD_APPLICATIONIDIn;
		this.STATE = STATEIn;
		this.ZIP = ZIPIn;
		this.COUNTRY = COUNTRYIn;
		this.REQUESTEDAMOUNT = REQUESTEDAMOUNTIn;
	}

	/**
	 * Compares the persistent fields one by one and returns false at the first mismatch.
	 * valueObject must be non-null, because the first getter call on it would throw a
	 * NullPointerException.
	 */
	public boolean hasEqualMapping(TFormData valueObject) {
		// Each String check uses the same pattern: if this side is null the other side must also
		// be null, otherwise String.equals decides, so "" and null are counted as different.
		if (!(this.PROCESSID == null ? valueObject.getPROCESSID() == null : this.PROCESSID.equals(valueObject.getPROCESSID()) )) {
			return false;
		}
		if (!(this.FORMTYPE == null ? valueObject.getFORMTYPE() == null : this.FORMTYPE.equals(valueObject.getFORMTYPE()) )) {
			return false;
		}
		if (!(this.RECEIPTID == null ? valueObject.getRECEIPTID() == null : this.RECEIPTID.equals(valueObject.getRECEIPTID()) )) {
			return false;
		}
		if (!(this.DATERECEIVED == null ? valueObject.getDATERECEIVED() == null : this.DATERECEIVED.equals(valueObject.getDATERECEIVED()) )) {
			return false;
		}
		if (!(this.SUBMISSIONNAME == null ? valueObject.getSUBMISSIONNAME() == null : this.SUBMISSIONNAME.equals(valueObject.getSUBMISSIONNAME()) )) {
			return false;
		}
		if (!(this.APPLICANTNAME == null ? valueObject.getAPPLICANTNAME() == null : this.APPLICANTNAME.equals(valueObject.getAPPLICANTNAME()) )) {
			return false;
		}
		if (!(this.OWNER == null ? valueObject.getOWNER() == null : this.OWNER.equals(valueObject.getOWNER()) )) {
			return false;
		}
		if (!(this.DUNSNUMBER == null ? valueObject.getDUNSNUMBER() == null : this.DUNSNUMBER.equals(valueObject.getDUNSNUMBER()) )) {
			return false;
		}
		if (!(this.CFDANUMBER == null ? valueObject.getCFDANUMBER() == null : this.CFDANUMBER.equals(valueObject.getCFDANUMBER()) )) {
			return false;
		}
		if (!(this.FUNDOPPNUMBER == null ? valueObject.getFUNDOPPNUMBER() == null : this.FUNDOPPNUMBER.equals(valueObject.getFUNDOPPNUMBER()) )) {
			return false;
		}
		if (!(this.AORNAME == null ? valueObject.getAORNAME() == null : this.AORNAME.equals(valueObject.getAORNAME()) )) {
			return false;
		}
		if (!(this.PROJECTNAME == null ? valueObject.getPROJECTNAME() == null : this.PROJECTNAME.equals(valueObject.getPROJECTNAME()) )) {
			return false;
		}
		if (!(this.AGENCYRCVDDATE == null ? valueObject.getAGENCYRCVDDATE() == null : this.AGENCYRCVDDATE.equals(valueObject.getAGENCYRCVDDATE()) )) {
			return false;
		}
		if (!(this.AGENCYACCPTDATE == null ? valueObject.getAGENCYACCPTDATE() == null : this.AGENCYACCPTDATE.equals(valueObject.getAGENCYACCPTDATE()) )) {
			return false;
		}
		if (!(this.AGENCYNAME == null ? valueObject.getAGENCYNAME() == null : this.AGENCYNAME.equals(valueObject.getAGENCYNAME()) )) {
			return false;
		}
		if (!(this.AGENCYTRACKINGNUMBER == null ? valueObject.getAGENCYTRACKINGNUMBER() == null : this.AGENCYTRACKINGNUMBER.equals(valueObject.getAGENCYTRACKINGNUMBER()) )) {
			return false;
		}
		if (!(this.AGENCYID == null ? valueObject.getAGENCYID() == null : this.AGENCYID.equals(valueObject.getAGENCYID()) )) {
			return false;
		}
		if (!(this.COMPETITIONID == null ? valueObject.getCOMPETITIONID() == null : this.COMPETITIONID.equals(valueObject.getCOMPETITIONID()) )) {
			return false;
		}
		// Primitive fields are compared by value, so for example 42 and 42 match here even if the
		// other objects were built in different ways.
		if (valueObject.getTFD_APPLICATIONID() != this.TFD_APPLICATIONID) {
			return false;
		}
		if (!(this.STATE == null ? valueObject.getSTATE() == null : this.STATE.equals(valueObject.getSTATE()) )) {
			return false;
		}
		if (!(this.ZIP == null ? valueObject.getZIP() == null : this.ZIP.equals(valueObject.getZIP()) )) {
			return false;
		}
		if (!(this.COUNTRY == null ? valueObject.getCOUNTRY() == null : this.COUNTRY.equals(valueObject.getCOUNTRY()) )) {
			return false;
		}
		// Because this is a primitive double comparison, 0.0 and -0.0 count as equal, and a NaN
		// amount never equals anything, so an object with a NaN amount makes this method return
		// false even against itself.
		if (valueObject.getREQUESTEDAMOUNT() != this.REQUESTEDAMOUNT) {
			return false;
		}
		// These last two checks mean objects filled by the same setAll call can still differ if
		// their APPLICATIONTYPE or APPLICANTTYPE were set separately.
		if (!(this.APPLICATIONTYPE == null ? valueObject.getAPPLICATIONTYPE() == null : this.APPLICATIONTYPE.equals(valueObject.getAPPLICATIONTYPE()) )) {
			return false;
		}
		if (!(this.APPLICANTTYPE == null ? valueObject.getAPPLICANTTYPE() == null : this.APPLICANTTYPE.equals(valueObject.getAPPLICANTTYPE()) )) {
			return false;
		}
		// Reached only when all twenty-five fields matched, so true means a full field-by-field
		// match, not an identity check.
		return true;
	}

	public String toString(){
		// The text opens with the fixed string from getDaogenVersion, then a header line, then one
		// "NAME = value" line per field.
		StringBuffer out = new StringBuffer( this.getDaogenVersion() );
		// Null fields print as the word null through string concatenation, so a null field and a
		// field holding the text "null" look the same in this output.
		out.append("\n" + "class TFormData, mapping to table TFormData\n");
		out.append("Persistent attributes: " + "\n");
		out.append("PROCESSID = " + this.PROCESSID + "\n");
		out.append("FORMTYPE = " + this.FORMTYPE + "\n");
		out.append("RECEIPTID = " + this.RECEIPTID + "\n");
		out.append("DATERECEIVED = " + this.DATERECEIVED + "\n");
		out.append("SUBMISSIONNAME = " + this.SUBMISSIONNAME + "\n");
		out.append("APPLICANTNAME = " + this.APPLICANTNAME + "\n");
		out.append("OWNER = " + this.OWNER + "\n");
		out.append("DUNSNUMBER = " + this.DUNSNUMBER + "\n");
		out.append("CFDANUMBER = " + this.CFDANUMBER + "\n");
		out.append("FUNDOPPNUMBER = " + this.FUNDOPPNUMBER + "\n");
		out.append("AORNAME = " + this.AORNAME + "\n");
		out.append("PROJECTNAME = " + this.PROJECTNAME + "\n");
		out.append("AGENCYRCVDDATE = " + this.AGENCYRCVDDATE + "\n");
		out.append("AGENCYACCPTDATE = " + this.AGENCYACCPTDATE + "\n");
		out.append("AGENCYNAME = " + this.AGENCYNAME + "\n");
		out.append("AGENCYTRACKINGNUMBER = " + this.AGENCYTRACKINGNUMBER + "\n");
		out.append("AGENCYID = " + this.AGENCYID + "\n");
		out.append("COMPETITIONID = " + this.COMPETITIONID + "\n");
		out.append("TFD_APPLICATIONID = " + this.TFD_APPLICATIONID + "\n");
		out.append("STATE = " + this.STATE + "\n");
		out.append("ZIP = " + this.ZIP + "\n");
		out.append("COUNTRY = " + this.COUNTRY + "\n");
		// The output stops after REQUESTEDAMOUNT, so two objects with identical toString output
		// can still differ in APPLICATIONTYPE or APPLICANTTYPE.
		out.append("REQUESTEDAMOUNT = " + this.REQUESTEDAMOUNT + "\n");
		return out.toString();
	}

	public Object clone() { 
		// The copy is built with the no-argument constructor and filled through the setters rather
		// than through super.clone, so Cloneable's field copy is not used and each field is copied
		// explicitly.
		TFormData cloned = new TFormData();
		// Each String goes through copyString, so the clone gets its own String instances; a null
		// source field stays null in the clone.
		cloned.setPROCESSID(copyString( this.PROCESSID ) );

		cloned.setFORMTYPE(copyString( this.FORMTYPE ) );

		cloned.setRECEIPTID(copyString( this.RECEIPTID ) );

		cloned.setDATERECEIVED(copyString( this.DATERECEIVED ) );

		cloned.setSUBMISSIONNAME(copyString( this.SUBMISSIONNAME ) );

		cloned.setAPPLICANTNAME(copyString( this.APPLICANTNAME ) );

		cloned.setOWNER(copyString( this.OWNER ) );

		cloned.setDUNSNUMBER(copyString( this.DUNSNUMBER ) );

		cloned.setCFDANUMBER(copyString( this.CFDANUMBER ) );

		cloned.setFUNDOPPNUMBER(copyString( this.FUNDOPPNUMBER ) );

		cloned.setAORNAME(copyString( this.AORNAME ) );

		cloned.setPROJECTNAME(copyString( this.PROJECTNAME ) );

		cloned.setAGENCYRCVDDATE(copyString( this.AGENCYRCVDDATE ) );

		cloned.setAGENCYACCPTDATE(copyString( this.AGENCYACCPTDATE ) );

		cloned.setAGENCYNAME(copyString( this.AGENCYNAME ) );

		cloned.setAGENCYTRACKINGNUMBER(copyString( this.AGENCYTRACKINGNUMBER ) );

		cloned.setAGENCYID(copyString( this.AGENCYID ) );

		cloned.setCOMPETITIONID(copyString( this.COMPETITIONID ) );

		// The long and double fields are copied by value, since primitives need no separate
		// instance.
		cloned.setTFD_APPLICATIONID( this.TFD_APPLICATIONID );

		cloned.setSTATE(copyString( this.STATE ) );

		cloned.setZIP(copyString( this.ZIP ) );

		cloned.setCOUNTRY(copyString( this.COUNTRY ) );

		cloned.setREQUESTEDAMOUNT( this.REQUESTEDAMOUNT );

		// Unlike setAll, clone copies these two fields too, so a clone matches its source under
		// hasEqualMapping in every field except a NaN amount.
		cloned.setAPPLICATIONTYPE(copyString( this.APPLICATIONTYPE ) );

		cloned.setAPPLICANTTYPE(copyString( this.APPLICANTTYPE ) );

		// The result is typed as Object, so callers must cast it back to TFormData.
		return cloned;
	}

	private static String copyString(String value) {
		// Returns null for null; otherwise new String makes a distinct instance with the same
		// characters, so the copy is equal to the input by equals but not by ==.
		return value == null ? null : new String(value);
	}

	public String getDaogenVersion(){
	  // A fixed text with no dependence on object state, used as the first line of toString.
	  return "DaoGen version 2.2.2";
	}
} // end of TFormData
