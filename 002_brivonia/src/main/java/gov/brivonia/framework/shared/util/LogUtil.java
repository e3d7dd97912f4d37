/*
 * Forwards log and error records to the LogUtilDAO bean, which is fetched from ObjectFactory once
 * for each LogUtil instance, when that instance is created.
 */
package gov.brivonia.framework.shared.util;

import gov.brivonia.framework.shared.constants.ServiceConstants;
import gov.brivonia.framework.shared.persistence.Log;
import gov.brivonia.framework.shared.persistence.dao.LogUtilDAO;

public class LogUtil {

    LogUtilDAO dao = (LogUtilDAO) ObjectFactory.getObjectFactory().getObject(ServiceConstants.LOG_UTIL_DAO);

    public void log(Log log) {
        dao.log(log);
    }

    public void logError(
            gov.brivonia.framework.shared.persistence.Error error)  {
        dao.logError(error);
    }

}
