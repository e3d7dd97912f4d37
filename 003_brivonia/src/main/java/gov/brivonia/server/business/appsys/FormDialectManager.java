package gov.brivonia.server.business.appsys;

import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.ListLookupDAO;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Manager for retrieving formdialect list
 */
public class FormDialectManager {

    /**
     * The logger class is resolved once and cached statically. The unchecked NoClassDefFoundError
     * lets this run in a field initializer.
     */
    private Logger _log =
        Logger.getLogger(FormDialectManager.formDialectManagerClass == null ? (
            FormDialectManager.formDialectManagerClass =
                loadClass(
                "gov.brivonia.server.business.appsys.FormDialectManager")) : FormDialectManager.formDialectManagerClass);

    // Cached class reference for the logger
    static Class formDialectManagerClass;

    /**
     * Get a list of all the formdialects which belong to a specified formid<br>
     * @return form dialect list
     * @throws Exception if it fails to retrieve form dialects.
     */
    public List getFormDialectList(String formid) throws Exception {
        // The guard avoids concatenating formid into a message when debug logging is off.
        if (_log.isDebugEnabled())
            _log.debug("Getting form dialects from the database for formid: " +
                       formid);
        DAOFactory daoFactory = DAOFactory.getDAOFactory();
        ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO();
        // formid goes unchanged to the named query. Whatever the lookup throws reaches the caller.
        List formdialects =
            listLookupDAO.lookup("FormDialectsListQuery", formid);

        return formdialects;
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
