package gov.brivonia.server.appsys.xml.resolvers;

import gov.brivonia.server.appsys.forms.FormVersionKeyed;
import gov.brivonia.server.appsys.forms.FormVersionSchema;
import gov.brivonia.server.appsys.uri.FormVersionSchemaURL;
import gov.brivonia.server.dao.appsys.FormDAO;
import gov.brivonia.server.dao.appsys.FormDAOFactory;

import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class gets used to help the XML DOM/SAX parsers correctly read a local datatype
 * from system of record.
 */
public class FormEntityResolver implements EntityResolver {

	public FormEntityResolver() {
	}

	public FormEntityResolver(FormDAO localFormDAO) {
		this.localFormDAO = localFormDAO;
	}
	FormDAO localFormDAO = null;

	/**
	 *  Getter for property formDAO.
	 * @return Value of property formDAO.
	 */
	public FormDAO getFormDAO() {
		// The DAO comes from the factory only on first use. An instance built with the no-argument
		// constructor, or after setFormDAO(null), therefore falls back to the factory default.
		if (localFormDAO == null) {
			localFormDAO = FormDAOFactory.getFormDAO();
		}
		return localFormDAO;
	}

	/**
	 *  Setter for property formDAO.
	 * @param formDAO New value of property formDAO.
	 */
	public void setFormDAO(FormDAO formDAO) {
		this.localFormDAO = formDAO;
	}

	/**
	 * Resolve external document references when processing by SAX or DOM parser.
	 *
	 *@param publicId  The public identifier of the external entity, or <code>null</code> if none was supplied.
	 *@param systemId  The possibly relative URL (or URI) of the external entity.
	 *@return A new input source for reading the entity, or <code>null</code> if this resolver does not know of an alternate way to resolve the entity.
	 *@exception SAXException    Caller should either retrow or convert to pass on to SAX parser (the normal behaviour
	 *      of the entity resolver interface).
	 *@exception IOException  If a general error occurrs.
	 */
	public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
		// An IllegalArgumentException from parsing the systemId or from the lookup returns null.
		// That tells the parser to use its default resolution for this entity.
		try {
			FormVersionKeyed fvNS = new FormVersionSchemaURL(systemId);
			FormVersionSchema fvSchema = getFormDAO().getFormVersionSchema(fvNS.getFormVersionKey());

			return fvSchema.getInputSource();
		} catch (IllegalArgumentException iae) {
			return null;
		}
	}
}
