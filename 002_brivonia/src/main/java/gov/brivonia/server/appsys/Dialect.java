package gov.brivonia.server.appsys;

/**
 * Represents an <code>Application Format</code>, such as PureEdge, Word, etc.
 * 
 *
 */
public class Dialect {
    /** The PureEdge XFDL 2.2 dialect. */
    public static final Dialect XFDL22_DIALECT = new Dialect("XFDL2.2");
    
    /** The PureEdge XFDL 2.3 dialect. */
    public static final Dialect XFDL23_DIALECT = new Dialect("XFDL2.3");

    private String _name;
    
    /**
     * Private, so the two constants are the only instances; equals can rely on identity.
     */
    private Dialect(final String name) {
        _name = name;
    }

    /**
     * @return the name of the dialect
     */
    public String getName() {
    	return _name;
    }

    /**
     * In order for two Dialect objects to be equal either both objects have to be identical or the comparison
     * object has to be a String naming (or aliasing) this dialect, as resolved by {@link DialectManager#getDialect(String)}.
     * @param obj the object against which to compare
     * @return true if this object is equal to the parameter object; false otherwise
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof Dialect) {
            return this == obj;
        } else if (obj instanceof String) {
            // A String resolves through DialectManager.getDialect; an unknown name, for which it
            // throws IllegalArgumentException, yields false. The reverse,
            // name.equals(dialect), is always false. hashCode comes from the name only and never
            // matches the alias string's own hash.
            try {
                return equals(DialectManager.getDialect((String)obj));
            } catch (IllegalArgumentException e) {
                return false;
            }
        } else {
            return false;
        }
    }
    
    /**
     * Returns a hash code that is consistent with the {@link #equals(Object) equals} method.
     * @return the hash code identifying this object
     */
    @Override
    public int hashCode() {
        return 137 * _name.hashCode();
    }
    
    @Override
    public String toString() {
        return new StringBuffer().append(getName()).append(" Dialect").toString();
    }
} // end class Dialect
