package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

/**
 * Namespace of the MetaMultiGrantApplication schema, the namespace of an
 * application made of several grant applications. There is one such
 * namespace, so its business portion is constant.
 */
public class MetaMultiGrantApplicationNamespaceURI extends GgNamespaceURI {
	static final String SCP_SYSDTNAMESPACEPATH = "SYSDTNAMESPACEPATH";
	static final String metaSchemaName = "MetaMultiGrantApplication";

	public MetaMultiGrantApplicationNamespaceURI(String uri)
			throws IllegalArgumentException {
		super(uri);
	}

	private static final MetaMultiGrantApplicationNamespaceURI THE_URI = new MetaMultiGrantApplicationNamespaceURI();

	private MetaMultiGrantApplicationNamespaceURI() { }

	public static MetaMultiGrantApplicationNamespaceURI getURI() {
		return THE_URI;
	}

	public String getNamespacePrefix() {
		return "grant";
	}

	public String getBase() {
		return super.getBase() + SystemConfiguration.getString(SCP_SYSDTNAMESPACEPATH);
	}

	protected String getBusinessPortion() {
		return metaSchemaName;
	}

	protected void setBusinessPortion(String businessPortion)
			throws IllegalArgumentException {
		if (metaSchemaName.equals(businessPortion)) {
			return;
		}
		throw new IllegalArgumentException("The "
				+ metaSchemaName + " has a constant BusinessPortion");
	}
}
