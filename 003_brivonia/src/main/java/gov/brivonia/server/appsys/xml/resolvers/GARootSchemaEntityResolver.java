/*
 * Lets an XML parser resolve the applicant meta grant application schema URL, and any system id
 * under the applicant opportunity schema URL prefix, to the one schema supplied by the given
 * XMLSchemaProvider. Every other system id gets null, so the parser falls back to its default
 * resolution.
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

  private XMLSchemaProvider schema;

  public GARootSchemaEntityResolver(XMLSchemaProvider schema) {
    // derive the common prefix of applicant opportunity schema URLs from a sample key
    OpportunityKey oppKey = new OpportunityKey("OPP", "10.001", "CID1");
    ApplicantOpportunitySchemaURL applOppURL = new ApplicantOpportunitySchemaURL(oppKey);
    String oppUrlStr = applOppURL.toString();
    // Keeps the sample URL minus the sample key's text and four more trailing characters. This
    // static prefix is shared by all instances and is rewritten each time one is constructed.
    APPL_OPP_URL_START = oppUrlStr.substring(0, oppUrlStr.length() - oppKey.toString().length() - 4);
    this.schema = schema;
  }

  public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
    if (systemId == null) {
      return null;
    } else if (APPL_MGA_URL.equals(systemId) || systemId.startsWith(APPL_OPP_URL_START)) {
      return schema.getSchemaInputSource();
    }
    return null;
  }
}
