/*
 * Loads the stored pieces of a form version and wraps them in form value objects. Every public
 * method first finds the TForm row for each key's form name and version. Renderer, schema and
 * sample XML come straight from that row, while the dialect and processor methods combine its form
 * id with the dialect name into a TFormDialectPK to read a TFormDialect row. Only the XFDL 2.2
 * dialect yields a result; others end in UnsupportedOperationException once their row is found.
 * The factory is fetched once in the constructor, and DAOs are requested through overridable
 * getters on each use.
 */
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

public class FormsManager {

  private static Logger _log = Logger.getLogger(FormsManager.class);

  //the DAO factory
  private DAOFactory daoFactory;

  /**
   * Constructor.
   */
  public FormsManager() {
    super();
    // Fetched once here, so every method of this instance uses the same factory.
    daoFactory = DAOFactory.getDAOFactory();
  }

  public FormVersionRenderer getFormRenderer(FormVersionKey formVersion) {
    if (_log.isDebugEnabled()){
      _log.debug("Getting renderer for form : "+formVersion);
    }
    // The empty array is replaced by the renderer bytes before use and serves only as an initial
    // value.
    byte[] bytesFromDb = new byte[0];
    
    //get the TForm row for this form version
    TForm tform = getTFormDAO().findByFormNameAndVersion(formVersion.getFormName(), formVersion.getVersion());
    bytesFromDb = tform.getRenderer();
    
    //build the renderer and return
    FormVersionRenderer renderer = new FormVersionRenderer(formVersion,bytesFromDb);
    return renderer;
  }

  public FormVersionSchema getFormSchema(FormVersionKey formVersion) {
    if (_log.isDebugEnabled()) {
        _log.debug("Getting schema for " + formVersion);
    }
   
    byte[] bytesFromDb = new byte[0];
    
    //get the TForm row for this form version
    TForm tform = getTFormDAO().findByFormNameAndVersion(formVersion.getFormName(), formVersion.getVersion());
    bytesFromDb = tform.getSchemaForm();
    FormVersionSchema schema = new FormVersionSchema(formVersion,bytesFromDb);
   
    return schema;
  }

  public FormVersionSampleXML getSampleXml(FormVersionKey formVersion) {
    if (_log.isDebugEnabled()) {
        _log.debug("Getting the form with data for " + formVersion);
    }      
      
    byte[] bytesFromDb = new byte[0];
    TForm tform = getTFormDAO().findByFormNameAndVersion(formVersion.getFormName(), formVersion.getVersion());
    bytesFromDb = tform.getSampleXml();
    // Unlike the renderer and schema, the sample XML wrapper also carries the row's XML root.
    FormVersionSampleXML formVersionSampleXML = new FormVersionSampleXML(formVersion,  tform.getXmlRoot(), bytesFromDb);
    return formVersionSampleXML;
  }

  public FormVersionPublicationDialect getPublicationDialect(FormVersionKey formVersion, Dialect dialect) {
    if (_log.isDebugEnabled()) {
        _log.debug("Getting publication dialects for " + formVersion);
    }
    // The form lookup happens before any dialect check, so even an unsupported dialect costs a
    // database read.
    long formId = getTFormDAO().findByFormNameAndVersion(formVersion.getFormName(), formVersion.getVersion()).getFormID();
    TFormDialect tFormDialect = getTFormDialectDAO().getTFormDialectById(new TFormDialectPK(new Long(formId),dialect.getName()), false);
    // A missing dialect row is logged and returns null rather than throwing, so for a form without
    // an XFDL 2.3 row the caller sees null, not the unsupported-operation error.
    if (tFormDialect == null){
      _log.error("Failed to retrieve Dialect information for : "+dialect.getName());
      return null;
    }
    
    // Dialects are compared by reference against the shared constants, so only those exact
    // instances match.
    if (dialect == Dialect.XFDL22_DIALECT) {
      return new XFDL22FormVersionPublicationDialect(formVersion, tFormDialect.getPages());
    }
    
    if (dialect == Dialect.XFDL23_DIALECT) {
        byte[] bindingsFromDb = new byte[0];
        throw new UnsupportedOperationException("System does not support XFDL 2.3!");
    }

    throw new UnsupportedOperationException("System only supports XFDL 2.2!");
  }

  /**
   * Processes the keys in order and collects one XFDL 2.2 publication dialect per key. An empty
   * key list returns an empty list for any dialect, since the dialect checks run only inside the
   * loop.
   */
  public List getPublicationDialect(List formVersions, Dialect dialect){
    ArrayList pDialectList = new ArrayList();
    byte[] bindingsFromDb = new byte[0];
      
    Iterator iter = formVersions.iterator();  
    TFormDialectDAO tFormDialectDao =  getTFormDialectDAO();  
    while(iter.hasNext()){
      FormVersionKey formVersionKey = (FormVersionKey)iter.next();
      if (_log.isDebugEnabled()) {
          _log.debug("Getting the getPublicationDialect for : " + formVersionKey);
      }
      // The TFormDAO is requested from the factory for each key, while the dialect DAO was fetched
      // once before the loop.
      long formId = getTFormDAO().findByFormNameAndVersion(formVersionKey.getFormName(), formVersionKey.getVersion()).getFormID();
      TFormDialect tFormDialect = tFormDialectDao.getTFormDialectById(new TFormDialectPK(new Long(formId),dialect.getName()), false);
      if (tFormDialect == null){
        _log.error("Failed to retrieve Dialect information for : " + dialect.getName());
        // One missing dialect row makes the whole call return null, discarding entries already
        // collected for earlier keys.
        return null;
      }

      if ( dialect == Dialect.XFDL22_DIALECT) {
        pDialectList.add( new XFDL22FormVersionPublicationDialect(formVersionKey, tFormDialect.getPages()));
        // Bypasses the throws below; with any other dialect, the first key whose dialect row
        // exists throws, so no partial list is returned.
        continue;
      }

      if ( dialect == Dialect.XFDL23_DIALECT) {
        throw new UnsupportedOperationException("System does not support XFDL 2.3!!!");
      }

      throw new UnsupportedOperationException("System only supports XFDL 2.2!");
    }
    return pDialectList;
  }

  /**
   * Builds everything from a single TForm lookup, so schema, renderer, sample XML and metadata all
   * reflect the same row.
   */
  public FullFormVersion getFormWithData(FormVersionKey formVersion) {
    if (_log.isDebugEnabled()) {
        _log.debug("Getting the form with data for " + formVersion);
    }       
    byte[] bytesFromDb = new byte[0];
    TFormDAO tformDao  = getTFormDAO();
    TForm tform = tformDao.findByFormNameAndVersion(formVersion.getFormName(), formVersion.getVersion());

    FormVersion fv                    = new FormVersion(formVersion);
    FormVersionSchema schema          = new FormVersionSchema(formVersion,  tform.getSchemaForm());     
    FormVersionRenderer renderer      = new FormVersionRenderer(formVersion,  tform.getRenderer());    
    FormVersionSampleXML sampleXml    = new FormVersionSampleXML(formVersion,  tform.getXmlRoot(),tform.getSampleXml());   
    
    fv.setDescription(tform.getDescription());
    fv.setFormId(tform.getFormID());
    fv.setXmlRoot(tform.getXmlRoot());
    // Expiration is left null here, whatever the row holds.
    fv.setExpirationDate(null);
    fv.setActive(tform.getActive());
    // Only the agency name is copied from the row; the Agency is otherwise default-constructed.
    Agency agency = new Agency();
    agency.setName(tform.getOwningAgency());
    fv.setOwningAgency(agency);

    FullFormVersion everything        = new FullFormVersion(fv, schema, renderer, sampleXml);
    return everything;
    
  }


  /**
   * Follows the same lookup, null and dialect rules as getPublicationDialect, but wraps the row's
   * processor bytes together with both the key and the dialect.
   */
  public FormVersionProcessingDialect getProcessor(FormVersionKey formVersion, Dialect dialect) {
    if (_log.isDebugEnabled()) {
        _log.debug("Getting processor for " + formVersion + " and dialect " + dialect);
    }
    
    long formId = getTFormDAO().findByFormNameAndVersion(formVersion.getFormName(), formVersion.getVersion()).getFormID();
   
    TFormDialect tFormDialect = getTFormDialectDAO().getTFormDialectById(new TFormDialectPK(new Long(formId),dialect.getName()), false);
    if (tFormDialect == null){
      _log.error("Failed to retrieve Dialect information for : " +dialect.getName());
      return null;
    }
    if (dialect == Dialect.XFDL22_DIALECT) {
        return new FormVersionProcessingDialect(formVersion,dialect, tFormDialect.getProcessor());
    }
    if (dialect == Dialect.XFDL23_DIALECT) {
        byte[] bindingsFromDb = new byte[0];
        throw new UnsupportedOperationException("System does not support XFDL 2.3!");
    }

    throw new UnsupportedOperationException("System only supports XFDL 2.2!");
  }

  /**
   * Get the DAO for performing data access operations.
   *
   * @return form dao
   */
  protected FormDAO getFormDAO() {
     return daoFactory.getFormDAO();
  }
  
  /**
   * Get the DAO for performing data access operations on TForm table.
   *
   * @return form dao
   */
  protected TFormDAO getTFormDAO() {
    return daoFactory.getTFormDAO();
  }
  
  /**
   * Get the DAO for performing data access operations on TFormDialect table.
   *
   * @return form dao
   */
  protected TFormDialectDAO getTFormDialectDAO() {
    return daoFactory.getTFormDialectDAO();
  }

}
