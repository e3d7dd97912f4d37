/*
 * Provides the single Header 1.0 type version, whose prefix is "header", along with its namespace
 * URI and schema URL, which are built once when the class loads. It also gives the fixed XML root
 * element name for header data.
 */
package gov.brivonia.server.appsys.systypes;

import gov.brivonia.server.appsys.uri.GgNamespaceURI;
import gov.brivonia.server.appsys.uri.GgSchemaURL;
import gov.brivonia.server.appsys.uri.SystemDataTypeVersionNamespaceURI;
import gov.brivonia.server.appsys.uri.SystemDataTypeVersionSchemaURL;

public class Header10 extends SystemDataTypeVersion {

	/**
	 * Must precede the URI and URL fields, which read it during static initialization in text
	 * order.
	 */
	private static final Header10 HEADER_10_VERSION = 
		new Header10("Header", "1.0", "header");
	
	private static final SystemDataTypeVersionNamespaceURI HEADER_10_NS_URI = 
		new SystemDataTypeVersionNamespaceURI(HEADER_10_VERSION);
	
	private static final SystemDataTypeVersionSchemaURL HEADER_10_XSD_URL =
		new SystemDataTypeVersionSchemaURL(HEADER_10_VERSION);
	
	private static final String HEADER_ROOT_NAME = "GrantSubmissionHeader";
	
	private Header10(String typeName, String version, String namespacePrefix) {
		super(typeName, version, namespacePrefix);
	}
	
	public static Header10 getInstance() { return HEADER_10_VERSION; }

    public GgNamespaceURI getNamespaceURI() { return HEADER_10_NS_URI; }

    public GgSchemaURL getSchemaURL() { return HEADER_10_XSD_URL; }

	/**
	 * Returns the constant root name, not one built from the type name.
	 */
	public String getXmlRoot() {
		return HEADER_ROOT_NAME;
	}

}
