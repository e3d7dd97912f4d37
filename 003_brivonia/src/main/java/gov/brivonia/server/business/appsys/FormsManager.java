package gov.brivonia.server.business.appsys;

import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.forms.FormVersion;
import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.forms.FormVersionProcessingDialect;
import gov.brivonia.server.appsys.forms.FormVersionPublicationDialect;
import gov.brivonia.server.appsys.forms.FormVersionRenderer;
import gov.brivonia.server.appsys.forms.FormVersionSampleXML;
import gov.brivonia.server.appsys.forms.FormVersionSchema;
import gov.brivonia.server.appsys.forms.FullFormVersion;
import gov.brivonia.server.appsys.forms.XFDL22FormVersionPublicationDialect;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.FormDAO;
import gov.brivonia.server.dao.application.TFormDAO;
import gov.brivonia.server.dao.application.TFormDialectDAO;
import gov.brivonia.server.security.Agency;
import gov.brivonia.server.valueObject.forms.TForm;
import gov.brivonia.server.valueObject.forms.TFormDialect;
import gov.brivonia.server.valueObject.forms.TFormDialectPK;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Forms manager
 */
public class FormsManager {
	
	/**
	 * A static logger, resolved once when this class is initialized and shared by every instance.
	 */
	private static Logger _log =
			Logger.getLogger(FormsManager.formsManagerClass == null ? (
					FormsManager.formsManagerClass =  loadClass("gov.brivonia.server.business.appsys.FormsManager")
			) : FormsManager.formsManagerClass);
	
	 /**
	  * Each instance takes the factory when it is constructed. The protected getters below ask it
	  * for a fresh DAO reference on every call.
	  */
	 private DAOFactory daoFactory = DAOFactory.getDAOFactory();

	// Cached class reference for the logger
	static Class formsManagerClass;
	
    /**
     * Obtain the renderer (stylesheet) associated with the version denoted by form-version.
     * @param formVersion is the unique <formFamily, formId, formVersion> identification.
     * @return the renderer for the form version.
     */
    public FormVersionRenderer getFormRenderer(FormVersionKey formVersion) {
        if (_log.isDebugEnabled())
            _log.debug("Getting renderer for form : " + formVersion);
        // Redundant initialization to zero. Yet it is just cleaner to do it like this... :-).
        byte[] bytes = new byte[0];
        // The row fetched is the one with formVersion's form name and version.
     	// A missing row is not turned into null here: dereferencing tform then throws
     	// NullPointerException.
     	TForm tform = getTFormDAO().findByFormNameAndVersion(formVersion.getFormName(), formVersion.getVersion());
     	bytes = tform.getRenderer();
        return new FormVersionRenderer(formVersion, bytes);
    }

    /**
     * Obtain the schema associated with the version denoted by form-version.
     * @param formVersion
     * @return the formVersionSchema for the form version.
     */
    public FormVersionSchema getFormSchema(FormVersionKey formVersion) {
        if (_log.isDebugEnabled())
            _log.debug("Getting schema for " + formVersion);
        // Redundant initialization to zero. Yet it is just cleaner to do it like this :-).
        byte[] bytes = new byte[0];
     	TForm tform = getTFormDAO().findByFormNameAndVersion(formVersion.getFormName(), formVersion.getVersion());
     	bytes = tform.getSchemaForm();
        return new FormVersionSchema(formVersion, bytes);
    }

    /**
     * Obtain the sample XML associated with the version denoted by formVersion.
     * @param formVersion
     * @return the sample XML for the form version.
     */
    public FormVersionSampleXML getSampleXml(FormVersionKey formVersion) {
        if (_log.isDebugEnabled())
            _log.debug(
                "Getting the form with data for " + formVersion);
        // Redundant initialization to zero. Yet it is just cleaner to do it like this :-).
        byte[] bytes = new byte[0];
     	TForm tform = getTFormDAO().findByFormNameAndVersion(formVersion.getFormName(), formVersion.getVersion());
     	bytes = tform.getSampleXml();
        // The wrapper carries the XML root from the same row as the sample bytes.
        return new FormVersionSampleXML(formVersion, tform.getXmlRoot(), bytes);
    }

    /**
     * Obtains the publication dialect associated the the version denoted by formVersion.
     * @param formVersion
     * @param dialect
     * @return null if the dialect information is not found.
     */
    public FormVersionPublicationDialect getPublicationDialect(FormVersionKey formVersion, Dialect dialect) {
        if (_log.isDebugEnabled())
            _log.debug("Getting publication dialects for " + formVersion);
        // Every dialect lookup in this class uses the id of formVersion's form row and keys on the
        // dialect's name. A null dialect therefore throws before the dialect lookup happens.
        long formId = getTFormDAO().findByFormNameAndVersion(formVersion.getFormName(), formVersion.getVersion()).getFormID();
     	TFormDialect tFormDialect = getTFormDialectDAO().getTFormDialectById(new TFormDialectPK(new Long(formId), dialect
                    .getName()), false);
        // A missing dialect row gives null before the dialect type is checked. So an unsupported
        // dialect with no row returns null instead of throwing.
        if (tFormDialect == null) {
            _log.error("Failed to retrieve Dialect information for : " + dialect.getName());
            return null;
        }
        // Dialects are compared by reference. Only the shared constant matches, and an equal but
        // distinct instance falls through to the exception.
        if(dialect == Dialect.XFDL22_DIALECT) {
        	return new XFDL22FormVersionPublicationDialect(formVersion, tFormDialect.getPages());
        } else if (dialect == Dialect.XFDL23_DIALECT) {
        	// TODO: Do something about XFDL 2.3
        	byte[] bytes = new byte[0];
        	// XFDL 2.3 and every other dialect throw UnsupportedOperationException. Only XFDL 2.2
        	// produces a result.
        	throw new UnsupportedOperationException("System does not support XFDL 2.3!");
        } 
        throw new UnsupportedOperationException("System only supports XFDL 2.2!");
    }
    
    
    /**
     * Obtains the publication dialects associated with the versions denoted by formVersions.
     * @param formVersions
     * @param dialect
     * @return null if the dialect information is not found for any of the versions.
     */
    public List getPublicationDialect(List formVersions, Dialect dialect) {
        // Results follow the input order, one per key. If any key's dialect row is missing, the
        // partial list is discarded and null is returned. An empty input gives an empty list,
        // while a null input throws at iterator().
        ArrayList pDialectList = new ArrayList();

        byte[] bytes = new byte[0];
        
        
        Iterator iter = formVersions.iterator();
        // The DAO is fetched once and reused for every key.
        TFormDialectDAO tFormDialectDao = getTFormDialectDAO();
        
        while (iter.hasNext()){
	        // Each element must be a FormVersionKey, or the cast throws ClassCastException.
	        FormVersionKey formVersionKey = (FormVersionKey) iter.next();
	        
	        if (_log.isDebugEnabled())
	            _log.debug("Getting the getPublicationDialect for : "   + formVersionKey );
	        long formId = getTFormDAO().findByFormNameAndVersion(formVersionKey.getFormName(), formVersionKey.getVersion()).getFormID();
	     	TFormDialect tFormDialect = tFormDialectDao.getTFormDialectById(new TFormDialectPK(new Long(formId), dialect
	                    .getName()), false);
	        if (tFormDialect == null) {
	            _log.error("Failed to retrieve Dialect information for : " + dialect.getName());
	            return null;
	        }
	        if(dialect == Dialect.XFDL22_DIALECT) {
	        	pDialectList.add(new XFDL22FormVersionPublicationDialect(formVersionKey, tFormDialect.getPages()));
	        } else if (dialect == Dialect.XFDL23_DIALECT) {
	          	// An unsupported dialect throws on the first key whose dialect row was found.
	          	throw new UnsupportedOperationException("System does not support XFDL 2.3!!!");
	        } else {
	        	throw new UnsupportedOperationException("System only supports XFDL 2.2!");
        }        
              
        }
        return pDialectList;
    }

	/**
	 * Obtains the complete form with data.
	 * @param formVersion
	 * @return the formWithData for the formVersion.
	 */
	public FullFormVersion getFormWithData(FormVersionKey formVersion) {
	    // Everything is assembled from one TForm row. The schema, renderer and sample XML all
	    // carry the same formVersion key.
	    if (_log.isDebugEnabled())
	        _log.debug("Getting the form with data for " + formVersion);
	    // Redundant initialization to zero. Yet it is just cleaner to do it like this :-).
	    byte[] bytes = new byte[0];
	    TFormDAO tformDao = getTFormDAO();
	 	TForm tform = tformDao.findByFormNameAndVersion(formVersion.getFormName(), formVersion.getVersion());
	    FormVersion fv = new FormVersion(formVersion);
	    FormVersionSchema schema = new FormVersionSchema(formVersion, tform.getSchemaForm());
	    FormVersionRenderer renderer = new FormVersionRenderer(formVersion, tform.getRenderer());
	    FormVersionSampleXML sampleXml = new FormVersionSampleXML(formVersion, tform.getXmlRoot(), tform.getSampleXml());
	    fv.setDescription(tform.getDescription());
	    fv.setFormId(tform.getFormID());
	    fv.setXmlRoot(tform.getXmlRoot());
	    // The expiration date is always left unset by this method.
	    fv.setExpirationDate(null);
	    fv.setActive(tform.getActive());
	    // The Agency carries only the owning agency name taken from the row.
	    Agency agency = new Agency();
	    agency.setName(tform.getOwningAgency());
	    fv.setOwningAgency(agency);
	    FullFormVersion everything = new FullFormVersion(fv, schema, renderer, sampleXml);
	    return everything;
	}
	
	/**
	 * Obtains the processor of a FormVersion.
	 * @param formVersion is the form version unique identifier.
	 * @param dialect is the dialect of the processor
	 * @return the processor of the form version. Note that the method will return null if the formVersion is not available in the given dialect.
	 */
	public FormVersionProcessingDialect getProcessor(FormVersionKey formVersion, Dialect dialect) {
		// This follows the same rules as getPublicationDialect: a missing row gives null, and only
		// XFDL 2.2 returns a processor. A null dialect prints in the debug line but throws at
		// getName().
		if (_log.isDebugEnabled())
			_log.debug("Getting processor for " + formVersion + " and dialect " + dialect);
	    long formId = getTFormDAO().findByFormNameAndVersion(formVersion.getFormName(), formVersion.getVersion()).getFormID();
		TFormDialect tFormDialect = getTFormDialectDAO().getTFormDialectById(new TFormDialectPK(new Long(formId), dialect.getName()), false);
		if (tFormDialect == null) {
			_log.error("Failed to retrieve Dialect information for : " + dialect.getName());
			return null;
		}
		if(dialect == Dialect.XFDL22_DIALECT) {
			return new FormVersionProcessingDialect(formVersion, dialect, tFormDialect.getProcessor());
		} else if (dialect == Dialect.XFDL23_DIALECT) {
			byte[] bytes = new byte[0];
			throw new UnsupportedOperationException("System does not support XFDL 2.3!");
		} 
		throw new UnsupportedOperationException("System only supports XFDL 2.2!");
	}
	
	  /**
	   * These getters are protected, so a subclass can override them to supply other DAOs.
	   */
	  protected FormDAO getFormDAO() {
	        return daoFactory.getFormDAO();
	    }
	  
	  protected TFormDAO getTFormDAO() {
	        return daoFactory.getTFormDAO();
	    }
	  
	  protected TFormDialectDAO getTFormDialectDAO() {
	        return daoFactory.getTFormDialectDAO();
	    }
    
	  /**
	   * Wraps the checked exception in an Error so that the static logger initializer can call
	   * this method.
	   */
	  static Class loadClass(String className) {
	        try {
	            return Class.forName(className);
	        } catch (ClassNotFoundException e) {
	            throw new NoClassDefFoundError(e.getMessage());
	        }
	    }
}
