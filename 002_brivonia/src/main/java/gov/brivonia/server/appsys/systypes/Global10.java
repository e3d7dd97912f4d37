/*
 * Provides the single Global 1.0 type version, whose prefix is "glob". Its namespace URI and
 * schema URL are cached from class load, and it also gives the fixed root element name for this
 * data.
 */
package gov.brivonia.server.appsys.systypes;

import gov.brivonia.server.appsys.uri.GgNamespaceURI;
import gov.brivonia.server.appsys.uri.GgSchemaURL;
import gov.brivonia.server.appsys.uri.SystemDataTypeVersionNamespaceURI;
import gov.brivonia.server.appsys.uri.SystemDataTypeVersionSchemaURL;

public class Global10 extends SystemDataTypeVersion {

	/**
	 * Declared first because the URI and URL initializers below read it, and static fields
	 * initialize in text order.
	 */
	private static final Global10 GLOBAL_10_VERSION = 
		new Global10("Global", "1.0", "glob");
	
	private static final SystemDataTypeVersionNamespaceURI GLOBAL_10_NS_URI = 
		new SystemDataTypeVersionNamespaceURI(GLOBAL_10_VERSION);
	
	private static final SystemDataTypeVersionSchemaURL GLOBAL_10_XSD_URL =
		new SystemDataTypeVersionSchemaURL(GLOBAL_10_VERSION);
	
	private static final String GLOBAL_ROOT_NAME = "Glob";
	
	private Global10(String typeName, String version, String namespacePrefix) {
		super(typeName, version, namespacePrefix);
	}
	
	public static Global10 getInstance() { return GLOBAL_10_VERSION; }

    public GgNamespaceURI getNamespaceURI() { return GLOBAL_10_NS_URI; }

    public GgSchemaURL getSchemaURL() { return GLOBAL_10_XSD_URL; }

	/**
	 * The root name is a constant, separate from the type name "Global".
	 */
	public String getXmlRoot() {
		return GLOBAL_ROOT_NAME;
	}

}
