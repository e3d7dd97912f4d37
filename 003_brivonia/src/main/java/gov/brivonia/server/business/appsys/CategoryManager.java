/*
 * Reads category data through the list lookup DAO: getCategoryList runs the query named
 * CategoryListQuery with no argument, and getCategoryFormList runs CategoryFormsByCatIDQuery with
 * the given category id. Each call gets the DAO factory and DAO afresh and returns the DAO's list
 * as it is, and any exception from the DAO reaches the caller.
 */
package gov.brivonia.server.business.appsys;

import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.ListLookupDAO;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Manager for retrieving categories
 */
public class CategoryManager {

    /**
     * The static class reference is set by loadClass the first time an instance is built and
     * reused after that, but every instance still gets its own Logger field.
     */
    private Logger _log =
        Logger.getLogger(CategoryManager.categoryManagerClass == null ? (
            CategoryManager.categoryManagerClass =
                loadClass(
                "gov.brivonia.server.business.appsys.CategoryManager")) : CategoryManager.categoryManagerClass);

    // Cached class reference for the logger
    static Class categoryManagerClass;

    /**
     * Get a list of all the categories in the database.
     * @return category list
     * @throws Exception if it fails to retrieve categories.
     */
    public List getCategoryList() throws Exception {
        if (_log.isDebugEnabled())
            _log.debug("Getting form categories from the database ...");
        DAOFactory daoFactory = DAOFactory.getDAOFactory();
        ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO();
        List categories = listLookupDAO.lookup("CategoryListQuery");

        return categories;
    }

    public List getCategoryFormList(String categoryid) throws Exception {
        if (_log.isDebugEnabled())
            _log.debug("Getting form categories from the database ...");
        DAOFactory daoFactory = DAOFactory.getDAOFactory();
        ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO();
        List categoryforms =
            listLookupDAO.lookup("CategoryFormsByCatIDQuery", categoryid);
            
        return categoryforms;
    }

    /**
     * Wraps the checked ClassNotFoundException in NoClassDefFoundError, an unchecked error, so
     * this can be called from a field initializer without a try block.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
