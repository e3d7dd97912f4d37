/*
 * Answers lookups for form-version schema URLs with a generated, empty schema that declares only
 * the matching target namespace, so the parser can accept references to such schemas without
 * fetching them. Any other system ID gets null, which under the SAX EntityResolver contract leaves
 * that ID to the parser or to another resolver.
 */
package gov.brivonia.server.appsys.xml.resolvers;

import gov.brivonia.server.appsys.uri.FormURIFactory;
import gov.brivonia.server.appsys.uri.FormVersionNamespaceURI;
import gov.brivonia.server.appsys.uri.FormVersionSchemaURL;

import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class GgBlankFormSchemaEntityResolver implements
        org.xml.sax.EntityResolver {

    /**
     * FormURIFactory used to extract the fV ID from systemIDs of form schemas.
     */
    private FormURIFactory formURIfact;

    /**
     * Default Constructor.  Instantiate enclosed objects.
     */
    public GgBlankFormSchemaEntityResolver() {
        formURIfact = new FormURIFactory();
    }

    /* (non-Javadoc)
     * @see org.xml.sax.EntityResolver#resolveEntity(java.lang.String, java.lang.String)
     */
    public InputSource resolveEntity(String publicId, String systemId)
            throws SAXException, IOException {
        // A system ID that the factory does not map to a URI, or maps to a different GgURI
        // subtype, ends in the null return below.
        gov.brivonia.server.appsys.uri.GgURI formUri =
            formURIfact.getFormURI(systemId);
        if ((formUri != null) &&
                (formUri instanceof FormVersionSchemaURL)) {
            FormVersionSchemaURL fXsdUrl =
                (FormVersionSchemaURL)formUri;
            StringBuffer bodyOfNewInputSource = new StringBuffer();
            // The result is an xs:schema element that declares no components. Its targetNamespace
            // is the string form of a FormVersionNamespaceURI built from the URL's form-version
            // key.
            bodyOfNewInputSource.append("<xs:schema xmlns:xs=\"")
                .append("http://www.w3.org/2001/XMLSchema")
                .append("\" targetNamespace=\"")
                .append(new FormVersionNamespaceURI(fXsdUrl.getFormVersionKey()))
                .append("\"></xs:schema>");
            return new InputSource(new StringReader(
                    bodyOfNewInputSource.toString()));
        }else {
            return null;
        }
    }
}
