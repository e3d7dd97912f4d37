package gov.brivonia.server.appsys.uri;

import gov.brivonia.server.appsys.opps.OpportunityInstructions;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.business.appsys.OppDownloadManager;

import org.apache.log4j.Logger;

/**
 * <p>Title: URIFactory</p>
 *
 * <p>Description:
 * The purpose of this top-level class is to encapsulate the implementation
 * details associated with the various download (or solicitation) types.
 * From an external perspective the workings of this class are unknown.
 * the intent is to keep any impact to a basic understanding of the
 * package concept - download a package. The user will request download and receive it.
 *
 * The job of a class like this is to factor out the knowledge of how to create a URI for a
 * solicitation, based on come argument list. This includes errors handling, naming
 * conventions such as directory and file naming.
 *
 * This class is stateless.
 * </p>
 */
public class OpportunityURIFactory {
	Logger _log = Logger.getLogger(OpportunityURIFactory.class);
	/**
	 * Tries each opportunity URI type in turn on the given URI string.
	 *
	 * @param uri String
	 * @return GgURI - the first type that accepts the URI, or null if
	 * the URI is empty or no type accepts it
	 */
	public GgURI getOpportunityURI(String uri) {
		// Null or empty input returns null without trying any type.
		if (uri == null || "".equals(uri)) {
			_log.debug(
					"Empty URI (" +
					uri + ") received.  " +
					"Returning null."
			);
			return null;
		}
		// The first constructor that does not throw wins, so a URL that several types accept goes
		// to the earliest; reordering changes results.
		try {
			return new OpportunityInstructionsURL(uri);
		} catch (IllegalArgumentException iae1) {
			try {
				return new OpportunityPackageURL(uri);
			} catch (IllegalArgumentException iae2) {
				try {
					return new ApplicantOpportunitySchemaURL(uri);
				} catch (IllegalArgumentException iae3) {
					try {
						return new AgencyOpportunitySchemaURL(uri);
					} catch (IllegalArgumentException iae4) {
						try {
							return new OpportunitySchemaURL(uri);
						} catch (IllegalArgumentException iae5) {
							// All five rejection messages are logged together to show why each
							// type refused.
							_log.warn("The given URI does not represent any of the " +
									"OpportunityURI's:\n" +
									"\tOpportunityInstructionsURL: " + iae1 + "\n" +
									"\tOpportunityPackageURL: " + iae2 + "\n" +
									"\tApplicantOpportunitySchemaURL: " + iae3 + "\n" +
									"\tAgencyOpportunitySchemaURL: " + iae4 + "\n" +
									"\tOpportunitySchemaURL: " + iae5 +
									"Returning Null"
							);
							return null;
						}
					}
				}
			}
		}
	}
	/**
	 * Creates the opportunity URI matching the requested download type;
	 * any other non-empty type yields an OpportunitySchemaURL.
	 *
	 * @param opportunityKey OpportunityKey
	 * @param downloadType String - filetype request
	 * @return GgURI, or null if downloadType is empty
	 */
	public GgURI getOpportunityURI(OpportunityKey opportunityKey,String downloadType) {
		// Null or empty type returns null; the key itself is not checked here.
		if (downloadType == null || "".equals(downloadType)) {
			_log.debug(
					"Empty URI (" +
					downloadType + ") received.  " +
					"Returning null."
			);
			return null;
		}
		try {
			// Any unrecognised non-empty type falls through to OpportunitySchemaURL. An
			// IllegalArgumentException from a constructor is dropped and null is returned.
			if (downloadType.equals("OPPTY_INSTR") ) {
				// The extension is the one stored with the opportunity's instructions.
				OpportunityInstructions oppInst = new OpportunityInstructions();
				oppInst.setExtension(new OppDownloadManager().getInstructions(opportunityKey).getExtension());
				return new OpportunityInstructionsURL(opportunityKey, oppInst);
			}
			else
				if (downloadType.equals("OPPTY_PACKAGE"))
					return new OpportunityPackageURL(opportunityKey);
				else
			if (downloadType.equals("APPL_OPPTY_SCHEMA"))
				return new ApplicantOpportunitySchemaURL(opportunityKey);
			else
				if (downloadType.equals("AGENCY_OPPTY_SCHEMA"))
			return new AgencyOpportunitySchemaURL(opportunityKey);
			else return new OpportunitySchemaURL(opportunityKey);
		} catch (IllegalArgumentException iae1) {}
		return null;
	}


}
