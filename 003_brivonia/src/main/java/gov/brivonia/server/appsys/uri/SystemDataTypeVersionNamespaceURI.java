/*
 * Names the namespace of one version of a system data type, with the same layout as
 * SystemDataTypeNamespaceURI but keyed by a SystemDataTypeVersionKey. The key comes either from
 * the constructor or from the business portion parsed out of a URI string. Its full name forms the
 * business portion and its type name the namespace prefix, while the base uses the shared
 * configured namespace path.
 */
package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.systypes.SystemDataTypeVersionKey;
import gov.brivonia.server.appsys.systypes.SystemDataTypeVersionKeyed;

/**
 * <p>Title:  SystemDataTypeVersionNamespaceURI</p> <p>Description: Extends the
 * GgNamespaceURI and adds SystemDataTypeVersionKeyed to it and the functionality
 * to obtain the implied SystemDataTypeVersion via the SystemDataTypeVersionKey.
 * </p>
 */
public class SystemDataTypeVersionNamespaceURI
extends GgNamespaceURI
implements SystemDataTypeVersionKeyed {
	static final String SCP_SYSDTNAMESPACEPATH = "SYSDTNAMESPACEPATH";
	private SystemDataTypeVersionKey sysDTVKey;
	public SystemDataTypeVersionNamespaceURI(String uri)
	throws IllegalArgumentException {
		super(uri);
	}
	public SystemDataTypeVersionNamespaceURI(
			SystemDataTypeVersionKey systemDataTypeVersionKey
	) {
		sysDTVKey = systemDataTypeVersionKey;
	}
	public String getNamespacePrefix() {
		return sysDTVKey.getTypeName();
	}
	public String getBase() {
		return super.getBase() + SystemConfiguration.getString(SCP_SYSDTNAMESPACEPATH);
	}
	protected String getBusinessPortion() throws IllegalArgumentException {
		return sysDTVKey.getFullName();
	}
	protected void setBusinessPortion(String businessPortion)
	throws IllegalArgumentException {
		// Each accepted string yields a new key built from the parsed remainder, replacing any
		// earlier one, and getSystemDataTypeVersionKey returns that same object.
		sysDTVKey = new SystemDataTypeVersionKey(businessPortion);
	}
	public SystemDataTypeVersionKey getSystemDataTypeVersionKey() {
		return sysDTVKey;
	}
}
