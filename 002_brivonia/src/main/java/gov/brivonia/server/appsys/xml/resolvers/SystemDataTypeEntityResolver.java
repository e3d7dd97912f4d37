/*
 * Maps schema system ids that parse as system data type version schema URLs to the stored schema
 * for that version, the same way the form resolver does. The id is parsed, its version key goes to
 * the SystemDataTypeDAO, and the schema's InputSource is returned; ids the URL class rejects with
 * IllegalArgumentException yield null.
 */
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
	
	public SystemDataTypeEntityResolver() {}

	public SystemDataTypeEntityResolver(SystemDataTypeDAO localSystemDataTypeDAO) {
		this.localSystemDataTypeDAO = localSystemDataTypeDAO;
	}
	SystemDataTypeDAO localSystemDataTypeDAO = null;
	/**
	 * Uses SystemDataTypeDAOFactory only while no DAO has been injected by constructor or setter;
	 * the fetched DAO then stays in the field for later calls.
	 */
	public SystemDataTypeDAO getSystemDataTypeDAO(){					
		if(localSystemDataTypeDAO == null){
			localSystemDataTypeDAO = SystemDataTypeDAOFactory.getSystemDataTypeDAO();
		}
		return localSystemDataTypeDAO;
	}

	public void setSystemDataTypeDAO(SystemDataTypeDAO formDAO){
		localSystemDataTypeDAO=formDAO;
	}
	
	public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
		try{
			SystemDataTypeVersionKeyed fvNS = new SystemDataTypeVersionSchemaURL(systemId);
			SystemDataTypeVersionSchema fvSchema = getSystemDataTypeDAO().getSystemDataTypeVersionSchema(fvNS.getSystemDataTypeVersionKey());
			return fvSchema.getInputSource();
		}//exception means that the systemId isn't a SystemDataTypeVersionSchemaURL.
		catch(IllegalArgumentException iae){
			return null;		
		}
	}
}
