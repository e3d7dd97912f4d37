/*
 * Turns a URI string into a typed URI object. Four fixed meta grant application URIs are resolved
 * once into static fields, each with a full string form and a shorter path form. An input that
 * equals either form gets back the shared instance. Any other input is offered in turn to the
 * constructors of three system data type URI classes. The first constructor that does not throw
 * IllegalArgumentException supplies the result, and if all three throw, the method logs a warning
 * and returns null.
 */
package gov.brivonia.server.appsys.uri;

import org.apache.log4j.Logger;

/**
 * @pattern factory used to create URI/obj persist data types
 */
public class SystemURIFactory {

  private static Logger _log = Logger.getLogger(SystemURIFactory.class);
  
  /**
   * Static fields are initialized top to bottom when the class loads, and each string field reads
   * the object declared above it, so every object must stay above its strings.
   */
  private static MetaGrantApplicationNamespaceURI MGA_URI = MetaGrantApplicationNamespaceURI.getURI();
  private static String MGA_URI_STR= MGA_URI.toString();
  /**
   * Unlike the schema path forms below, this path form is not cut from the full string; it is the
   * base followed by the literal text "MetaGrantApplication".
   */
  private static String MGA_URI_PATH_STR = MGA_URI.getBase()+"MetaGrantApplication";
  private static MetaGrantApplicationSchemaURL MGA_XSD_URL = MetaGrantApplicationSchemaURL.getURL();
  private static String MGA_XSD_URL_STR = MGA_XSD_URL.toString();
  /**
   * Drops the server prefix by skipping getServer().length() characters of the full string. For
   * example, if the server part is 20 characters long, the path form is the full string from index
   * 20 onward.
   */
  private static String MGA_XSD_URL_PATH_STR = MGA_XSD_URL_STR.substring(MGA_XSD_URL.getServer().length());
  private static ApplicantMetaGrantApplicationSchemaURL APL_MGA_XSD_URL = ApplicantMetaGrantApplicationSchemaURL.getApplicantURL();
  private static String APL_MGA_XSD_URL_STR = APL_MGA_XSD_URL.toString();
  private static String APL_MGA_XSD_URL_PATH_STR = APL_MGA_XSD_URL_STR.substring(APL_MGA_XSD_URL.getServer().length());
  private static AgencyMetaGrantApplicationSchemaURL AGN_MGA_XSD_URL = AgencyMetaGrantApplicationSchemaURL.getAgencyURL();
  private static String AGN_MGA_XSD_URL_STR = AGN_MGA_XSD_URL.toString();
  private static String AGN_MGA_XSD_URL_PATH_STR = AGN_MGA_XSD_URL_STR.substring(AGN_MGA_XSD_URL.getServer().length());
  
  public SystemURIFactory() {}

  /**
   * @param uri String representation of a gov grants server URI
   * @return GgURI
   * @post URI will be the appropriate type that represents the appropriate SystemDataType
   */
  public GgURI getSystemURI(String uri) {
    // Null and empty input are handled alike: a warning is logged and null is returned before any
    // matching is tried.
    if ((uri == null) || "".equals(uri) ){
      _log.warn("Empty URI provided ("+uri+"). Returning null");
      return null;
    } else if( uri.equals(MGA_URI_STR) || uri.equals(MGA_URI_PATH_STR) ){
      // Returns the shared static object, so every caller that matches gets the same instance.
      return MGA_URI;
    } else if( uri.equals(MGA_XSD_URL_STR) || uri.equals(MGA_XSD_URL_PATH_STR) ){
      return MGA_XSD_URL;
    } else if( uri.equals(APL_MGA_XSD_URL_STR) || uri.equals(APL_MGA_XSD_URL_PATH_STR) ){
      return APL_MGA_XSD_URL;
    } else if( uri.equals(AGN_MGA_XSD_URL_STR) || uri.equals(AGN_MGA_XSD_URL_PATH_STR) ){
      return AGN_MGA_XSD_URL;
    } else {
      // The order matters: a string accepted by the version schema URL constructor never reaches
      // the two namespace constructors. Each failure's exception is kept so that the warning can
      // report all three reasons.
      try {
        return new SystemDataTypeVersionSchemaURL(uri);
      } catch(IllegalArgumentException iae1) {
        try {
          return new SystemDataTypeVersionNamespaceURI(uri);
        } catch(IllegalArgumentException iae2) {
          try {
            return new SystemDataTypeNamespaceURI(uri);
          } catch (IllegalArgumentException iae3) {
            _log.warn("The given URI does not represent any of the SystemURI's:"
                      +"\n\tSystemDataTypeVersionSchemaURL: "+iae1
                    +"\n\tSystemDataTypeVersionNamespaceURI: "+iae2
                    +"\n\tSystemDataTypeNamespaceURI: "+iae3
                    +"Returning Null");
          }
        }
      }
    }
    // Reached only after the empty-input branch or after all three constructors have failed.
    return null;
  }
}
