package gov.brivonia.server.appsys;

import gov.brivonia.server.appsys.opps.ApplicationPackage;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Manages {@link Dialect} instances. Defines Static constants and methods
 * for determining the different named dialects available.
 * <p>
 * WARNING: When adding a DIALECT, make sure to update both
 * DialectManager.DIALECTS and FormDefinitionManager.DIALECTS to
 * make it in the system.
 */
public class DialectManager {
  
  private DialectManager() {
  }
  
  public static final String XFDL22_NAME = "XFDL2.2";
  public static final Dialect XFDL22_DIALECT = Dialect.XFDL22_DIALECT;
  public static final String XFDL23_NAME = "XFDL2.3";
  public static final Dialect XFDL23_DIALECT = Dialect.XFDL23_DIALECT;
  
  
  /** The list of all Dialects "installed" in the system. First Dialects
    * "win" in selection algorithm so it should be ordered from "most compatible"
    * to "least compatible"
    */
  private final static Dialect[] DIALECTS = {
    XFDL23_DIALECT, // XFDL 6.0 && 6.1 files
    XFDL22_DIALECT  // XFDL 5.1 files
  };
  
  
  
  // BEGIN setDIALECT_ALIASES Algorithm
  /** 
   * Map from all the aliases the {@link Dialect} as been called 
   * by external systems to the internal Dialect.
   * Always include the Dialect.getName() as an alias.
   */
  private final static Map DIALECT_ALIASES = setDIALECT_ALIASES();
   
  /** Set the DIALECT_ALIASES map and return it. */
  private final static Map setDIALECT_ALIASES() {
    // TreeMap keys use String natural order, so lookups are exact and case-sensitive: "xfdl2.2" or
    // " 6.0" find nothing.
    Map dialect_aliases = new TreeMap();
    
    // This runs during static initialisation, so the Dialect constants must be declared above
    // DIALECT_ALIASES. If they came later they would still be null here.
    dialect_aliases.put(XFDL22_NAME, XFDL22_DIALECT); // local name
    dialect_aliases.put("XFDL22", XFDL22_DIALECT);
    dialect_aliases.put("XFDL 2.2", XFDL22_DIALECT);
    dialect_aliases.put("5.1", XFDL22_DIALECT);
    dialect_aliases.put("5.1.0", XFDL22_DIALECT);
     
    dialect_aliases.put(XFDL23_NAME, XFDL23_DIALECT); // local name
    dialect_aliases.put("XFDL23", XFDL23_DIALECT);
    dialect_aliases.put("XFDL 2.3", XFDL23_DIALECT);
    dialect_aliases.put("6.0", XFDL23_DIALECT);
    dialect_aliases.put("6.0.0", XFDL23_DIALECT);
    dialect_aliases.put("6.1", XFDL23_DIALECT);
    dialect_aliases.put("6.1.0", XFDL23_DIALECT);
    
    return dialect_aliases;
  }
  // END setDIALECT_ALIASES Algorithm


  // BEGIN getDialect Algorithm
  /**
   * Return a Dialect by from the String's name.
   *
   * @param dialectName the String name of the dialect
   * @return a Dialect
   * @throws IllegalArgumentException if the dialect requested
   * in not available within the system
   */
  public static Dialect getDialect(String dialectName) {
    // The map is a TreeMap with natural ordering, so a null dialectName throws
    // NullPointerException here instead of IllegalArgumentException.
    Dialect result = (Dialect)DIALECT_ALIASES.get(dialectName);
    if (result == null) {
      throw new IllegalArgumentException("\"" + dialectName + "\" is not among the dialects available within the system: " + DIALECTS);
    }
    return result;
  }  
  // END getDialect Algorithm
  
  
  
  // BEGIN selectDialect Algorithm
  /**
   * Return the first Dialect contained in all of the passed Collections
   * given the relative priorities defined above.
   *
   * @param dialectCollections a Collection of Collections of Dialect to consider
   * @return the first Dialect common to all dialectCollections
   */
  public static Dialect selectDialect(Collection dialectCollections) {

    // dialectCollections must hold at least one collection; an empty one makes the first
    // iterator.next() throw NoSuchElementException. Example: given [XFDL22, XFDL23] and [XFDL22],
    // XFDL23 is tried first but is missing from the second, so XFDL22 is returned. With no common
    // dialect the result is null.
    Dialect selected = null;
    
    for (int cd = 0; cd < DIALECTS.length && selected == null; cd++) {
      Iterator iterator = dialectCollections.iterator();
      boolean contains_CD = true;
      Collection dialectCollection;
      // Stops at the first collection that lacks the candidate, leaving contains_CD false.
      do {
        dialectCollection = (Collection)iterator.next();
        contains_CD = dialectCollection.contains(DIALECTS[cd]);
      } while (iterator.hasNext() && contains_CD);
      if (contains_CD) {
        selected = DIALECTS[cd];
      }
    }

    return selected;
  }
  // END selectDialect Algorithm
  
  
  /**
   * Return an ApplicationPackage implementation for the given Dialect.
   *
   * @param dialect the Dialect
   * @return an ApplicationPackage implementation for the given Dialect 
   * @throws NoClassDefFoundError if no ApplicationPackage implementation
   * exists for the given Dialect
   */
  public static ApplicationPackage getApplicationPackageDialect(Dialect dialect) 
  throws NoClassDefFoundError {

    // The String is coerced through the alias table, so only XFDL22_DIALECT matches here. Every
    // other dialect falls through to NoClassDefFoundError.
    if (dialect.equals("XFDL2.2")) {
      return null;
    }
    // WARNING: When adding new Dialects, make sure to add a new implementation here
    throw new NoClassDefFoundError("There is no implementation of an Application Package for " + dialect);
  }
}
