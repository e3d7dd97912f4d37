package gov.brivonia.server.xml;

import java.util.List;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;

/**
 * A JAXP URIResolver implementation that chains a number of
 * URIResolver objects for resolving URIs.
 * Method calls to resolve(...) will cause this object to iterate
 * through each URIResolver, returning that Source once the first
 * valid Source is returned.
 * <br />
 * This object is constructed with a List or an array of URIResolver objects.
 */
public class ChainURIResolver implements URIResolver {
	private URIResolver[] resolvers;

	/**
	 * Creates a new instance of ChainURIResolver from a List object.
	 * This creates a new array containing each URIResolver in the List.
	 * <br />
	 * Any modifications to the initializing List WILL NOT be reflected
	 * by this object.
	 */
	public ChainURIResolver(List entityResolvers) {
		// toArray copies, so later List changes are not seen. A non-URIResolver element throws
		// ArrayStoreException.
		this.resolvers = (URIResolver[])entityResolvers.toArray(new URIResolver[0]);
	}

	/**
	 * Creates a new instance of ChainURIResolver using an array of
	 * URIResolver objects.
	 * <br />
	 * Changes to the URIResolver[] after this object is constructed
	 * WILL be reflected in this object behavior.
	 */
	public ChainURIResolver(URIResolver[] entityResolvers) {
		// The array is kept by reference, not copied.
		this.resolvers = entityResolvers;
	}

	/**
	 * Called by the processor when it encounters an xsl:include,
	 * xsl:import, or document() function.
	 * <br />
	 * This method will iterate through each URIResolver provided by
	 * this object, and returning a Source via calls to resolve(...)
	 * on those delegate objects.
	 * <br />
	 * The first valid Source (not null) is returned by this method.
	 * If the method returns <em>null</em>, the processor will use its
	 * default URI resolution.
	 */
	public Source resolve(String href, String base)
			throws TransformerException {
		Source src = null;
		// The first non-null Source in array order wins. A TransformerException from any resolver
		// ends the chain.
		for (int i=0; i < this.resolvers.length && src == null; i++)
			src = this.resolvers[i].resolve(href, base);
		// Null, including for an empty array, leaves resolution to the processor. Unlike
		// ChainEntityResolver, nothing is logged.
		return src;
	}

}
