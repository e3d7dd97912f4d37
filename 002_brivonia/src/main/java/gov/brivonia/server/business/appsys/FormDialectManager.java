/*
 * Looks up the dialects recorded for one form by passing the form id to the FormDialectsListQuery
 * lookup, fetching the DAO factory and lookup DAO on each call and returning the raw List.
 */
package gov.brivonia.server.business.appsys;

import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.ListLookupDAO;

import java.util.List;

import org.apache.log4j.Logger;

public class FormDialectManager
  {
    private Logger _log = Logger.getLogger(FormDialectManager.class);
    
    public FormDialectManager()
      {
        super();
      }

    public List getFormDialectList(String formid) throws Exception 
      {
        if (_log.isDebugEnabled()) {_log.debug("Getting form dialects from the database for formid: " + formid); }
        DAOFactory daoFactory       = DAOFactory.getDAOFactory();
        ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO();
        // formid goes into the query unchanged, with no validation here.
        List formdialects           = listLookupDAO.lookup("FormDialectsListQuery", formid);
        return formdialects;
      }

  }
