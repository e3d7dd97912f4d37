/*
 * Holds the values of one form submission as a mutable bean that, per its toString header, maps to
 * a table named TFormData. Callers fill it through the constructors, the setters or setAll, and
 * read the values back through the getters. No setter checks or normalizes its input, so nulls and
 * empty strings are stored as given. hasEqualMapping compares two beans field by field, clone
 * builds a copy that shares no String references with the original, and toString renders the
 * values for logging after the getDaogenVersion text.
 */
package gov.brivonia.server.valueObject;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM derives one from the class's shape.
 * Adding, removing or retyping a member changes that value, and streams written before the change
 * then fail to deserialize.
 */
public class TFormData implements Cloneable, Serializable {
    // persistent fields:
    private String PROCESSID;

    private String FORMTYPE;

    private String RECEIPTID;

    /**
     * Held as plain text, like AGENCYRCVDDATE and AGENCYACCPTDATE, so hasEqualMapping compares the
     * characters, not the point in time. Two spellings of the same day count as different values.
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
     * A primitive, so it can never be absent. A bean built by either constructor reports 0 until
     * the value is set, and hasEqualMapping compares it with ==.
     */
    private long TFD_APPLICATIONID;

    private String STATE;

    private String ZIP;

    private String COUNTRY;

    /**
     * A double compared with == in hasEqualMapping. By that rule 0.0 and -0.0 count as equal,
     * while NaN equals nothing, not even the NaN in a bean's own clone.
     */
    private double REQUESTEDAMOUNT;

    private String APPLICATIONTYPE;

    private String APPLICANTTYPE;

    /**
     * Leaves every String field null, TFD_APPLICATIONID at 0 and REQUESTEDAMOUNT at 0.0. clone
     * also starts from this constructor and then sets the fields one by one.
     */
    public TFormData() {
    }


    /**
     * Constructor that assigns the process id, form type and receipt id
     */
    public TFormData(String PROCESSIDIn, String FORMTYPEIn, String RECEIPTIDIn) {
        // Every other field keeps its default. A bean built here and a no-argument bean given the
        // same three values through setters therefore pass hasEqualMapping with each other.
        this.PROCESSID = PROCESSIDIn;
        this.FORMTYPE = FORMTYPEIn;
        this.RECEIPTID = RECEIPTIDIn;
    }

    /**
     * Getters return the stored reference and setters store the argument as is, with no null check
     * or trimming. Because String is immutable, a caller cannot change a stored value through a
     * reference it gets back.
     */
    public String getPROCESSID() {
        return this.PROCESSID;
    }

    public void setPROCESSID(String PROCESSIDIn) {
        this.PROCESSID = PROCESSIDIn;
    }

    public String getFORMTYPE() {
        return this.FORMTYPE;
    }

    public void setFORMTYPE(String FORMTYPEIn) {
        this.FORMTYPE = FORMTYPEIn;
    }

    public String getRECEIPTID() {
        return this.RECEIPTID;
    }

    public void setRECEIPTID(String RECEIPTIDIn) {
        this.RECEIPTID = RECEIPTIDIn;
    }

    public String getDATERECEIVED() {
        return this.DATERECEIVED;
    }

    public void setDATERECEIVED(String DATERECEIVEDIn) {
        this.DATERECEIVED = DATERECEIVEDIn;
    }

    public String getSUBMISSIONNAME() {
        return this.SUBMISSIONNAME;
    }

    public void setSUBMISSIONNAME(String SUBMISSIONNAMEIn) {
        this.SUBMISSIONNAME = SUBMISSIONNAMEIn;
    }

    public String getAPPLICANTNAME() {
        return this.APPLICANTNAME;
    }

    public void setAPPLICANTNAME(String APPLICANTNAMEIn) {
        this.APPLICANTNAME = APPLICANTNAMEIn;
    }

    public String getOWNER() {
        return this.OWNER;
    }

    public void setOWNER(String OWNERIn) {
        this.OWNER = OWNERIn;
    }

    public String getDUNSNUMBER() {
        return this.DUNSNUMBER;
    }

    public void setDUNSNUMBER(String DUNSNUMBERIn) {
        this.DUNSNUMBER = DUNSNUMBERIn;
    }

    public String getCFDANUMBER() {
        return this.CFDANUMBER;
    }

    public void setCFDANUMBER(String CFDANUMBERIn) {
        this.CFDANUMBER = CFDANUMBERIn;
    }

    public String getFUNDOPPNUMBER() {
        return this.FUNDOPPNUMBER;
    }

    public void setFUNDOPPNUMBER(String FUNDOPPNUMBERIn) {
        this.FUNDOPPNUMBER = FUNDOPPNUMBERIn;
    }

    public String getAORNAME() {
        return this.AORNAME;
    }

    public void setAORNAME(String AORNAMEIn) {
        this.AORNAME = AORNAMEIn;
    }

    public String getPROJECTNAME() {
        return this.PROJECTNAME;
    }

    public void setPROJECTNAME(String PROJECTNAMEIn) {
        this.PROJECTNAME = PROJECTNAMEIn;
    }

    public String getAGENCYRCVDDATE() {
        return this.AGENCYRCVDDATE;
    }

    public void setAGENCYRCVDDATE(String AGENCYRCVDDATEIn) {
        this.AGENCYRCVDDATE = AGENCYRCVDDATEIn;
    }

    public String getAGENCYACCPTDATE() {
        return this.AGENCYACCPTDATE;
    }

    public void setAGENCYACCPTDATE(String AGENCYACCPTDATEIn) {
        this.AGENCYACCPTDATE = AGENCYACCPTDATEIn;
    }

    public String getAGENCYNAME() {
        return this.AGENCYNAME;
    }

    public void setAGENCYNAME(String AGENCYNAMEIn) {
        this.AGENCYNAME = AGENCYNAMEIn;
    }

    public String getAGENCYTRACKINGNUMBER() {
        return this.AGENCYTRACKINGNUMBER;
    }

    public void setAGENCYTRACKINGNUMBER(String AGENCYTRACKINGNUMBERIn) {
        this.AGENCYTRACKINGNUMBER = AGENCYTRACKINGNUMBERIn;
    }

    public String getAGENCYID() {
        return this.AGENCYID;
    }

    public void setAGENCYID(String AGENCYIDIn) {
        this.AGENCYID = AGENCYIDIn;
    }

    public String getCOMPETITIONID() {
        return this.COMPETITIONID;
    }

    public void setCOMPETITIONID(String COMPETITIONIDIn) {
        this.COMPETITIONID = COMPETITIONIDIn;
    }

    /**
     * Accepts and returns any long, including zero and negative values; nothing here checks the
     * range.
     */
    public long getTFD_APPLICATIONID() {
        return this.TFD_APPLICATIONID;
    }

    public void setTFD_APPLICATIONID(long TFD_APPLICATIONIDIn) {
        this.TFD_APPLICATIONID = TFD_APPLICATIONIDIn;
    }

    public String getSTATE() {
        return this.STATE;
    }

    public void setSTATE(String STATEIn) {
        this.STATE = STATEIn;
    }

    public String getZIP() {
        return this.ZIP;
    }

    public void setZIP(String ZIPIn) {
        this.ZIP = ZIPIn;
    }

    public String getCOUNTRY() {
        return this.COUNTRY;
    }

    public void setCOUNTRY(String COUNTRYIn) {
        this.COUNTRY = COUNTRYIn;
    }

    public double getREQUESTEDAMOUNT() {
        return this.REQUESTEDAMOUNT;
    }

    /**
     * Stores any double unchanged, including negative values, infinities and NaN, with no rounding
     * to a currency scale.
     */
    public void setREQUESTEDAMOUNT(double REQUESTEDAMOUNTIn) {
        this.REQUESTEDAMOUNT = REQUESTEDAMOUNTIn;
    }

    public String getAPPLICANTTYPE() {
        return this.APPLICANTTYPE;
    }

    public void setAPPLICANTTYPE(String APPLICANTTYPEIn) {
        this.APPLICANTTYPE = APPLICANTTYPEIn;
    }

    public String getAPPLICATIONTYPE() {
        return this.APPLICATIONTYPE;
    }

    public void setAPPLICATIONTYPE(String APPLICATIONTYPEIn) {
        this.APPLICATIONTYPE = APPLICATIONTYPEIn;
    }

    /**
     * Set all mapped values in this bean
     */
    public void setAll(String PROCESSIDIn, String FORMTYPEIn,
            String RECEIPTIDIn, String DATERECEIVEDIn,
            String SUBMISSIONNAMEIn, String APPLICANTNAMEIn, String OWNERIn,
            String DUNSNUMBERIn, String CFDANUMBERIn, String FUNDOPPNUMBERIn,
            String AORNAMEIn, String PROJECTNAMEIn, String AGENCYRCVDDATEIn,
            String AGENCYACCPTDATEIn, String AGENCYNAMEIn,
            String AGENCYTRACKINGNUMBERIn, String AGENCYIDIn,
            String COMPETITIONIDIn, long TFD_APPLICATIONIDIn, String STATEIn,
            String ZIPIn, String COUNTRYIn, double REQUESTEDAMOUNTIn) {
        // Assignment is strictly positional. A caller who swaps two String arguments, for example
        // STATEIn and ZIPIn, still compiles and ends up with each value stored in the other field.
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
        // The two primitive parameters sit at positions 19 and 23 of the argument list. Passing an
        // int literal at position 19 widens silently to long.
        this.TFD_APPLICATIONID = TFD_APPLICATIONIDIn;
        this.STATE = STATEIn;
        this.ZIP = ZIPIn;
        this.COUNTRY = COUNTRYIn;
        this.REQUESTEDAMOUNT = REQUESTEDAMOUNTIn;
    }// end method setAll

    /**
     * Check if all mapped persistent attributes are equal.
     */
    public boolean hasEqualMapping(TFormData valueObject) {

        // PROCESSID
        if (this.PROCESSID == null) {
            // Each String field gets the same two-way test: both null counts as a match, only one
            // null counts as a mismatch, and otherwise case-sensitive String.equals decides, so
            // "Ab" and "ab" differ. The method returns false at the first mismatch, in this field
            // order. valueObject must not be null, because the first getter call on it throws
            // NullPointerException.
            if (valueObject.getPROCESSID() != null)
                return (false);
        } else if (!this.PROCESSID.equals(valueObject.getPROCESSID()))
            return (false);

        // FORMTYPE
        if (this.FORMTYPE == null) {
            if (valueObject.getFORMTYPE() != null)
                return (false);
        } else if (!this.FORMTYPE.equals(valueObject.getFORMTYPE()))
            return (false);

        // RECEIPTID
        if (this.RECEIPTID == null) {
            if (valueObject.getRECEIPTID() != null)
                return (false);
        } else if (!this.RECEIPTID.equals(valueObject.getRECEIPTID()))
            return (false);

        // DATERECEIVED
        if (this.DATERECEIVED == null) {
            if (valueObject.getDATERECEIVED() != null)
                return (false);
        } else if (!this.DATERECEIVED.equals(valueObject.getDATERECEIVED()))
            return (false);

        // SUBMISSIONNAME
        if (this.SUBMISSIONNAME == null) {
            if (valueObject.getSUBMISSIONNAME() != null)
                return (false);
        } else if (!this.SUBMISSIONNAME.equals(valueObject.getSUBMISSIONNAME()))
            return (false);

        // APPLICANTNAME
        if (this.APPLICANTNAME == null) {
            if (valueObject.getAPPLICANTNAME() != null)
                return (false);
        } else if (!this.APPLICANTNAME.equals(valueObject.getAPPLICANTNAME()))
            return (false);

        // OWNER
        if (this.OWNER == null) {
            if (valueObject.getOWNER() != null)
                return (false);
        } else if (!this.OWNER.equals(valueObject.getOWNER()))
            return (false);

        // DUNSNUMBER
        if (this.DUNSNUMBER == null) {
            if (valueObject.getDUNSNUMBER() != null)
                return (false);
        } else if (!this.DUNSNUMBER.equals(valueObject.getDUNSNUMBER()))
            return (false);

        // CFDANUMBER
        if (this.CFDANUMBER == null) {
            if (valueObject.getCFDANUMBER() != null)
                return (false);
        } else if (!this.CFDANUMBER.equals(valueObject.getCFDANUMBER()))
            return (false);

        // FUNDOPPNUMBER
        if (this.FUNDOPPNUMBER == null) {
            if (valueObject.getFUNDOPPNUMBER() != null)
                return (false);
        } else if (!this.FUNDOPPNUMBER.equals(valueObject.getFUNDOPPNUMBER()))
            return (false);

        // AORNAME
        if (this.AORNAME == null) {
            if (valueObject.getAORNAME() != null)
                return (false);
        } else if (!this.AORNAME.equals(valueObject.getAORNAME()))
            return (false);

        // PROJECTNAME
        if (this.PROJECTNAME == null) {
            if (valueObject.getPROJECTNAME() != null)
                return (false);
        } else if (!this.PROJECTNAME.equals(valueObject.getPROJECTNAME()))
            return (false);

        // AGENCYRCVDDATE
        if (this.AGENCYRCVDDATE == null) {
            if (valueObject.getAGENCYRCVDDATE() != null)
                return (false);
        } else if (!this.AGENCYRCVDDATE.equals(valueObject.getAGENCYRCVDDATE()))
            return (false);

        // AGENCYACCPTDATE
        if (this.AGENCYACCPTDATE == null) {
            if (valueObject.getAGENCYACCPTDATE() != null)
                return (false);
        } else if (!this.AGENCYACCPTDATE.equals(valueObject
                .getAGENCYACCPTDATE()))
            return (false);

        // AGENCYNAME
        if (this.AGENCYNAME == null) {
            if (valueObject.getAGENCYNAME() != null)
                return (false);
        } else if (!this.AGENCYNAME.equals(valueObject.getAGENCYNAME()))
            return (false);

        // AGENCYTRACKINGNUMBER
        if (this.AGENCYTRACKINGNUMBER == null) {
            if (valueObject.getAGENCYTRACKINGNUMBER() != null)
                return (false);
        } else if (!this.AGENCYTRACKINGNUMBER.equals(valueObject
                .getAGENCYTRACKINGNUMBER()))
            return (false);

        // AGENCYID
        if (this.AGENCYID == null) {
            if (valueObject.getAGENCYID() != null)
                return (false);
        } else if (!this.AGENCYID.equals(valueObject.getAGENCYID()))
            return (false);

        // COMPETITIONID
        if (this.COMPETITIONID == null) {
            if (valueObject.getCOMPETITIONID() != null)
                return (false);
        } else if (!this.COMPETITIONID.equals(valueObject.getCOMPETITIONID()))
            return (false);

        // TFD_APPLICATIONID
        if (!(valueObject.getTFD_APPLICATIONID() == this.TFD_APPLICATIONID))
            return (false);

        // STATE
        if (this.STATE == null) {
            if (valueObject.getSTATE() != null)
                return (false);
        } else if (!this.STATE.equals(valueObject.getSTATE()))
            return (false);

        // ZIP
        if (this.ZIP == null) {
            if (valueObject.getZIP() != null)
                return (false);
        } else if (!this.ZIP.equals(valueObject.getZIP()))
            return (false);

        // COUNTRY
        if (this.COUNTRY == null) {
            if (valueObject.getCOUNTRY() != null)
                return (false);
        } else if (!this.COUNTRY.equals(valueObject.getCOUNTRY()))
            return (false);

        // REQUESTEDAMOUNT
        if (!(valueObject.getREQUESTEDAMOUNT() == this.REQUESTEDAMOUNT))
            return (false);

        // APPLICATIONTYPE
        if (this.APPLICATIONTYPE == null) {
            // Every test is either equals or == on matching fields, so swapping this bean and
            // valueObject always gives the same answer.
            if (valueObject.getAPPLICATIONTYPE() != null)
                return (false);
        } else if (!this.APPLICATIONTYPE.equals(valueObject.getAPPLICATIONTYPE()))
            return (false);

        // APPLICANTTYPE
        if (this.APPLICANTTYPE == null) {
            if (valueObject.getAPPLICANTTYPE() != null)
                return (false);
        } else if (!this.APPLICANTTYPE.equals(valueObject.getAPPLICANTTYPE()))
            return (false);

        // Reached only when all 25 fields matched. Object.equals and hashCode are not overridden,
        // so HashSet and List lookups still match by identity; value comparison happens only
        // through this method.
        return (true);
    }// end method hasEqualMapping

    /**
     * Create String containing this object's mapped attributes
     */
    @Override
    public String toString() {
        // The output begins with the text from getDaogenVersion, so changing that method changes
        // every dump. String concatenation renders a null field as the word null.
        StringBuffer out = new StringBuffer(this.getDaogenVersion());
        out
                .append("\nclass TFormData, mapping to table TFormData\n");
        out.append("Persistent attributes: \n");
        // Each field gets one "name = value" line ending in a newline, in declaration order, which
        // keeps dumps from different beans easy to compare by line.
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
        // Double.toString does the formatting here: an amount of 1500 prints as 1500.0, and one of
        // 15000000 prints in exponent form as 1.5E7.
        out.append("REQUESTEDAMOUNT = " + this.REQUESTEDAMOUNT + "\n");
        return out.toString();
    }// end method toString

    /**
     * Returns a copy of this object's mapped attributes
     */
    @Override
    public Object clone() {
        // Builds the copy through the no-argument constructor and setters rather than
        // super.clone(), so CloneNotSupportedException cannot arise and the method declares none.
        // The return type stays Object, so callers cast the result to TFormData.
        TFormData cloned = new TFormData();

        // A null String field stays null in the copy. Non-null copies are new instances that are
        // equal by equals, so the copy and the original pass hasEqualMapping.
        cloned.setPROCESSID(copyString(PROCESSID));
        cloned.setFORMTYPE(copyString(FORMTYPE));
        cloned.setRECEIPTID(copyString(RECEIPTID));
        cloned.setDATERECEIVED(copyString(DATERECEIVED));
        cloned.setSUBMISSIONNAME(copyString(SUBMISSIONNAME));
        cloned.setAPPLICANTNAME(copyString(APPLICANTNAME));
        cloned.setOWNER(copyString(OWNER));
        cloned.setDUNSNUMBER(copyString(DUNSNUMBER));
        cloned.setCFDANUMBER(copyString(CFDANUMBER));
        cloned.setFUNDOPPNUMBER(copyString(FUNDOPPNUMBER));
        cloned.setAORNAME(copyString(AORNAME));
        cloned.setPROJECTNAME(copyString(PROJECTNAME));
        cloned.setAGENCYRCVDDATE(copyString(AGENCYRCVDDATE));
        cloned.setAGENCYACCPTDATE(copyString(AGENCYACCPTDATE));
        cloned.setAGENCYNAME(copyString(AGENCYNAME));
        cloned.setAGENCYTRACKINGNUMBER(copyString(AGENCYTRACKINGNUMBER));
        cloned.setAGENCYID(copyString(AGENCYID));
        cloned.setCOMPETITIONID(copyString(COMPETITIONID));
        // Primitive fields are copied by value, so later changes to either bean's id or amount do
        // not affect the other.
        cloned.setTFD_APPLICATIONID(TFD_APPLICATIONID);
        cloned.setSTATE(copyString(STATE));
        cloned.setZIP(copyString(ZIP));
        cloned.setCOUNTRY(copyString(COUNTRY));
        cloned.setREQUESTEDAMOUNT(REQUESTEDAMOUNT);
        cloned.setAPPLICATIONTYPE(copyString(APPLICATIONTYPE));
        cloned.setAPPLICANTTYPE(copyString(APPLICANTTYPE));

        return cloned;
    }// end method clone

    /**
     * The null test is needed because new String((String) null) throws NullPointerException. A
     * non-null value yields a distinct String object holding the same characters.
     */
    private static String copyString(String value) {
        return value == null ? null : new String(value);
    }

    /**
     * Returns DaoGen version that created this class
     */
    public String getDaogenVersion() {
        // Returns a fixed literal that does not depend on instance state; toString uses it as the
        // first line of its output.
        return "DaoGen version 2.2.2";
    }

}// end class TFormData
