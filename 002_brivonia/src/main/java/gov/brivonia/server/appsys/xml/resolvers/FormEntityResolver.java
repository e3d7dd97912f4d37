/*
 * Maps schema system ids that parse as form version schema URLs to the stored schema for that form
 * version. The id is parsed, its form version key is looked up through the FormDAO, and the
 * resulting schema's InputSource goes back to the parser.
 */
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
 * An implementation of EntityResolver which attempts to resolve System URLs
 * for form version schemas through the FormDAO.
 * 
 */
public class FormEntityResolver implements EntityResolver {
	public FormEntityResolver() {}

	public FormEntityResolver(FormDAO localFormDAO) {
		this.localFormDAO = localFormDAO;
	}
	FormDAO localFormDAO = null;
	
	/**
	 * Falls back to FormDAOFactory only while no DAO has been injected; the fetched DAO is then
	 * kept in the field and reused by later calls.
	 */
	public FormDAO getFormDAO(){					
		if(localFormDAO == null){
			localFormDAO = FormDAOFactory.getFormDAO();
		}
		return localFormDAO;
	}

	public void setFormDAO(FormDAO formDAO){
		localFormDAO=formDAO;
	}
	
	public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
		try{
			FormVersionKeyed fvNS = new FormVersionSchemaURL(systemId);
			FormVersionSchema fvSchema = getFormDAO().getFormVersionSchema(fvNS.getFormVersionKey());
			return fvSchema.getInputSource();
		}//exception means that the systemId isn't a FormVersionSchemaURL.
		catch(IllegalArgumentException iae){
			return null;		
		}
	}
}
