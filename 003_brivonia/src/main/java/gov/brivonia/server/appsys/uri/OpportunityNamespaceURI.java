/*
 * Provides the one namespace used by every opportunity, as a shared instance. Its base and
 * business portion match MetaGrantApplicationNamespaceURI, so both assemble the same string. There
 * is no string constructor: getOpportunityNamespaceURI(String) returns the shared instance only
 * when the given string equals its string form, and setBusinessPortion rejects every value.
 */
package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

/**
 * <p>Title:  OpportunityNamespaceURI</p> <p>Description: </p>
 */
public class OpportunityNamespaceURI extends GgNamespaceURI {
	static final String SCP_SYSDTNAMESPACEPATH = "SYSDTNAMESPACEPATH";
	static OpportunityNamespaceURI theOpportunityNamespaceURI = new OpportunityNamespaceURI();
	private OpportunityNamespaceURI() { }
	public static OpportunityNamespaceURI getOpportunityNamespaceURI() {
		return theOpportunityNamespaceURI;
	}
	public static OpportunityNamespaceURI getOpportunityNamespaceURI(String uri)
	throws IllegalArgumentException {
		// The comparison is exact and case-sensitive. A null uri fails the check and leads to
		// IllegalArgumentException.
		if (!theOpportunityNamespaceURI.toString().equals(uri)) {
			throw new IllegalArgumentException("For all Opportunities "
					+ "the namespace must be \"" + theOpportunityNamespaceURI
					+ "\" not \"" + uri + "\"");
		}
		return theOpportunityNamespaceURI;
	}
	public String getNamespacePrefix() {
		return "grant";
	}
	public String getBase() {
		return super.getBase() + SystemConfiguration.getString(SCP_SYSDTNAMESPACEPATH);
	}
	protected String getBusinessPortion() {
		return  MetaGrantApplicationNamespaceURI.metaSchemaName;
	}
	protected void setBusinessPortion(String businessPortion)
	throws IllegalArgumentException {
		throw new IllegalArgumentException(
				"The business Portion of all OpportunityNamespaceURI's must "
				+ "always be \"" + getBusinessPortion() + "\""
		);
	}
	
}
