/*
 * Holds one shared Attachments 1.0 type version, whose namespace prefix is "att". Its namespace
 * URI and schema URL are built once, when the class loads, and the getters return those cached
 * objects rather than building new ones.
 */
package gov.brivonia.server.appsys.systypes;

import gov.brivonia.server.appsys.uri.GgNamespaceURI;
import gov.brivonia.server.appsys.uri.GgSchemaURL;
import gov.brivonia.server.appsys.uri.SystemDataTypeVersionNamespaceURI;
import gov.brivonia.server.appsys.uri.SystemDataTypeVersionSchemaURL;

/**
 * getInstance returns an Attachments10 built with prefix "att"; the constructors are private.
 */
public class Attachments10 extends SystemDataTypeVersion {

	/**
	 * Must stay above the URI and URL fields, because static initializers run in text order and
	 * those fields are built from this version.
	 */
	private static final SystemDataTypeVersion ATTS_10_VERSION = 
		new Attachments10("Attachments", "1.0", "att");
	
	private static final SystemDataTypeVersionNamespaceURI ATTS_10_NS_URI = 
		new SystemDataTypeVersionNamespaceURI(ATTS_10_VERSION);
	
	private static final SystemDataTypeVersionSchemaURL ATTS_10_XSD_URL =
		new SystemDataTypeVersionSchemaURL(ATTS_10_VERSION);
	
	private Attachments10() { }

	private Attachments10(String typeName, String version, String namespacePrefix) {
		super(typeName, version, namespacePrefix);
	}
	
	public static SystemDataTypeVersion getInstance() { return ATTS_10_VERSION; }

    /**
     * Returns the cached URI instead of building a new one as the superclass does.
     */
    public GgNamespaceURI getNamespaceURI() { return ATTS_10_NS_URI; }

    public GgSchemaURL getSchemaURL() { return ATTS_10_XSD_URL; }

}
