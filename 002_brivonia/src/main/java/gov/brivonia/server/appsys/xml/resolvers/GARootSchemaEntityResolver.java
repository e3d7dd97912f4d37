/*
 * Redirects applicant root schema locations to the one schema supplied by an XMLSchemaProvider. A
 * system id matches if it equals the applicant meta grant application URL or starts with the
 * applicant opportunity schema URL prefix; any other id, including null, gets null.
 */
package gov.brivonia.server.appsys.xml.resolvers;

import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.uri.ApplicantMetaGrantApplicationSchemaURL;
import gov.brivonia.server.appsys.uri.ApplicantOpportunitySchemaURL;
import gov.brivonia.server.xml.XMLSchemaProvider;

import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class GARootSchemaEntityResolver implements EntityResolver {
	
	private static String APPL_MGA_URL = ApplicantMetaGrantApplicationSchemaURL.getApplicantURL().toString();
	private static String APPL_OPP_URL_START = null;
	{
		// Derive the common prefix of applicant opportunity schema URLs from a sample key
		OpportunityKey oppKey = new OpportunityKey("OPP","10.001","CID1");
		ApplicantOpportunitySchemaURL applOppURL = new ApplicantOpportunitySchemaURL(oppKey);
		String oppUrlStr = applOppURL.toString();
		// Runs on each construction and recomputes this shared static: the sample URL loses as
		// many trailing characters as the sample key's text plus four, leaving the prefix common
		// to opportunity schema URLs.
		APPL_OPP_URL_START = oppUrlStr.substring(0,oppUrlStr.length() - oppKey.toString().length() - 4);
	}
	private XMLSchemaProvider schema;

	public GARootSchemaEntityResolver(XMLSchemaProvider schema) {
		this.schema = schema;
	}
	public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
		if (systemId == null) 
			return null;
		if ((APPL_MGA_URL.equals(systemId)) || (systemId.startsWith(APPL_OPP_URL_START)))
			return schema.getSchemaInputSource();
		return null;
	}
}
