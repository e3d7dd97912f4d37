package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

/**
 * Namespace of the MetaGrantApplicationForm schema, the namespace of the form
 * schemas of an opportunity without its header and footer. There is one such
 * namespace, so its business portion is constant.
 */
public class MetaGrantApplicationFormNamespaceURI extends GgNamespaceURI {
	static final String SCP_SYSDTNAMESPACEPATH = "SYSDTNAMESPACEPATH";
	static final String metaSchemaName = "MetaGrantApplicationForm";

	public MetaGrantApplicationFormNamespaceURI(String uri)
			throws IllegalArgumentException {
		super(uri);
	}

	private static final MetaGrantApplicationFormNamespaceURI THE_URI = new MetaGrantApplicationFormNamespaceURI();

	private MetaGrantApplicationFormNamespaceURI() { }

	public static MetaGrantApplicationFormNamespaceURI getURI() {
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
