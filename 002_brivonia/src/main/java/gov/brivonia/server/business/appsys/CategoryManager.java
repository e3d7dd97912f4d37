/*
 * Reads form category data by running named lookup queries through the list lookup DAO and
 * returning the raw List it produces. Each call obtains the factory and DAO anew, so the class
 * keeps no state besides its logger.
 */
package gov.brivonia.server.business.appsys;

import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.ListLookupDAO;

import java.util.List;

import org.apache.log4j.Logger;

public class CategoryManager {
	private Logger _log = Logger.getLogger(CategoryManager.class);
	public CategoryManager() {	super();}

	public List getCategoryList() throws Exception {
		if (_log.isDebugEnabled()) {_log.debug("Getting form categories from the database ..."); }
		DAOFactory daoFactory = DAOFactory.getDAOFactory();
		ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO();
		List categories = listLookupDAO.lookup ("CategoryListQuery");
		return categories;
	}
	
	public List getCategoryFormList(String categoryid) throws Exception {
		if (_log.isDebugEnabled()) {_log.debug("Getting form categories from the database ..."); }
		DAOFactory daoFactory = DAOFactory.getDAOFactory();
		ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO();
		// categoryid is passed unchanged as the parameter of CategoryFormsByCatIDQuery.
		List categoryforms = listLookupDAO.lookup("CategoryFormsByCatIDQuery",categoryid);
		return categoryforms;
	}

}
