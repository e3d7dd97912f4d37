/*
 * Reads form family data by running named queries through the list lookup DAO and returning the
 * raw List results. Each method fetches the factory and DAO on every call, so an instance holds no
 * state besides its logger.
 */
package gov.brivonia.server.business.appsys;

import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.ListLookupDAO;

import java.util.List;

import org.apache.log4j.Logger;

public class FamilyManager
  {
    private static final Logger log = Logger.getLogger( FamilyManager.class.getName() );
    
    public FamilyManager()
      {
        super();
      }

    public List getFamilyList() throws Exception 
      {
        log.debug("Getting form families from the database ...");
        DAOFactory daoFactory       = DAOFactory.getDAOFactory();
        ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO();
        List families               = listLookupDAO.lookup ("FamilyListQuery");
        return families;
      }
    
    public List getFamilyFormList(String familyid) throws Exception 
      {
        if (log.isDebugEnabled()) {log.debug("Getting formids for familyid from the database ..."); }
        DAOFactory daoFactory       = DAOFactory.getDAOFactory();
        ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO();
        String status               = "A";
        // Only familyid is bound, to the query named FamilyFormsByCatIDQuery, so which rows come
        // back is decided by that query alone.
        List familyforms            = listLookupDAO.lookup("FamilyFormsByCatIDQuery",familyid);
        return familyforms;
      }

  }
