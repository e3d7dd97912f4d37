package gov.brivonia.server.appsys.uri;

import org.jdom.Namespace;

/**
 * Abstract JDOM xml Namespace URI.
 * @see GgURI
 */
public abstract class GgNamespaceURI
    extends GgURI
{
    protected GgNamespaceURI() {}

    public GgNamespaceURI(String uri)
    throws IllegalArgumentException 
    {
        super(uri);
    }

    /**
     * Empty base, so a subclass's base is exactly its configured path.
     */
    public String getBase(){	return "";  }
    
    /**
     * Used as the JDOM prefix in getNamespace.
     */
    public abstract String getNamespacePrefix();

    /** Builds the JDOM namespace from the prefix and this URI. */
    public Namespace getNamespace ()
    {
        return Namespace.getNamespace(getNamespacePrefix(), toString());
    }

}
