/*
 * Names the single grant-application meta-schema namespace, handed out as one shared instance. The
 * instance holds no state: its business portion is always metaSchemaName, and its base appends the
 * configured system data type namespace path to the inherited base. Because setBusinessPortion
 * accepts only that constant, any parse that passes it a different value fails.
 */
package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

/**
 * <p>Title:  MetaGrantApplicationNamespaceURI</p> <p>Description: </p>
 */
public class MetaGrantApplicationNamespaceURI extends GgNamespaceURI {
	static final String SCP_SYSDTNAMESPACEPATH = "SYSDTNAMESPACEPATH";
	static final String metaSchemaName = "MetaGrantApplication";
	public MetaGrantApplicationNamespaceURI(String uri)
			throws IllegalArgumentException {
		super(uri);
	}
	/**
	 * Built once when the class initializes, through the private no-arg constructor, and returned
	 * by getURI.
	 */
	private static final MetaGrantApplicationNamespaceURI THE_URI = new MetaGrantApplicationNamespaceURI();
	private MetaGrantApplicationNamespaceURI() { }
	public static MetaGrantApplicationNamespaceURI getURI() {
		return THE_URI;
	}
	public String getNamespacePrefix() {
		return "grant";
	}
	public String getBase() {
		return super.getBase() + SystemConfiguration.getString(SCP_SYSDTNAMESPACEPATH);
	}
	protected String getBusinessPortion() {
		return  metaSchemaName;
	}
	/**
	 * Accepts only the constant business portion and throws for any other value.
	 */
	protected void setBusinessPortion(String businessPortion)
			throws IllegalArgumentException {
		if (metaSchemaName.equals(businessPortion)) {
			return;
		}
		throw new IllegalArgumentException("The "
				+ metaSchemaName + " has a constant BusinessPortion");
	}
}
