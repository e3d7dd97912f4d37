/*
 * Locates the grant-application meta-schema. Its base adds the configured schema path to the
 * inherited base, its business portion is fixed to metaSchemaName, and getSchemaNamespace pairs it
 * with the MetaGrantApplicationNamespaceURI singleton.
 */
package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

/**
 * <p>Title:  MetaGrantApplicationSchemaURL</p> <p>Description: </p>
 */
public class MetaGrantApplicationSchemaURL extends GgSchemaURL {
	static final String SCP_SYSDTSCHEMAPATH = "SYSDTSCHEMAPATH";
	static final String metaSchemaName = "MetaGrantApplication";
	public MetaGrantApplicationSchemaURL(String uri)
			throws IllegalArgumentException {
		super(uri);
	}
	private static final MetaGrantApplicationSchemaURL THE_URL = new MetaGrantApplicationSchemaURL();
	/**
	 * Package-private, unlike the private one in the namespace class, so code in this package can
	 * create instances besides THE_URL.
	 */
	MetaGrantApplicationSchemaURL() { }
	public static MetaGrantApplicationSchemaURL getURL() {
		return THE_URL;
	}
	public GgURI getSchemaNamespace() {
		return MetaGrantApplicationNamespaceURI.getURI();
	}
	public String getBase() {
		// Reads the path from SystemConfiguration on every call instead of caching it.
		return super.getBase() + SystemConfiguration.getString(SCP_SYSDTSCHEMAPATH);
	}
	protected String getBusinessPortion() {
		return  metaSchemaName;
	}
	protected void setBusinessPortion(String businessPortion)
			throws IllegalArgumentException {
		if (metaSchemaName.equals(businessPortion)) {
			return;
		}
		// Accepts only the constant business portion and throws for any other value.
		throw new IllegalArgumentException("The " + metaSchemaName + " has a constant BusinessPortion");
	}
}
