/*
 * Models version 1.0 of the Attachments system data type as one shared instance, reached through
 * getInstance, and pairs it with a namespace URI and a schema URL that are created once from that
 * instance when the class loads.
 */
package gov.brivonia.server.appsys.systypes;

import gov.brivonia.server.appsys.uri.GgNamespaceURI;
import gov.brivonia.server.appsys.uri.GgSchemaURL;
import gov.brivonia.server.appsys.uri.SystemDataTypeVersionNamespaceURI;
import gov.brivonia.server.appsys.uri.SystemDataTypeVersionSchemaURL;

public class Attachments10 extends SystemDataTypeVersion {

  /**
   * The shared instance is an Attachments10 built from the type name, version and
   * namespace prefix, and is what getInstance hands out.
   */
  private static final SystemDataTypeVersion ATTS_10_VERSION =
    new Attachments10("Attachments","1.0","att");

  /**
   * Static fields initialise in declaration order, so this must stay below ATTS_10_VERSION; placed
   * above it, the URI would be built from null.
   */
  private static final SystemDataTypeVersionNamespaceURI ATTS_10_NS_URI =
    new SystemDataTypeVersionNamespaceURI(ATTS_10_VERSION);

  private static final SystemDataTypeVersionSchemaURL ATTS_10_XSD_URL =
    new SystemDataTypeVersionSchemaURL(ATTS_10_VERSION);

  private Attachments10() {
    // Force Singleton!
    super();
  }

  private Attachments10(String typeName, String version, String prefix) {
    super(typeName, version, prefix);
  }

  public static SystemDataTypeVersion getInstance() {
    return ATTS_10_VERSION;
  }

  public GgNamespaceURI getNamespaceURI() {
    return ATTS_10_NS_URI;
  }

  public GgSchemaURL getSchemaURL() {
    return ATTS_10_XSD_URL;
  }
}
