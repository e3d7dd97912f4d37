/*
 * Names the namespace of one system data type, identified by a SystemDataTypeKey. The key is
 * either passed in or built from the business portion parsed out of a URI string. It supplies both
 * the business portion (its full name) and the namespace prefix (its type name), and the base uses
 * the same configured path as the grant namespaces.
 */
package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.systypes.SystemDataTypeKey;
import gov.brivonia.server.appsys.systypes.SystemDataTypeKeyed;

/**
 * <p>Title:  SystemDataTypeNamespaceURI</p> <p>Description: Extends the
 * GgNamespaceURI and adds SystemDataTypeKeyed to it and the functionality
 * to obtain the implied SystemDataType via the SystemDataTypeKey.
 * </p>
 */
public class SystemDataTypeNamespaceURI
extends GgNamespaceURI
implements SystemDataTypeKeyed {
	static final String SCP_SYSDTNAMESPACEPATH = "SYSDTNAMESPACEPATH";
	private SystemDataTypeKey systemDataTypeKey;
	public SystemDataTypeNamespaceURI(String uri)
	throws IllegalArgumentException {
		super(uri);
	}
	public SystemDataTypeNamespaceURI(SystemDataTypeKey SystemDataTypeKey) {
		systemDataTypeKey = SystemDataTypeKey;
	}
	/**
	 * If a null key was passed to the constructor, this method and getBusinessPortion throw
	 * NullPointerException.
	 */
	public String getNamespacePrefix() {
		return systemDataTypeKey.getTypeName();
	}
	public String getBase() {
		return super.getBase() + SystemConfiguration.getString(SCP_SYSDTNAMESPACEPATH);
	}
	protected String getBusinessPortion() throws IllegalArgumentException {
		return systemDataTypeKey.getFullName();
	}
	protected void setBusinessPortion(String businessPortion)
	throws IllegalArgumentException {
		systemDataTypeKey = new SystemDataTypeKey(businessPortion);
	}
	public SystemDataTypeKey getSystemDataTypeKey() {
		return systemDataTypeKey;
	}
}
