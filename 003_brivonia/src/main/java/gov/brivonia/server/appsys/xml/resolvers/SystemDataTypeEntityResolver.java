package gov.brivonia.server.appsys.xml.resolvers;

import gov.brivonia.server.appsys.systypes.SystemDataTypeVersionKeyed;
import gov.brivonia.server.appsys.systypes.SystemDataTypeVersionSchema;
import gov.brivonia.server.appsys.uri.SystemDataTypeVersionSchemaURL;
import gov.brivonia.server.dao.appsys.SystemDataTypeDAO;
import gov.brivonia.server.dao.appsys.SystemDataTypeDAOFactory;

import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SystemDataTypeEntityResolver implements EntityResolver {

	public SystemDataTypeEntityResolver() {
	}

	public SystemDataTypeEntityResolver(SystemDataTypeDAO localSystemDataTypeDAO) {
		this.localSystemDataTypeDAO = localSystemDataTypeDAO;
	}
	SystemDataTypeDAO localSystemDataTypeDAO = null;

	/**
	 *  Getter for property systemDataTypeDAO.
	 * @return Value of property systemDataTypeDAO.
	 */
	public SystemDataTypeDAO getSystemDataTypeDAO() {
		// The DAO comes from the factory only on first use. An instance built with the no-argument
		// constructor, or after setSystemDataTypeDAO(null), therefore falls back to the factory
		// default.
		if (localSystemDataTypeDAO == null) {
			localSystemDataTypeDAO = SystemDataTypeDAOFactory.getSystemDataTypeDAO();
		}
		return localSystemDataTypeDAO;
	}

	/**
	 *  Setter for property systemDataTypeDAO.
	 * @param formDAO New value of property systemDataTypeDAO.
	 */
	public void setSystemDataTypeDAO(SystemDataTypeDAO formDAO) {
		this.localSystemDataTypeDAO = formDAO;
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
		// An IllegalArgumentException from parsing the systemId as a data type version schema URL,
		// or from the lookup, returns null. That tells the parser to use its default resolution
		// for this entity.
		try {
			SystemDataTypeVersionKeyed fvNS = new SystemDataTypeVersionSchemaURL(systemId);
			SystemDataTypeVersionSchema fvSchema = getSystemDataTypeDAO().getSystemDataTypeVersionSchema(fvNS.getSystemDataTypeVersionKey());

			return fvSchema.getInputSource();
		} catch (IllegalArgumentException iae) {
			return null;
		}
	}
}
