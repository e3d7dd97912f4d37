package gov.brivonia.server.ccr;

/**
 * An organization 13-number code supplied by an external agency (DUNS).
 * Example 1234567890000.
 */
public class OrgDuns extends Duns {

    /**
     * Accepts 9 or 13 characters; a 9-character DUNS gets "0000" appended.
     */
    public OrgDuns(String duns) {
    	super(duns);
    }

    public OrgDuns(Duns duns) {
    	super(duns);
    }

}
