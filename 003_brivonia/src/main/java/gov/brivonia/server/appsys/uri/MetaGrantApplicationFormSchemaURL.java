/*
 * Supplies one shared URL for the MetaGrantApplicationForm schema. Its base is the inherited base
 * with the SYSDTSCHEMAPATH setting appended, its business portion is always the schema name, and
 * its namespace is the single MetaGrantApplicationFormNamespaceURI instance.
 */
package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

/**
 * URL of the MetaGrantApplicationForm schema. There is one such schema, so its
 * business portion is constant.
 */
public class MetaGrantApplicationFormSchemaURL extends GgSchemaURL {
	static final String SCP_SYSDTSCHEMAPATH = "SYSDTSCHEMAPATH";
	static final String metaSchemaName = "MetaGrantApplicationForm";

	public MetaGrantApplicationFormSchemaURL(String uri)
			throws IllegalArgumentException {
		super(uri);
	}

	private static final MetaGrantApplicationFormSchemaURL THE_URL = new MetaGrantApplicationFormSchemaURL();

	MetaGrantApplicationFormSchemaURL() { }

	public static MetaGrantApplicationFormSchemaURL getURL() {
		return THE_URL;
	}

	public GgURI getSchemaNamespace() {
		return MetaGrantApplicationFormNamespaceURI.getURI();
	}

	/**
	 * The setting is looked up on every call, not once when the singleton is built.
	 */
	public String getBase() {
		return super.getBase() + SystemConfiguration.getString(SCP_SYSDTSCHEMAPATH);
	}

	protected String getBusinessPortion() {
		return metaSchemaName;
	}

	/**
	 * Accepts only the exact schema name: "MetaGrantApplicationForm" returns quietly, while any
	 * other text, including null, throws.
	 */
	protected void setBusinessPortion(String businessPortion)
			throws IllegalArgumentException {
		if (metaSchemaName.equals(businessPortion)) {
			return;
		}
		throw new IllegalArgumentException("The " + metaSchemaName + " has a constant BusinessPortion");
	}
}
