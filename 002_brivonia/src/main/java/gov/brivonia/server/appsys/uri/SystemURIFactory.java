package gov.brivonia.server.appsys.uri;

import org.apache.log4j.Logger;

/**
 * <p>
 *  Factory class which accepts any URI and returns its respective
 *  system URI.
 *</p>
 */
public class SystemURIFactory {
    
    private static Logger _log = Logger.getLogger(SystemURIFactory.class);
            
    // Go ahead and instantiate all the 
    // Appropriate URI's here so that all they have to do is String compare
    // and then return appropriate object
    // make these static so that we only define once at class load time
    private static MetaGrantApplicationNamespaceURI MGA_URI 
        = MetaGrantApplicationNamespaceURI.getURI();
    /**
     * Static fields initialize top to bottom, so each string must stay below the object it is
     * built from. Moved above it, the object is still null and class loading fails.
     */
    private static String MGA_URI_STR = MGA_URI.toString();
    /**
     * Each namespace is accepted in two spellings: its full toString() form, or its base followed
     * by the fixed document name.
     */
    private static String MGA_URI_PATH_STR = MGA_URI.getBase()
        + "MetaGrantApplication";

    private static MetaGrantApplicationFormNamespaceURI MGAF_URI
        = MetaGrantApplicationFormNamespaceURI.getURI();
    private static String MGAF_URI_STR = MGAF_URI.toString();
    private static String MGAF_URI_PATH_STR = MGAF_URI.getBase()
        + "MetaGrantApplicationForm";

    private static MetaMultiGrantApplicationNamespaceURI MMGA_URI
        = MetaMultiGrantApplicationNamespaceURI.getURI();
    private static String MMGA_URI_STR = MMGA_URI.toString();
    private static String MMGA_URI_PATH_STR = MMGA_URI.getBase()
        + "MetaMultiGrantApplication";

    // XSD
    private static MetaGrantApplicationSchemaURL MGA_XSD_URL
        = MetaGrantApplicationSchemaURL.getURL();
    private static String MGA_XSD_URL_STR = MGA_XSD_URL.toString();
    /**
     * The path form cuts the server part off the front by length, so toString() must start with
     * getServer(). If getServer() is 20 characters long, the path is everything from index 20 on.
     * A longer server string throws StringIndexOutOfBoundsException while the class loads.
     */
    private static String MGA_XSD_URL_PATH_STR = MGA_XSD_URL_STR.substring(
            MGA_XSD_URL.getServer().length());
    private static MetaGrantApplicationFormSchemaURL MGAF_XSD_URL
        = MetaGrantApplicationFormSchemaURL.getURL();
    private static String MGAF_XSD_URL_STR = MGAF_XSD_URL.toString();
    private static String MGAF_XSD_URL_PATH_STR = MGAF_XSD_URL_STR.substring(
            MGAF_XSD_URL.getServer().length());
    private static MetaMultiGrantApplicationSchemaURL MMGA_XSD_URL
        = MetaMultiGrantApplicationSchemaURL.getURL();
    private static String MMGA_XSD_URL_STR = MMGA_XSD_URL.toString();
    private static String MMGA_XSD_URL_PATH_STR = MMGA_XSD_URL_STR.substring(
            MMGA_XSD_URL.getServer().length());
    
    
    //APL_MGA_XSD_URL
    private static ApplicantMetaGrantApplicationSchemaURL APL_MGA_XSD_URL
      = ApplicantMetaGrantApplicationSchemaURL.getApplicantURL();
    private static String APL_MGA_XSD_URL_STR = APL_MGA_XSD_URL.toString();
    private static String APL_MGA_XSD_URL_PATH_STR = APL_MGA_XSD_URL_STR.substring(
            APL_MGA_XSD_URL.getServer().length());
  //AGN_MGA_XSD_URL
    private static AgencyMetaGrantApplicationSchemaURL AGN_MGA_XSD_URL
      = AgencyMetaGrantApplicationSchemaURL.getAgencyURL();
    private static String AGN_MGA_XSD_URL_STR = AGN_MGA_XSD_URL.toString();
    private static String AGN_MGA_XSD_URL_PATH_STR = AGN_MGA_XSD_URL_STR.substring(
            AGN_MGA_XSD_URL.getServer().length());
    
  //AGN_MMGA_XSD_URL
    private static AgencyMetaMultiGrantApplicationSchemaURL AGN_MMGA_XSD_URL
      = AgencyMetaMultiGrantApplicationSchemaURL.getAgencyURL();
    private static String AGN_MMGA_XSD_URL_STR = AGN_MMGA_XSD_URL.toString();
    private static String AGN_MMGA_XSD_URL_PATH_STR = AGN_MMGA_XSD_URL_STR.substring(
            AGN_MMGA_XSD_URL.getServer().length());

  //APL_MMGA_XSD_URL
    private static ApplicantMetaMultiGrantApplicationSchemaURL APL_MMGA_XSD_URL
      = ApplicantMetaMultiGrantApplicationSchemaURL.getApplicantURL();
    private static String APL_MMGA_XSD_URL_STR = APL_MMGA_XSD_URL.toString();
    private static String APL_MMGA_XSD_URL_PATH_STR = APL_MMGA_XSD_URL_STR.substring(
            APL_MMGA_XSD_URL.getServer().length());


    
    
    /**
     * Method which accepts the possiblities of a URI and maps it to 
     * the current system URI.
     *
     * @return an object that represents a system URI, or null if the URI
     *         is empty or not recognized
     */
    public GgURI getSystemURI(String uri) {
        // Null and "" are treated alike: a warning is logged and null is returned instead of
        // throwing.
        if ((uri == null) || "".equals(uri)) {
            _log.warn("Empty URI provided (" + uri + "). Returning null");
            return null;
        }
        
        // The fixed system URIs are checked before any datatype parsing, so a known URI is never
        // turned into a datatype object. The first match wins if two constants ever hold the same
        // string.
        if (uri.equals(MGA_URI_STR) || uri.equals(MGA_URI_PATH_STR)) {
            return MGA_URI;
            
        } else if (uri.equals(MGAF_URI_STR) || uri.equals(MGAF_URI_PATH_STR)) {
            return MGAF_URI;
            
        } else if (uri.equals(MMGA_URI_STR) || uri.equals(MMGA_URI_PATH_STR)) {
            return MMGA_URI;
            
        } else if (uri.equals(MGA_XSD_URL_STR) 
                || uri.equals(MGA_XSD_URL_PATH_STR)) {
            return MGA_XSD_URL;
            
        } else if (uri.equals(MGAF_XSD_URL_STR) 
                || uri.equals(MGAF_XSD_URL_PATH_STR)) {
            return MGAF_XSD_URL;
            
        } else if (uri.equals(MMGA_XSD_URL_STR) 
                || uri.equals(MMGA_XSD_URL_PATH_STR)) {
            return MMGA_XSD_URL;
        } else if (uri.equals(APL_MGA_XSD_URL_STR) 
            || uri.equals(APL_MGA_XSD_URL_PATH_STR)) {
        	return APL_MGA_XSD_URL;
        } else if (uri.equals(AGN_MGA_XSD_URL_STR) 
                || uri.equals(AGN_MGA_XSD_URL_PATH_STR)) {
            return AGN_MGA_XSD_URL;
        } else if (uri.equals(AGN_MMGA_XSD_URL_STR) 
                || uri.equals(AGN_MMGA_XSD_URL_PATH_STR)) {
            return AGN_MMGA_XSD_URL;
        } else if (uri.equals(APL_MMGA_XSD_URL_STR) 
                || uri.equals(APL_MMGA_XSD_URL_PATH_STR)) {
            return APL_MMGA_XSD_URL;
            
        }
        
        
        //  else we're going to accept the URI as a datatype 
        // let's at least respond as to whether or not it was an issue with the 
        // NMS or the version
        try {
            // The three datatype forms are tried in this fixed order, and the first constructor
            // that accepts the string wins. Rejection must come as IllegalArgumentException; any
            // other exception escapes this method.
            return new SystemDataTypeVersionSchemaURL(uri);
            
        } catch (IllegalArgumentException iae1) {
            try {
                return new SystemDataTypeVersionNamespaceURI(uri);
                
            } catch (IllegalArgumentException iae2) {
                // finally we'll try with just a namespace as the datatype
                try {
                    return new SystemDataTypeNamespaceURI(uri);

                    
                } catch (IllegalArgumentException iae3) {
                    // don't have another way to catch this
                    _log.warn("The given URI does not represent any of the"
                        + " SystemURI's:"
                        +"\n\tSystemDataTypeVersionSchemaURL: " + iae1
                        +"\n\tSystemDataTypeVersionNamespaceURI: " + iae2
                        +"\n\tSystemDataTypeNamespaceURI: " + iae3
                        +"Returning Null"
                        );
                    // All three rejection reasons are logged together. Callers get null for any
                    // string that matches nothing, as for an empty one.
                    return null;
                    
                }//EO inner catch block
                
            }//EO middle catch block
            
        }//EO outer catch block
        
    }//EO getSystemURI
    
}//EO class SystemURIFactory
