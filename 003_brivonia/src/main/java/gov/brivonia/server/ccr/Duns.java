package gov.brivonia.server.ccr;

/**
 * Maintains the String value of a DUNS number (either 9 or 9-4),
 * Also maintains the DUNS-9, and DUNS-4
 * Duns is an abstract class, meant to be extended to preserve the Duns value
 */
public abstract class Duns {
    /**
     * After construction, duns equals duns9 + plus4 and is 13 characters long.
     */
    private String duns = "";
    private String duns9 = "";
    private String plus4 = "";
    private static final String DEF_PLUS4 = "0000";

    /**
     * Construct a DUNS instance with the value of the given string.
     * The string must be either 9 or 13 digits (13 includes the 4 digit DUNS+4).
     *
     * @param duns DUNS string
     */
    protected Duns(String duns) {
        setDuns(duns);
    }

    /**
     * Construct a DUNS instance with the value of the given DUNS instance.
     *
     * @param duns DUNS
     */
    protected Duns(Duns duns) {
        // getDuns is already 13 characters, so the copy always goes through the 13 case.
        setDuns(duns.getDuns());
    }

    /**
     * Get the default DUNS+4 (used when 9-digit DUNS is used)
     * @return String default value of DUNS+4
     */
    public static String getDefPlus4() {
        return DEF_PLUS4;
    }

    /**
     * Set the DUNS of this instance.
     * The string must be either 9 or 13 digits (13 includes the 4 digit DUNS+4).
     *
     * @param duns String
     */
    protected void setDuns(String duns) {
        // A null argument throws NullPointerException here, before the length check.
        this.duns = duns.trim();

        // Only lengths 9 and 13 are accepted; any other length throws IllegalArgumentException
        // with no message. Characters are not checked to be digits.
        switch (this.duns.length()) {
            case 9:
                duns9 = this.duns.substring(0, 9);
                // A 9-character input gets DEF_PLUS4, so "123456789" is stored as "1234567890000".
                plus4 = DEF_PLUS4;
                break;

            case 13:
                duns9 = this.duns.substring(0, 9);
                plus4 = this.duns.substring(9);
                break;

            default:
                throw new IllegalArgumentException();
        }

        // Rebuilt so that getDuns always returns 13 characters.
        this.duns = duns9 + plus4;
    }

    /**
     * Obtain the String representation of this DUNS instance.
     *
     * @return String of DUNS value
     */
    public String getDuns() {
        return duns;
    }

    /**
     * Obtain the String of the DUNS-9
     *
     * @return String DUNS-9 value
     */
    public String getDuns9() {
        return duns9;
    }

    /**
     * Obtain the String of the DUNS+4
     *
     * @return String DUNS+4 value
     */
    public String getPlus4() {
        return plus4;
    }

    /**
     * toString for debugging purposes
     * @return String
     */
    public String toString() {
        return getDuns();
    }
}
