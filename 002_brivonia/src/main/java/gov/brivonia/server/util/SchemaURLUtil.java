/*
 * Builds and parses public opportunity URLs from path fragments held in system configuration.
 * Every fragment is read from SystemConfiguration once, when the class loads, so a configuration
 * change is only seen after the class is loaded again. createOpportunitySchemaURL joins the root
 * URL, the fragments and an opportunity's full name. getOpportunityURI goes the other way: it
 * picks a URL wrapper type by which fragment the given string contains. Both methods log the
 * result and catch their own exceptions instead of throwing them.
 */
package gov.brivonia.server.util;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.uri.AgencyOpportunitySchemaURL;
import gov.brivonia.server.appsys.uri.ApplicantOpportunitySchemaURL;
import gov.brivonia.server.appsys.uri.GgURI;
import gov.brivonia.server.appsys.uri.OpportunityInstructionsURL;
import gov.brivonia.server.appsys.uri.OpportunityPackageURL;
import gov.brivonia.server.appsys.xml.validation.schemas.OpportunitySchemaType;
import gov.brivonia.server.business.appsys.OppDownloadManager;

import org.apache.log4j.Logger;

public class SchemaURLUtil {

	private static final String CLASSNAME = SchemaURLUtil.class.getName();
	private static final Logger log = Logger.getLogger( CLASSNAME );
	private static final String PUBLIC_ROOT_URL_KEY = "PUBLICROOTURL";
	private static final String OPPORTUNITY_SCHEMA_PATH_KEY = "OPPSCHEMAPATH";
	private static final String SCHEMA_EXTENSION_KEY = "FORMSCHEMAEXTENSION";
	private static final String AGENCY_SCHEMA_PATH_KEY = "AGENCY_SCHEMA_PATH";
	private static final String APPLICANT_SCHEMA_PATH_KEY = "APPLICANT_SCHEMA_PATH";
	private static final String OPP_PACKAGE_PATH_KEY = "OPPPACKAGEPATH";
	private static final String OPP_INSTRUCTIONS_PATH_KEY = "OPPINSTRUCTIONSPATH";

	/**
	 * These values are fixed when the class is initialized. getOpportunityURI matches them as
	 * substrings, so they must keep matching the fragments that createOpportunitySchemaURL
	 * appends.
	 */
	private static final String ROOT_URL = SystemConfiguration.getString(PUBLIC_ROOT_URL_KEY);
	private static final String OPPORTUNITY_SCHEMA_PATH = SystemConfiguration.getString( OPPORTUNITY_SCHEMA_PATH_KEY );
	private static final String SCHEMA_EXTENSION = SystemConfiguration.getString(SCHEMA_EXTENSION_KEY);
	private static final String AGENCY_SCHEMA_PATH = SystemConfiguration.getString(AGENCY_SCHEMA_PATH_KEY);
	private static final String APPLICANT_SCHEMA_PATH = SystemConfiguration.getString(APPLICANT_SCHEMA_PATH_KEY);
	private static final String OPP_PACKAGE_PATH = SystemConfiguration.getString(OPP_PACKAGE_PATH_KEY);
	private static final String OPP_PACKAGE_EXT = ".pdf";
	private static final String OPP_INSTRUCTIONS_PATH = SystemConfiguration.getString(OPP_INSTRUCTIONS_PATH_KEY);
	private static final String OPP_INSTRUCTIONS_SUFFIX = "-instructions.";
	
	public static final int OPP_SCHEMA_TYPE_AGENCY = 1;
	public static final int OPP_SCHEMA_TYPE_APPLICANT = 2;
	
	private SchemaURLUtil() {
		super();
	}
	
	public static String getURLType(String url) {
		String urlType = null;
		// TODO: need to determine how we are going to do this ...
		
		
		
		
		
		log.debug("url type: " + urlType);
		return urlType;
	}
	
	/**
	 * Returns null when the string is null, when it contains none of the known fragments, or when
	 * it holds the schema path without the agency or applicant path. The first two cases are
	 * logged at debug level.
	 */
	public static GgURI getOpportunityURI( String url ) {
		GgURI ggURI = null;
		int index = -1;
		try {
			// The schema path is tested first, so a URL that also contains the package or
			// instructions path is still treated as a schema URL. Agency is tested before
			// applicant in the same way.
			if( (index = url.indexOf(OPPORTUNITY_SCHEMA_PATH)) != -1 ) {
				if( (index = url.indexOf(AGENCY_SCHEMA_PATH)) != -1 ) {
					ggURI = new AgencyOpportunitySchemaURL(url);
					
				} else if( (index = url.indexOf(APPLICANT_SCHEMA_PATH)) != -1) {
					ggURI = new ApplicantOpportunitySchemaURL(url);
					
				}
				
			} else if((index = url.indexOf(OPP_PACKAGE_PATH)) != -1 ) {
				ggURI = new OpportunityPackageURL(url);
				
			} else if((index = url.indexOf(OPP_INSTRUCTIONS_PATH)) != -1 ) {
				ggURI = new OpportunityInstructionsURL(url);
				
			} else {
				throw new Exception("url not recognized ...");
				
			}
			
		} catch(Exception e) {
			log.debug("URL passed [" + url + "] doesn't represent a valid Opportunity url "
					+ "Exception Error " + e.getMessage());
		}
		
		return ggURI;
	}
	
	/**
	 * For the agency type the result is ROOT_URL + OPPORTUNITY_SCHEMA_PATH + AGENCY_SCHEMA_PATH +
	 * full name + SCHEMA_EXTENSION. The package type instead ends in the full name plus .pdf. If
	 * any step throws, the text appended up to that point is returned.
	 */
	public static String createOpportunitySchemaURL(OpportunityKey oppKey, OpportunitySchemaType oppSchemaType) {
		
		StringBuilder url = new StringBuilder();
		try {
			url.append(ROOT_URL);
			
			switch(oppSchemaType) {
				case agency:
					url.append(OPPORTUNITY_SCHEMA_PATH).append(AGENCY_SCHEMA_PATH)
					.append(oppKey.getFullName()).append(SCHEMA_EXTENSION);
					break;
				case applicant:
					url.append(OPPORTUNITY_SCHEMA_PATH).append(APPLICANT_SCHEMA_PATH)
					.append(oppKey.getFullName()).append(SCHEMA_EXTENSION);
					break;
				case packages:
					url.append(OPP_PACKAGE_PATH).append(oppKey.getFullName())
					.append(OPP_PACKAGE_EXT);
					break;
				// Instructions URLs end in the extension stored with the opportunity's instructions.
				case instructions:
					// Unlike the other cases, this one asks OppDownloadManager for the stored
					// instructions, so each instructions URL costs a lookup. An extension of doc
					// would end the URL in the full name followed by -instructions.doc.
					url.append(OPP_INSTRUCTIONS_PATH).append(oppKey.getFullName())
					.append(OPP_INSTRUCTIONS_SUFFIX)
					.append(new OppDownloadManager().getInstructions(oppKey).getExtension());
					break;
			}
		} catch(Exception e) {
			
		}
		log.debug("returning URL: " + url);
		return url.toString();
	}
	
}
