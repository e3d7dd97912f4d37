/*
 * Rejects every reference it is asked to resolve: resolveEntity never returns. The exception it
 * throws carries the public and system IDs, and its message points to the configured public root
 * URL. Placed last in a resolver chain, it makes any system ID that the earlier resolvers did not
 * handle fail the parse.
 */
package gov.brivonia.server.appsys.xml.resolvers;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Resolve all EntityResolver requests by throwing a SAXParseException.
 *
 */
public class GgErroringResolver implements EntityResolver {

    /* (non-Javadoc)
     * @see org.xml.sax.EntityResolver#resolveEntity(java.lang.String, java.lang.String)
     */
    public InputSource resolveEntity(String publicId, String systemId)
            throws SAXException, IOException {
        // Line and column are passed as 0 because this method has no document position to report.
        // PUBLICROOTURL is read from SystemConfiguration each time the method runs.
        throw new SAXParseException(new StringBuffer().append("The System Id \"")
                .append(systemId)
                .append("\" is unrecognized by Grants.gov.  ")
                .append("In your xsi:schemaLocation attributes, please reference public ")
                .append("Grants.gov schema URL's (beginning with ")
                .append(SystemConfiguration.getString("PUBLICROOTURL"))
                .append("); ")
                .append("or refrain from using xsi:schemaLocation references within ")
                .append("the body of your XML.").toString(),
                publicId, systemId, 0, 0);
    }

}
