package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.opps.OpportunityKeyed;

/**
 * <p>Title:  OpportunityPackageURL</p> <p>Description:  Manages a FileUrl
 * URI/URL for  opportunity Packages package which is located under the
 * OppHome/opps or under the SubmitApp.  This URL can be constructed either
 * from an existing URL String or if the MimeType, Path, and Number are
 * known can have there values merged into an OpportunityPackageURL instance.</p>
 */
public class OpportunityPackageURL extends GgURL implements OpportunityKeyed {
	static final String SCP_OPPPACKAGEPATH = "OPPPACKAGEPATH";
	static final String MIME_TYPE = "application/pdf";
	static final String EXTENSION = ".pdf";
	private OpportunityKey oppKey;
    //flag indicating opportunity is from 2006 or not
   private boolean flag2006;
    private String mimeType = MIME_TYPE;
   private String extension = EXTENSION;

	/**
	 * Parsing runs with flag2006 false, so it expects the public root and ".pdf".
	 */
	public OpportunityPackageURL(String url) throws IllegalArgumentException {
		super(url);
	}
	public OpportunityPackageURL(boolean flag2006, OpportunityKey oppKey) {
		this.flag2006 = flag2006;
        this.oppKey = oppKey;
	}
	/**
	 * Parsing happens under the non-2006 rules; the parsed key is then replaced by oppKey.
	 */
	public OpportunityPackageURL (
			String url, boolean flag2006, OpportunityKey oppKey
	) throws IllegalArgumentException {
		super(url);
        this.flag2006 = flag2006;
		this.oppKey = oppKey;
	}
	public OpportunityPackageURL (
		OpportunityKey oppKey
	) {
		this.oppKey = oppKey;
	}
	public boolean isFlag2006() {
		return flag2006;
	}
	public void setFlag2006(boolean flag2006) {
		this.flag2006 = flag2006;
	}
	/**
	 * When flag2006 is set the MIME type is read from the system
	 * configuration, otherwise it is PDF.
	 *
	 * @return String
	 */
	public String getMimeType() {
		// The flag switches MIME type, extension and server together, so all three change at once.
		return isFlag2006() ? SystemConfiguration.getString("MIMETYPE_2006") : MIME_TYPE;
	}
	public String getBase() {
		return super.getBase() + SystemConfiguration.getString(SCP_OPPPACKAGEPATH);
	}
	/**
	 * Does not depend on flag2006, so it's the same getBusinessPortion
	 * for both kinds of opportunity.
	 *
	 * @return String
	 */
	protected String getBusinessPortion() throws IllegalArgumentException {
		return oppKey.getFullName();
	}
	/**
	 * Does not depend on flag2006, so it's the same setBusinessPortion
	 * for both kinds of opportunity.
	 *
	 * @param businessPortion String
	 */
	protected void setBusinessPortion(String businessPortion) throws IllegalArgumentException {
		oppKey = new OpportunityKey(businessPortion);
	}
	protected String getExtension() {
		// Read from configuration on every call while the flag is set.
		return isFlag2006() ? SystemConfiguration.getString("EXTENSION_2006") : EXTENSION;
    }
	public OpportunityKey getOpportunityKey() {
		return oppKey;
	}
	public String getServer() {
		 // Flipping the flag after construction changes the assembled URL and its equality.
		 return isFlag2006() ? get2006Server() : super.getServer();
   }
	private String get2006Server() {
			return SystemConfiguration.getString("PUBLICROOTURL_2006");
		}
}
