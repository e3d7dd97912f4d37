/*
 * Provides the single Footer 1.0 type version, whose prefix is "footer", along with its namespace
 * URI and schema URL, which are made once at class load. It also gives the fixed XML root element
 * name for footer data.
 */
package gov.brivonia.server.appsys.systypes;

import gov.brivonia.server.appsys.uri.GgNamespaceURI;
import gov.brivonia.server.appsys.uri.GgSchemaURL;
import gov.brivonia.server.appsys.uri.SystemDataTypeVersionNamespaceURI;
import gov.brivonia.server.appsys.uri.SystemDataTypeVersionSchemaURL;

public class Footer10 extends SystemDataTypeVersion {

	/**
	 * Must be declared before the fields below, since their static initializers read it in text
	 * order.
	 */
	private static final Footer10 FOOTER_10_VERSION = 
		new Footer10("Footer", "1.0", "footer");
	
	private static final SystemDataTypeVersionNamespaceURI FOOTER_10_NS_URI = 
		new SystemDataTypeVersionNamespaceURI(FOOTER_10_VERSION);
	
	private static final SystemDataTypeVersionSchemaURL FOOTER_10_XSD_URL =
		new SystemDataTypeVersionSchemaURL(FOOTER_10_VERSION);
	
	private static final String FOOTER_ROOT_NAME = "GrantSubmissionFooter";
	
	private Footer10(String typeName, String version, String namespacePrefix) {
		super(typeName, version, namespacePrefix);
	}
	
	public static Footer10 getInstance() { return FOOTER_10_VERSION; }

    public GgNamespaceURI getNamespaceURI() { return FOOTER_10_NS_URI; }

    public GgSchemaURL getSchemaURL() { return FOOTER_10_XSD_URL; }

	/**
	 * Returns the constant name, not anything derived from the type name.
	 */
	public String getXmlRoot() {
		return FOOTER_ROOT_NAME;
	}

}
