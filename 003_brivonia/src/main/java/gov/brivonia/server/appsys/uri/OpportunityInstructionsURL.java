/*
 * Locates an opportunity's instructions file, named by the opportunity key's full name, then
 * "-instructions.", then an extension that can vary. A URL string is parsed through GgURL's
 * constructor: testStart checks the prefix, and testEnd here requires the "-instructions." marker.
 * stripExtension then splits the remainder at that marker and builds oppInst from the extension,
 * while setBusinessPortion builds oppKey from the name. Assembly reverses these steps, and when
 * flag2006 is set the server comes from a separate configuration entry.
 */
package gov.brivonia.server.appsys.uri;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.opps.OpportunityInstructions;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.opps.OpportunityKeyed;

/**
 * <p>Title:  OpportunityInstructionsURL</p> <p>Description:  Represents the
 * URI/URL for  opportunity instructions which is located under the
 * OppHome/opps or under the SubmitApp.  This URL can be constructed either
 * from an existing URL String or if the MimeType, Path, and Number are
 * known can have there values merged into an OpportunityInstructionsURL instance.</p>
 */
public class OpportunityInstructionsURL extends GgURL implements OpportunityKeyed {
	static final String SCP_OPPINSTRUCTIONSPATH = "OPPINSTRUCTIONSPATH";
	static final String INSTRUCTIONS = "-instructions.";
	/**
	 * No field here has an initializer, so the values that stripExtension and setBusinessPortion
	 * assign while the superclass constructor runs are kept.
	 */
	private OpportunityInstructions oppInst;
	private OpportunityKey oppKey;
    //flag indicating opportunity is from 2006 or not
   private boolean flag2006;

	public OpportunityInstructionsURL(String url) throws IllegalArgumentException {
		super(url);
	}
	public OpportunityInstructionsURL(boolean flag2006, OpportunityInstructions oppInst, OpportunityKey oppKey) {
		this.flag2006 = flag2006;
        this.oppInst = oppInst;
		this.oppKey = oppKey;
	}
	public OpportunityInstructionsURL (String url, boolean flag2006, OpportunityInstructions oppInst, OpportunityKey oppKey)
	throws IllegalArgumentException {
		// Parsing runs while flag2006 is still false, so testStart checks against the regular
		// public root. The oppInst and oppKey passed in then replace the ones parsed from the
		// string.
		super(url);
        this.flag2006 = flag2006;
		this.oppInst = oppInst;
		this.oppKey = oppKey;
	}
	/**
	 * Leaves oppInst null, so getExtension, getMimeType and the assembled string throw
	 * NullPointerException for this instance.
	 */
	public OpportunityInstructionsURL (OpportunityKey oppKey) throws IllegalArgumentException {
		this.oppKey = oppKey;
	}
	protected void testEnd(String url) {
		if (url.lastIndexOf(INSTRUCTIONS) == -1) {
			throw new IllegalArgumentException("The supplied URI \"" + url
					+ "\" doesn't contain \"" + INSTRUCTIONS + "\"");
		}
	}
	public OpportunityInstructionsURL(
		OpportunityKey oppKey, OpportunityInstructions oppInst
	) {
		this.oppKey = oppKey;
		this.oppInst = oppInst;
	}
	/**
	 * Example: "ABC-123-instructions.pdf" gives ii 7, fn "ABC-123" and ext "pdf". If the marker
	 * appears only in the stripped base, ii is -1 and substring throws, which is rethrown as
	 * IllegalArgumentException. An empty name or an empty extension is also rejected.
	 */
	protected String stripExtension(String url) throws IllegalArgumentException {
		int ii = url.lastIndexOf(INSTRUCTIONS);
		String fn = null;
		String ext = null;
		try {
			fn = url.substring(0, ii);
			ext = url.substring(ii + INSTRUCTIONS.length());
		} catch (IndexOutOfBoundsException iobe) {
			throw new IllegalArgumentException(
					"Could not obtain identifying portion from \"" +
					url + "\": Caught IndexOutOfBoundsException dumping URI base (" +
					getBase() + "): " + iobe
			);
		}
		if (fn == null || fn.length() < 1) {
			throw new IllegalArgumentException(
					"The identifying portion (" +
					fn + ") obtained from \"" +
					url + "\" is too short!"
			);
		}
		if (ext == null || ext.length() < 1) {
			throw new IllegalArgumentException(
					"The extension (" +
					ext + ") obtained from \"" +
					url + "\" is too short!"
			);
		}
		oppInst = new OpportunityInstructions();
		oppInst.setExtension(ext);
		return fn;
	}
	public OpportunityInstructions getOpportunityInstructions() {
		return oppInst;
	}
	public String getMimeType() {
		return oppInst.getMimeType();
	}
	public String getBase() {
		return super.getBase() + SystemConfiguration.getString(SCP_OPPINSTRUCTIONSPATH);
	}
	protected String getBusinessPortion() throws IllegalArgumentException {
		return oppKey.getFullName();
	}
	protected void setBusinessPortion(String businessPortion) throws IllegalArgumentException {
		oppKey = new OpportunityKey(businessPortion);
	}
	protected String getExtension() {
		return INSTRUCTIONS + oppInst.getExtension();
	}
	public OpportunityKey getOpportunityKey() {
		return oppKey;
	}
	public boolean isFlag2006() {
		return flag2006;
	}
	public void setFlag2006(boolean flag2006) {
		this.flag2006 = flag2006;
	}
	public String getServer() {
		return isFlag2006() ? get2006Server() : super.getServer();
      }
	private String get2006Server() {
		 return SystemConfiguration.getString("PUBLICROOTURL_2006");
	 }
}
