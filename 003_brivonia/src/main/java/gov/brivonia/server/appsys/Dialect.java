package gov.brivonia.server.appsys;

/**
 * Represents a Dialect of an XF form. 
 * <p>
 * WARNING: When adding a Dialect, make sure to update both
 * DialectManager.DIALECTS and FormDefinitionManager.DIALECTS to
 * make it in the system.
 */
public class Dialect {

  /** An XFDL 2.2 Dialect */
  public static final Dialect XFDL22_DIALECT = new Dialect("XFDL2.2");

  /** An XFDL 2.3 Dialect */
  public static final Dialect XFDL23_DIALECT = new Dialect("XFDL2.3");
  
  
  /** The name/label of this <code>FormDialect</code> */
  private String _name;
  
  
  /**
   * Instantiate a <code>FormDialect</code>.
   * 
   * @param name the name of this <code>FormDialect</code>.
   */
  private Dialect(String name) {
    // The constructor is private, so XFDL22_DIALECT and XFDL23_DIALECT are the only instances.
    // That is why equals can rely on reference identity.
    _name = name;
  }  

  
  
  /** Return the name of this <code>FormDialect</code> */
  public String getName() {
    return _name;
  }  
  
  /** 
   * Determine if this <code>Dialect</code> is the equal to the 
   * passed <code>Object</code>.  This just checks reference 
   * equality, if possible.
   *
   * @param obj the <code>Object</code>
   * @return <code>true</code> if this <code>Dialect</code> is 
   * the same as the passed <code>Object</code> else <code>false</code>
   */
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    } else if (obj instanceof Dialect) { // check reference equality
        return this == obj;
    } else if (obj instanceof String) { // coerce if possible
      // A String is resolved through the DialectManager alias table, so "5.1" equals
      // XFDL22_DIALECT. An unknown String, for which getDialect throws IllegalArgumentException,
      // yields false.
      try {
        return this.equals(DialectManager.getDialect((String)obj));
      } catch (IllegalArgumentException e) {
        return false;
      }
    } else {
      return false; // can't compare
    }
  }

  /**
   * Return a hash code for this <code>Dialect</code>.
   *
   * @return a hash code for this <code>Dialect</code>
   */
  public int hashCode() {
    // Each instance has a distinct name, so hashing the name stays consistent with identity
    // equality.
    return 137 * _name.hashCode();
  }
  
  
  /** Return a <code>String</code> representation of this format. */
  public String toString() {
    return new StringBuffer().append(getName()).append(" Dialect").toString();
  }
}
