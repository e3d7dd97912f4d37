/*
 * Holds version 1.0 of the Header system data type as one instance from getInstance; its namespace
 * URI, schema URL and XML root element name are created once when the class loads, and the getters
 * only return them.
 */
package gov.brivonia.server.appsys.systypes;

import gov.brivonia.server.appsys.uri.GgNamespaceURI;
import gov.brivonia.server.appsys.uri.GgSchemaURL;
import gov.brivonia.server.appsys.uri.SystemDataTypeVersionNamespaceURI;
import gov.brivonia.server.appsys.uri.SystemDataTypeVersionSchemaURL;

public class Header10 extends SystemDataTypeVersion {

  private static final Header10 HEADER_10_VERSION =
    new Header10("Header","1.0", "header");

  /**
   * Built from HEADER_10_VERSION, so it has to be declared after it; static fields are set in
   * textual order and the instance would still be null above.
   */
  private static final SystemDataTypeVersionNamespaceURI HEADER_10_NS_URI =
    new SystemDataTypeVersionNamespaceURI(HEADER_10_VERSION);
  
  private static final SystemDataTypeVersionSchemaURL HEADER_10_XSD_URL = 
    new SystemDataTypeVersionSchemaURL(HEADER_10_VERSION);

  private static final String HEADER_ROOT_NAME = "GrantSubmissionHeader";

  private Header10(String typeName,String version,String namespacePrefix) {
    // Force Singleton!
    super(typeName,version,namespacePrefix);
  }
  
  public static Header10 getInstance() {
    return HEADER_10_VERSION;
  }
  
  public GgNamespaceURI getNamespaceURI() {
    return HEADER_10_NS_URI;
  }
  
  public GgSchemaURL getSchemaURL() {
    return HEADER_10_XSD_URL;
  }

  public String getXmlRoot() {
    return HEADER_ROOT_NAME;
  }
}
