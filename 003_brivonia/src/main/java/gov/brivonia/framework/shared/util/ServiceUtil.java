package gov.brivonia.framework.shared.util;

import gov.brivonia.framework.exception.ServiceException;
import gov.brivonia.framework.exception.StatusException;
import gov.brivonia.framework.shared.persistence.Property;
import gov.brivonia.framework.shared.persistence.Status;
import gov.brivonia.framework.shared.persistence.dao.LogUtilDAO;
import gov.brivonia.framework.shared.persistence.dao.PropertyDAO;
import gov.brivonia.framework.shared.persistence.dao.StatusDAO;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Utility class for Services
 * 
 */
public class ServiceUtil {

	private static Logger logger = Logger.getLogger(ServiceUtil.class
			.getName());
		
	/**
	 * These DAOs are fetched when the class loads, so a failure to read spring-cfg.xml shows up as
	 * a class initialisation error on first use of ServiceUtil.
	 */
	private static PropertyDAO pdao = 
		(PropertyDAO)ObjectFactory.getObjectFactory().getObject("PropertyDAOImpl");

	private static StatusDAO sdao =
		(StatusDAO)ObjectFactory.getObjectFactory().getObject("StatusDAOImpl");

	private static LogUtilDAO ldao =
		(LogUtilDAO)ObjectFactory.getObjectFactory().getObject("LogUtilDAOImpl");
	
	private static ServiceUtil singletonIntance = new ServiceUtil();

	private ServiceUtil() {
	}

	/**
	 * Single instance pattern
	 * 
	 * @return ServiceUtil singleton Intance
	 */
	public static ServiceUtil getInstance() {
		return singletonIntance;
	}

	/**
	 * update the application record status with new status
	 * 
	 * 
	 */	
	public static void updateApplicationStatus(String statusCode,
			String processId, String systemId, String serviceCode)
			throws StatusException {
		
		// The row is matched on all three keys. With no row, nothing is written and
		// StatusException is thrown.
		Status status = sdao.getStatus(processId,systemId,serviceCode);

		if (status == null) {
			throw new StatusException(
"Process Id doesnot exist in the database.Unable to update the Status for process id:" 
+ processId);
		}
		// Only the status code changes on the loaded record before it is written back.
		status.setStatus(statusCode);
		sdao.updateApplicationStatus(status);
	}
	
	/**
	 * get the t_status record for the process id
	 * 
	 * 
	 */	
	public static Status getStatus(String processId) {
		return sdao.getStatus(processId);
	}

	/**
	 * update the application record with the given status
	 * Throws: StatusException
	 * 
	 */	
	public static void updateApplicationStatus(Status status)
	throws StatusException {
		
		// The existing row is fetched with an empty system id and service code. It supplies any of
		// the four dates the caller left null, so the write keeps the stored values rather than
		// nulls.
		Status applicationExists = sdao.getStatus(status.getProcessId(),"","");

		if (applicationExists == null) {
			throw new StatusException(
"Process Id doesnot exist in the database.Unable to update the Status for process id:" 
+ status.getProcessId());
		}
		if (status.getTimestamp() == null) {
			status.setTimestamp(applicationExists.getTimestamp());
		}
		if (status.getUpdateTime() == null) {
			status.setUpdateTime(applicationExists.getUpdateTime());
		}
		if (status.getCreatedDate() == null) {
			status.setCreatedDate(applicationExists.getCreatedDate());
		}
		if (status.getLastUpdDate() == null) {
			status.setLastUpdDate(applicationExists.getLastUpdDate());
		}
		sdao.updateApplicationStatus(status);
	}
	
	/**
	 * register application with given applicationId, systemId, serviceCode 
	 * and set status with given status
	 * 
	 * 
	 */	
	public static void registerApplication(String statusCode,
			String applicationId, String systemId, String serviceCode)
			throws StatusException {
		Status status;
		status = sdao.getStatus(applicationId,systemId,serviceCode);
		// A found row blocks registering only if it carries a process id.
		if (status != null && status.getProcessId() != null) {
			throw new StatusException("applicationId" + status.getProcessId()
					+ " already exists in the system ");
		}
		// A fresh Status is built, so only these four fields are set. A DAO failure is rethrown as
		// StatusException with only its message, and the cause is dropped.
		status = new Status();
		status.setProcessId(applicationId);
		status.setServiceCode(serviceCode);
		status.setSystemId(systemId);
		status.setStatus(statusCode);
		try {
			sdao.registerApplication(status);
		} catch (Exception e) {
			throw new StatusException(e.getMessage());
		}
	}

	/**
	 * validate the given status and throw StatusException when it is null
	 * or has no process id or status.
	 * 
	 * 
	 */	
	public static boolean validateStatus(Status status) throws StatusException {
		// Checks run in order and stop at the first failure, so only one message is reported. The
		// method never returns false: it returns true or throws.
		boolean isValid = true;
		String errorMessage = null;
		if (status == null) {
			isValid = false;
			errorMessage = "Status object is null";
		} else if (status.getProcessId() == null) {
			isValid = false;
			errorMessage = "ProcessId is null";
		} else if (status.getStatus() == null) {
			isValid = false;
			errorMessage = "Status is null";
		}
		if (isValid == false) {
			throw new StatusException(errorMessage);
		}
		return isValid;
	}

	/**
	 * register application with the given status and throws exception in 
	 * case the record already exists.
	 * 
	 * 
	 * 
	 */	
	public static void registerApplication(Status status) throws StatusException {

		// Because validateStatus throws instead of returning false, this branch is always taken
		// when reached.
		if (validateStatus(status)) {
			Status statusCheck;
			// This is the same duplicate rule as the four-argument overload, but the lookup uses
			// an empty system id and service code.
			statusCheck = sdao.getStatus(status.getProcessId(),"","");
			if (statusCheck != null && statusCheck.getProcessId() != null) {
				throw new StatusException("applicationId"
						+ status.getProcessId() + " already exists in the system ");
			}
			try {
				sdao.registerApplication(status);
			} catch (Exception e) {
				throw new StatusException(e.getMessage());
			}
		}
	}

	/**
	 * get the property record from t_parameters table for given parameter name
	 * 
	 * 
	 */	
	public static Property getPropertyFromDB(String systemId,
			String serviceCode, String parameterName) {
		return pdao.getProperty(systemId, serviceCode,
				parameterName);
	}

	/**
	 * get the where clause data for the given service code and parameter name
	 * 
	 * 
	 */	
	public static Property getServiceWhereClauseFromDB(String serviceCode,
			String parameterName) {
		return pdao.getProperty(serviceCode, parameterName);
	}

	/**
	 * get list of all the property objects from t_parameters table
	 * not yet implemented.
	 * 
	 */	
	public static List getAllPropertiesFromDB() {
		return null;
	}

	/**
	 * convenience method to initialize string to blank ""
	 * in case of null passed.
	 * 
	 * 
	 */	
	public static String initString(String str) {
		// null gives "", and any other value, including "", is returned unchanged.
		String test = "";
		if (str != null)
			test = str;
		return test;
	}
	
	/**
	 * get next available process id for the given serviceId
	 * Throws ServiceException when the serviceId is not registered in 
	 * t_parameters table.
	 * 
	 */	
	public static String getNextProcessId(String serviceId)
			throws ServiceException {
		Property p;
		String processId = null;
		// A missing row, null text or empty text ends in ServiceException before the DAO is
		// called. Otherwise the service's QUERY_WHERE_CLAUSE text is handed to the DAO to get the
		// next id.
		p = ServiceUtil.getServiceWhereClauseFromDB(serviceId, "QUERY_WHERE_CLAUSE");
		if (p == null || p.getParameterText() == null || p.getParameterText().equalsIgnoreCase("")) {
			throw new ServiceException(
					"Where Clause not Found in TParameters table for ServiceCode:" + serviceId);
		}
		processId = sdao.getNextProcessId(p.getParameterText());
		return processId;
	}

	/**
	 * log the error with given itemId, errorCode, systemId, serviceCode
	 * 
	 * 
	 */	
	public static void logError(String itemId, Long errorCode,
			String errorMessage, String systemId, String serviceId) {
		gov.brivonia.framework.shared.persistence.Error e = new gov.brivonia.framework.shared.persistence.Error();
		// The error date is always set to now, here and in the one-argument overload, replacing
		// any date the caller set.
		e.setErrorDate(new Date());
		e.setItemId(itemId);
		e.setErrorCode(errorCode);
		e.setErrorMessage(errorMessage);
		e.setServiceCode(serviceId);
		e.setSystemId(systemId);
		ldao.logError(e);
	}

	/**
	 * log the error object passed
	 * 
	 * 
	 */	
	public static void logError(
			gov.brivonia.framework.shared.persistence.Error error) {
		error.setErrorDate(new java.util.Date());
		ldao.logError(error);
	}

	public static void main(String[] args) throws Exception {
		String systemId = "SYSTEMB";
		String serviceCode = "SERVICEB";
		ServiceUtil u = ServiceUtil.getInstance();
		Status ts = new Status();
		ts.setProcessId("5110");
		ts.setStatus("5001statusupdate222");
		// This runs against the configured database and throws StatusException if process 5110 has
		// no row.
		ServiceUtil.updateApplicationStatus(ts);
		System.out.println("Hello World::" + u.toString());
	}
}
