/*
 * Answers form version schema URLs with a schema built in memory rather than fetched, so
 * references to form schemas resolve without loading their stored definitions. FormURIFactory
 * classifies the system id, and only the form version schema URL case produces a source.
 */
package gov.brivonia.server.appsys.xml.resolvers;

import gov.brivonia.server.appsys.uri.FormURIFactory;
import gov.brivonia.server.appsys.uri.FormVersionNamespaceURI;
import gov.brivonia.server.appsys.uri.FormVersionSchemaURL;
import gov.brivonia.server.appsys.uri.GgURI;

import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class GgBlankFormSchemaEntityResolver implements EntityResolver {
    
    private FormURIFactory formURIfact = new FormURIFactory();
    
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
        GgURI formUri = formURIfact.getFormURI(systemId);
        // The instanceof test also rejects null, so ids for which FormURIFactory returns null or a
        // different URI type fall through to the null return.
        if(formUri != null && formUri instanceof FormVersionSchemaURL) {
            FormVersionSchemaURL fXsdUrl = (FormVersionSchemaURL) formUri;
            //  Resolve to an empty schema whose target namespace is the
            //  form version's namespace.
            String schemaString = "<xs:schema "
                                  + "xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" "
                                  + "targetNamespace=\""
                                  + new FormVersionNamespaceURI(fXsdUrl.getFormVersionKey()) + "\">"
                                  + "</xs:schema>";
            return new InputSource(new StringReader(schemaString));
        }
        return null;
    }
}
