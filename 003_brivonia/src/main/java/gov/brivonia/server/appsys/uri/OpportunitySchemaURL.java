/*
 * Locates an opportunity's schema. Its base adds the configured opportunity schema path to the
 * inherited base, its business portion is the key's full name, and every instance points to the
 * shared OpportunityNamespaceURI.
 */
package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.opps.OpportunityKeyed;

/**
 * <p>Title:  OpportunitySchemaURL</p> <p>Description: </p>
 */
public class OpportunitySchemaURL extends GgSchemaURL implements OpportunityKeyed {
	static final String SCP_OPPSCHEMAPATH = "OPPSCHEMAPATH";
	protected OpportunityKey oppKey;
	/**
	 * Both constructors are package-private, so instances come from code in this package such as
	 * OpportunityURIFactory, which tries this string form last, after the other opportunity types.
	 */
	OpportunitySchemaURL(String url) throws IllegalArgumentException {
		super(url);
	}
	OpportunitySchemaURL (OpportunityKey oppKey) {
		this.oppKey = oppKey;
	}
	public GgURI getSchemaNamespace() {
		return OpportunityNamespaceURI.getOpportunityNamespaceURI();
	}
	public String getBase() {
		return super.getBase() + SystemConfiguration.getString(SCP_OPPSCHEMAPATH);
	}
	protected String getBusinessPortion() throws IllegalArgumentException {
		return oppKey.getFullName();
	}
	protected void setBusinessPortion(String businessPortion) throws IllegalArgumentException {
		oppKey = new OpportunityKey(businessPortion);
	}
	public OpportunityKey getOpportunityKey() {
		return oppKey;
	}
}
