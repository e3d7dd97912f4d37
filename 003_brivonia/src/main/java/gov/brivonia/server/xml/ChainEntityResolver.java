package gov.brivonia.server.xml;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A SAX EntityResolver implementation that chains a number of 
 * EntityResolver objects for resolving entities within a Document.
 * Method calls to resolveEntity(...) will cause this object to iterate
 * through each EntityResolver, returning that InputSource once the first
 * valid InputSource is returned.
 * <br />
 * This object is constructed with a List or an array of EntityResolver objects.
 */
public class ChainEntityResolver implements EntityResolver {
	private static Logger _log = Logger.getLogger(ChainEntityResolver.class);
	private EntityResolver[] resolvers;
	
	/**
	 * Creates a new instance of ChainEntityResolver from a List object.
	 * This creates a new array containing each EntityResolver in the List.
	 * <br />
	 * Any modifications to the initializing List WILL NOT be reflected
	 * by this object.
	 */
	public ChainEntityResolver(List entityResolvers) {
		// toArray copies into a new array, so later changes to the List are not seen. An element
		// that is not an EntityResolver throws ArrayStoreException here.
		this.resolvers = (EntityResolver[])entityResolvers.toArray(new EntityResolver[0]);
	}
	
	/**
	 * Creates a new instance of ChainEntityResolver using an array of
	 * EntityResolver objects.
	 * <br />
	 * Changes to the EntityResolver[] after this object is constructed
	 * WILL be reflected in this object behavior.
	 */
	public ChainEntityResolver(EntityResolver[] entityResolvers) {
		// The array is kept as given, not copied.
		this.resolvers = entityResolvers;
	}
	
	/**
	 * Allows applications to map references to external entities into
	 * input sources, or tell the parser it should use conventional URI
	 * resolution.
	 * <br />
	 * This method will iterate through each EntityResolver provided by 
	 * this object, and returning an InputSource via calls to resolveEntity(...)
	 * on those delegate objects.
	 * <br />
	 * The first valid InputSource (not null) is returned by this method.
	 * If the method returns <em>null</em>, the parser will use the
	 * system identifier provided in the XML document.
	 */
	public InputSource resolveEntity(String publicId, String systemId)
			throws SAXException, IOException {
		InputSource is = null;
		// Resolvers are asked in array order and the first non-null InputSource wins; later
		// resolvers are not called. An exception from any resolver ends the chain. An empty array
		// yields null.
		for (int i=0; i < this.resolvers.length && is == null; i++)
			is = this.resolvers[i].resolveEntity(publicId, systemId);
		if (is == null) {
			// A warning is logged on every unresolved entity, listing each resolver by its
			// toString().
			_log.warn("Failed to resolve Entity " +
				"(PublicId=\"" + publicId + "\" SystemId=\"" + systemId + "\") " +
				"using Resolvers " + Arrays.asList(this.resolvers));
		}
		return is;
	}

}
