package gov.brivonia.server.business.appsys;

import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.ListLookupDAO;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Manager for retrieving families
 */
public class FamilyManager {

    /**
     * The logger class is resolved by name once and cached in the static field. A missing class
     * surfaces as NoClassDefFoundError when the first instance is built.
     */
    private Logger _log =
        Logger.getLogger(FamilyManager.familyManagerClass == null ? (
            FamilyManager.familyManagerClass =
                loadClass(
                "gov.brivonia.server.business.appsys.FamilyManager")) : FamilyManager.familyManagerClass);

    // Cached class reference for the logger
    static Class familyManagerClass;

    /**
     * Get a list of all the families of application forms.
     * @return family list
     * @throws Exception if it fails to retrieve families.
     */
    public List getFamilyList() throws Exception {
        // "FamilyListQuery" must match a key known to ListLookupDAO, and lookup failures propagate
        // to the caller.
        if (_log.isDebugEnabled())
            _log.debug("Getting form families from the database ...");
        DAOFactory daoFactory = DAOFactory.getDAOFactory();
        ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO();
        List families = listLookupDAO.lookup("FamilyListQuery");

        return families;
    }


    /**
     * Get a list of form family versions that belong to a familyid.
     * @return formfamilylist
     * @throws Exception if it fails to retrieve forms ids for families.
     */
    public List getFamilyFormList(String familyid) throws Exception {
        if (_log.isDebugEnabled())
            _log.debug("Getting formids for familyid from the database ...");
        DAOFactory daoFactory = DAOFactory.getDAOFactory();
        ListLookupDAO listLookupDAO = daoFactory.getListLookupDAO();
        String status = "A";
        // familyid is passed as is to "FamilyFormsByCatIDQuery", with no null check or conversion
        // here.
        List familyforms =
            listLookupDAO.lookup("FamilyFormsByCatIDQuery", familyid);

        return familyforms;
    }


    /**
     * Wraps the checked exception in an Error so that field initializers can call this method.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
