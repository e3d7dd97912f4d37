/*
 * Stores and queries pipeline error records by translating between LogError objects and the TError
 * records handled by DAOs from a Hibernate-backed DAOFactory. logError converts one LogError and
 * hands it to the TError DAO. The lookup methods fetch TError lists by item ID, by type or through
 * a named query, and convert each row back. getItemIdsByType reduces the by-type results to item
 * IDs. Conversion in both directions goes through the two protected mapping methods.
 */
package gov.brivonia.apply.ifs.pipeline.errors.logging;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.pipeline.errors.logging.bo.LogError;
import gov.brivonia.apply.ifs.pipeline.errors.logging.dao.vo.TError;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.hibernate.HibernateDAOFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ErrorLoggingService {
    private static Logger _log = Logger.getLogger(ErrorLoggingService.class);

    private String itemId = "";
    /**
     * Each service instance creates its own factory, and every DAO call in this class goes through
     * it.
     */
    DAOFactory daoFactory = new HibernateDAOFactory();

    public void logError(LogError error) throws DataAccessException {

        TError tError = setBoToTError(error);
        daoFactory.getTErrorDAO().addError(tError);

    }

    /**
     * Returns an empty list rather than null when the DAO returns null; otherwise it returns one
     * LogError per TError, in DAO order.
     */
    public List getErrorsByItemId(String itemId) throws DataAccessException {
        _log.debug("Retrieving Log Errors for itemId = " + itemId);
        List errors = new ArrayList();
        List errorsList = daoFactory.getTErrorDAO().getErrorsByItemId(itemId);
        if (errorsList != null) {
            for (Iterator iter = errorsList.iterator(); iter.hasNext();) {
                errors.add(setTErrorToBo(((TError) iter.next())));
            }
        }
        return errors;
    }

    public List getErrorsByType(String argType) throws DataAccessException {
        _log.debug("Retrieving Log Errors of type = " + argType);
        List errors = new ArrayList();
        List errorsList = daoFactory.getTErrorDAO().getErrorsByType(argType);
        if (errorsList != null) {
            for (Iterator iter = errorsList.iterator(); iter.hasNext();) {
                errors.add(setTErrorToBo(((TError) iter.next())));
            }
        }
        return errors;
    }

    /**
     * namedQuery chooses the query the lookup DAO runs, with argType as its argument. Every row it
     * returns must be a TError, or the cast below throws ClassCastException.
     */
    public List getReprocessErrorsByType(String namedQuery, String argType) throws DataAccessException {
        _log.debug("Retrieving Reprocess Submission Errors of type = " + argType);
        List errors = new ArrayList();
        List errorsList = daoFactory.getListLookupDAO().lookup(namedQuery, argType);
        if (errorsList != null) {
            for (Iterator iter = errorsList.iterator(); iter.hasNext();) {
                errors.add(setTErrorToBo(((TError) iter.next())));
            }
        }
        return errors;
    }

    public List getItemIdsByType(String argType) throws DataAccessException {
        _log.debug("Retrieving Log Errors of type = " + argType);
        List errors = new ArrayList();
        List errorsList = daoFactory.getTErrorDAO().getErrorsByType(argType);
        if (errorsList != null) {
            for (Iterator iter = errorsList.iterator(); iter.hasNext();) {
                // Item IDs are added in DAO order with no de-duplication, so an item with three
                // errors of this type appears three times.
                LogError err = setTErrorToBo(((TError) iter.next()));
                errors.add(err.getItemId());
            }
        }
        return errors;
    }

    /**
     *
     * @param argError a LogError
     * @return a TError
     */

    protected TError setBoToTError(LogError argError) {

        // Copies all five fields, including errorId, into a new TError, and copies the message
        // exactly as the LogError holds it.
        TError tError = new TError();

        tError.setErrorId(argError.getErrorId());
        tError.setItemId(argError.getItemId());
        tError.setType(argError.getType());
        tError.setErrorDate(argError.getErrorDate());
        tError.setErrorMessage(argError.getErrorMessage());

        return tError;
    }

    /**
     *
     * @param tError a TError
     * @return a LogError
     */
    protected LogError setTErrorToBo(TError tError) {
        // Setting the message through setErrorMessage applies the 3995-character cap to messages
        // read back from storage.
        LogError error = new LogError();

        error.setErrorId(tError.getErrorId());
        error.setItemId(tError.getItemId());
        error.setErrorDate(tError.getErrorDate());
        error.setErrorMessage(tError.getErrorMessage());
        error.setType(tError.getType());

        return error;
    }

    public void setItemId(String argItemId) {
        this.itemId = argItemId;
    }

    public String getItemId() {
        return itemId;
    }
}
