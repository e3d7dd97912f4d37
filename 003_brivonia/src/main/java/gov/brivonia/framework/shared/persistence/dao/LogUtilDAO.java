package gov.brivonia.framework.shared.persistence.dao;

import gov.brivonia.framework.shared.persistence.Log;

/*
 * Log Data Access Object (DAO) Interface.
 * 
 */
public interface LogUtilDAO {

    /**
     * Log
     * @param log param
     */

    public void log(Log log);
    /**
     * Log Error
     * @param error Object
     */
    public void logError(gov.brivonia.framework.shared.persistence.Error error);
}
