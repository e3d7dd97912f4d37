package gov.brivonia.server.ccr;

/**
 * The DUNS is a set of 9-digit nine alphanumeric characters, 
 * optionally followed by a 4-character "+4" suffix.
 * A missing plus-4 is set to the default "0000".
 */
public abstract class Duns {
    private String duns="", duns9="", plus4="";
  	private static final String DEF_PLUS4="0000";

    /**
     * Using a 9-digit DUNS or 13-digit DUNS+4,
     * set fields accordingly, padding with zeros where
     * needed. Otherwise throws
     * IllegalArgumentException
     */
    protected Duns(String duns) {
    	setDuns(duns);
    }

    protected Duns(Duns duns) {
    	setDuns(duns.getDuns());
    }

    static public String getDefPlus4() {
    	return DEF_PLUS4;
    }

    /**
     * Set the duns.
     * Using a 9-digit DUNS or 13-digit DUNS+4,
     * set fields accordingly, padding with zeros where
     * needed. Otherwise throws
     * IllegalArgumentException
     */
    protected void setDuns(String dunsNum) {
    	// Trimming first lets surrounding whitespace through the length check. A null argument
    	// throws NullPointerException.
    	duns=dunsNum.trim();
    	// Only lengths 9 and 13 are accepted. For example, "123456789" gives duns9 "123456789" and
    	// plus4 "0000". Any other length, including empty, throws IllegalArgumentException with no
    	// message.
    	switch (duns.length()) {
    		case 9:
    			duns9=duns.substring(0, 9);
    			plus4=DEF_PLUS4;
    		break;
			case 13:
				duns9=duns.substring(0, 9);
				plus4=duns.substring(9);
			break;
			default:
				throw new IllegalArgumentException();
    	}
    	// Rebuilt so that duns always holds 13 characters.
    	duns=duns9+plus4;
    }
    /** Returns the full 13-digit DUNS+4: the 9-digit unique portion,
     *  followed by the plus4 or the default 4-digit.
     *  All fields are Alphanumeric
     */
    public String getDuns() { return duns; }
    /** Returns the 9-digit unique portion. Alphanumeric. */
    public String getDuns9() { return duns9; }
    /** Returns the 4-digit plus4 portion. Alphanumeric */
    public String getPlus4() { return plus4; }

    public String toString() { return getDuns(); }

}
