/*
 * Models version 1.0 of the Footer system data type as a single instance handed out by
 * getInstance, with a namespace URI, schema URL and XML root element name fixed at class load and
 * returned unchanged by the getters.
 */
package gov.brivonia.server.appsys.systypes;

import gov.brivonia.server.appsys.uri.GgNamespaceURI;
import gov.brivonia.server.appsys.uri.GgSchemaURL;
import gov.brivonia.server.appsys.uri.SystemDataTypeVersionNamespaceURI;
import gov.brivonia.server.appsys.uri.SystemDataTypeVersionSchemaURL;

public class Footer10 extends SystemDataTypeVersion {

  private static final Footer10 FOOTER_10_VERSION =
    new Footer10("Footer","1.0","footer");

  /**
   * Must follow FOOTER_10_VERSION, since static initialisers run top to bottom and an earlier
   * position would hand null to this constructor.
   */
  private static final SystemDataTypeVersionNamespaceURI FOOTER_10_NS_URI =
    new SystemDataTypeVersionNamespaceURI(FOOTER_10_VERSION);
  
  private static final SystemDataTypeVersionSchemaURL FOOTER_10_XSD_URL = 
    new SystemDataTypeVersionSchemaURL(FOOTER_10_VERSION);

  private static final String FOOTER_ROOT_NAME = "GrantSubmissionFooter";
  
  private Footer10(String typeName, String version, String namespacePrefix) {
    // Force Singleton!
    super(typeName,version,namespacePrefix);
  }
  
  public static Footer10 getInstance() {
    return FOOTER_10_VERSION;
  }
  
  public GgNamespaceURI getNamespaceURI() {
    return FOOTER_10_NS_URI;
  }
  
  public GgSchemaURL getSchemaURL() {
    return FOOTER_10_XSD_URL;
  }
  
  public String getXmlRoot() {
    return FOOTER_ROOT_NAME;
  }
}
