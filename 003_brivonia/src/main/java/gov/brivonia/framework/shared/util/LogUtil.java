/*
 * Forwards log entries and error records to a LogUtilDAO bean that is fetched from the shared
 * ObjectFactory when each LogUtil is built.
 */
package gov.brivonia.framework.shared.util;

import gov.brivonia.framework.shared.persistence.Log;
import gov.brivonia.framework.shared.persistence.dao.LogUtilDAO;

public class LogUtil {
	
	LogUtilDAO dao = (LogUtilDAO)ObjectFactory.getObjectFactory().getObject("LogUtilDAOImpl");
	
	public void log(Log log){
		this.dao.log(log);		
	}

	public void logError(gov.brivonia.framework.shared.persistence.Error error) {
		this.dao.logError(error);
	}

}
