package gov.brivonia.server.ccr;

/**
 * <p/>
 * Class holding values from a CCR file record
 * "title" = Business Name (and displayed name)
 * "uid", "givenName", and "cn" = DUNS + DUNSPLUS
 */

public class CCRRecord {

    private String duns;
    private String dunsplus;
    private String businessName;
    private String eBizEmail;

    /**
     * mpin stays null unless setMpin is called. formObject and ldapHtToCcrRecord never set it.
     */
    private String mpin;

    /**
     * The CCR registration expiration date, as the CCR data gives it.
     */
    private String expirationDate;

    /**
     * Used to Create a CCR Record Object.
     *
     * @param duns String
     * @param dunsplus String
     */
    public CCRRecord(String duns, String dunsplus) {
        // Neither value is checked or trimmed here, and a null dunsplus is accepted. CCRDb
        // replaces a blank one when it stores the record.
        this.duns = duns;
        this.dunsplus = dunsplus;
    }

    /**
     * toString for debugging purposes.
     * @return String
     */
    public String toString() {
        // Form is duns-dunsplus: followed only by the non-null optional fields.
        String str = duns+"-"+dunsplus+":";
        if (businessName!=null) str+=" Name=\""+businessName+"\"";
        if (eBizEmail!=null) str+=" Contact=\""+eBizEmail+"\"";
        // Only the length of the MPIN is written, never the value, so this string can go into
        // logs.
        if (mpin!=null) str+=" MPIN= "+mpin.length()+" chars";

        return str;
    }

    /**
     * @return DUNS for this record
     */
    public String getDuns() {
        return this.duns;
    }

    /**
     * Set the DUNS for this record
     */
    public void setDuns(String duns) {
        this.duns = duns;
    }

    /**
     * Get the DUNS + 4 for this record
     */
    public String getDunsplus() {
        return this.dunsplus;
    }

    /**
     * Set the DUNS + 4 for this record
     *
     */
    public void setDunsplus(String dunsplus) {
        this.dunsplus = dunsplus;
    }

    public String getEBizEmail() {
        return this.eBizEmail;
    }

    public void setEBizEmail(String email) {
        this.eBizEmail = email;
    }

    /**
     * Get the business name
     */
    public String getBusinessName() {
        return this.businessName;
    }

    /**
     * Set the business name
     */
    public void setBusinessName(String name) {
        this.businessName = name;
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
