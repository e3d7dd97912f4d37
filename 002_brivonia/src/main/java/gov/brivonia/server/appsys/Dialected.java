package gov.brivonia.server.appsys;

/**
 * Implementing this interface allows an object to identify its <strong>dialect</strong>, which is one of a collection of valid
 * <em>Application Formats</em>.
 * 
 *
 */
public interface Dialected {
    /**
     * @return the dialect of this object
     */
    public Dialect getDialect();
} // end interface Dialected
