/*
 * Holds fixed absolute paths under one server data directory for an XDP cover page, input and
 * output folders and an XML data file, plus a properties file name and five key strings that begin
 * with "ares.". Every member is a public static final String literal, so it is a compile-time
 * constant.
 */
package gov.brivonia.server.appsys.opps.constant;

public class Constants {
  
  public static final String PATH_XDP_COVERPAGE = "/opt/weblogic/user_projects/resva/lc_server/adobe_data/coverpage/CoverPage.xdp";
  
  /**
   * The in/ and out/ paths end in a slash, so a caller can append a bare file name without adding
   * a separator.
   */
  public static final String PATH_XDP_SOURCE = "/opt/weblogic/user_projects/resva/lc_server/adobe_data/in/";
  
  public static final String PATH_FILE_OUTPUT = "/opt/weblogic/user_projects/resva/lc_server/adobe_data/out/";  
  
  public static final String PATH_XML_DATA = "/opt/weblogic/user_projects/resva/lc_server/adobe_data/xml/data1.xml";
  
  public static final String PROPERTIES_FILE = "egrants.properties";
  
  public static final String PROPERTY_ARES_ALIAS = "ares.alias";
  
  public static final String PROPERTY_ARES_PASSWORD = "ares.password";
  
  public static final String PROPERTY_ARES_CRED_MSG = "ares.credential.msg";
  
  public static final String PROPERTY_ARES_ACROBAT_MSG = "ares.acrobat.msg";

  public static final String PROPERTY_ARES_ACROBAT_URL = "ares.acrobat.url";
  

}
