package gov.brivonia.server.appsys;

import gov.brivonia.server.appsys.opps.ApplicationPackage;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Resolves dialect names and aliases and selects preferred dialects.
 * 
 */
public class DialectManager {
    /** Represents the PureEdge XFDL 2.2 dialect name used throughout the system. */
    public static final String XFDL22_NAME = "XFDL2.2";

    /** Prevent construction. */
    private DialectManager() {
    }

    /** The PureEdge XFDL 2.2 dialect. */
    public static final Dialect XFDL22_DIALECT = Dialect.XFDL22_DIALECT;

    /** Represents the PureEdge XFDL 2.3 dialect name used throughout the system. */
    public static final String XFDL23_NAME = "XFDL2.3";

    /** The PureEdge XFDL 2.3 dialect. */
    public static final Dialect XFDL23_DIALECT = Dialect.XFDL23_DIALECT;

    /** The current list of dialects supported by the system in preference order (most preferred to least preferred). */
    private static final Dialect[] DIALECTS = {
        XFDL23_DIALECT,
        XFDL22_DIALECT };

    /** Detailed version constants and static map of dialect aliases */

    private static final Map DIALECT_ALIASES = setDIALECT_ALIASES();

    /**
     * Lookup is an exact, case-sensitive TreeMap match: "xfdl2.2" or a name with extra spaces is
     * not found. Each dialect has several spellings and version strings. Both the 6.0 and 6.1
     * forms resolve to XFDL 2.3.
     */
    private static final Map setDIALECT_ALIASES() {
        Map dialect_aliases = new TreeMap();
        dialect_aliases.put("XFDL2.2", XFDL22_DIALECT);
        dialect_aliases.put("XFDL22", XFDL22_DIALECT);
        dialect_aliases.put("XFDL 2.2", XFDL22_DIALECT);
        dialect_aliases.put("5.1", XFDL22_DIALECT);
        dialect_aliases.put("5.1.0", XFDL22_DIALECT);
        dialect_aliases.put("XFDL2.3", XFDL23_DIALECT);
        dialect_aliases.put("XFDL23", XFDL23_DIALECT);
        dialect_aliases.put("XFDL 2.3", XFDL23_DIALECT);
        dialect_aliases.put("6.0", XFDL23_DIALECT);
        dialect_aliases.put("6.0.0", XFDL23_DIALECT);
        dialect_aliases.put("6.1", XFDL23_DIALECT);
        dialect_aliases.put("6.1.0", XFDL23_DIALECT);

        return dialect_aliases;
    }

    /**
     * @param dialectName
     * @return the <code>Dialect</code> identified by the <code>dialectName</code> parameter
     * @throws IllegalArgumentException if a dialect with the specified name is not recognized by the system
     */
    public static Dialect getDialect(String dialectName) {
        // TreeMap with natural ordering rejects a null key, so a null name throws
        // NullPointerException rather than IllegalArgumentException.
        Dialect result = (Dialect) DIALECT_ALIASES.get(dialectName);
        if (result == null) {
            // The list prints through Dialect.toString, e.g. [XFDL2.3 Dialect, XFDL2.2 Dialect].
            throw new IllegalArgumentException("\"" + dialectName + "\" is not among the dialects available within the system: " + Arrays.asList(DIALECTS));
        } else {
            return result;
        }
    }

    /**
    * Selects the most preferred dialect available within the system that is contained in every one of the given
    * dialect collections. The system dialects are tried in preference order; the first one found in all collections
    * is returned.
    *
    * @param dialectCollections
    * @return the selected dialect, or <code>null</code> if no system dialect is contained in all collections
    */
    public static Dialect selectDialect(final Collection dialectCollections) {
        Dialect selected = null;

        // Stops at the first dialect found, so DIALECTS order decides the winner. If both are
        // common, XFDL 2.3 is chosen.
        for (int cd = 0; cd < DIALECTS.length && selected == null; cd++) {
            // At least one inner collection is required; an empty outer collection makes next()
            // throw NoSuchElementException.
            Iterator i = dialectCollections.iterator();
            boolean contains_CD = true;
            do {
                Collection dialectCollection = (Collection) i.next();
                // contains calls DIALECTS[cd].equals on each entry, so list entries may be
                // Dialects or their names. An unrecognized name throws IllegalArgumentException.
                contains_CD = dialectCollection.contains(DIALECTS[cd]);
            } while (i.hasNext() && contains_CD);
            if (contains_CD) {
                selected = DIALECTS[cd];
            }
        }
        return selected;
    }

    public static ApplicationPackage getApplicationPackageDialect(Dialect dialect) throws NoClassDefFoundError {
        // Matches only the XFDL 2.2 dialect, for which null is returned; every other dialect
        // throws. A null dialect throws NullPointerException.
        if (dialect.equals(XFDL22_NAME)) {
            return null;
        } else {
            throw new NoClassDefFoundError("There is no implementation of an Application Package for " + dialect);
        }
    }

} // end class DialectManager
