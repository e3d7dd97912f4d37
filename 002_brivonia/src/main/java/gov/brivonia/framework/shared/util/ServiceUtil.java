/*
 * Static helpers that track application processing status, read configuration properties, issue
 * new process ids and record errors. Each helper fetches the DAO bean it needs from ObjectFactory
 * by its ServiceConstants key and delegates to it. Along the way they add existence checks that
 * turn missing or duplicate process ids into StatusException. A status row must be registered
 * before any update helper is called, since updates first look the row up and throw if it is
 * absent.
 */
package gov.brivonia.framework.shared.util;

import gov.brivonia.framework.exception.ServiceException;
import gov.brivonia.framework.exception.StatusException;
import gov.brivonia.framework.shared.constants.ServiceConstants;
import gov.brivonia.framework.shared.persistence.Property;
import gov.brivonia.framework.shared.persistence.Status;
import gov.brivonia.framework.shared.persistence.dao.LogUtilDAO;
import gov.brivonia.framework.shared.persistence.dao.PropertyDAO;
import gov.brivonia.framework.shared.persistence.dao.StatusDAO;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ServiceUtil{
    private static final transient Logger log = Logger.getLogger(ServiceUtil.class.getName());
    /**
     * Created eagerly when the class loads; the instance holds no state, since every helper is
     * static.
     */
    private static ServiceUtil singletonIntance = new ServiceUtil();
    
    
    private ServiceUtil() {
    }

    /** 
     * <p>
     * Returns the instance of the singleton.
     * </p>
     * 
     */
    public static ServiceUtil getInstance() {
        return singletonIntance;
    }
    
    /**
     * <p> 
     * Updates the stored status information for this process Id 
     * </p>
     * 
     * @throws StatusException
     */
    public static void updateApplicationStatus(
    String status,
    String processId,
    String systemId,
    String serviceCode) throws StatusException{
        // The lookup matches on processId alone, so systemId and serviceCode here don't narrow
        // which row is found.
        StatusDAO sdao = (StatusDAO)ObjectFactory.getObjectFactory().getObject(ServiceConstants.STATUS_DAO);
        Status ts = sdao.getStatus(processId,systemId, serviceCode);
        if(ts==null){
            throw new StatusException("Process Id doesnot exist in the database.Unable to update the Status for process id:"+processId);
        }
        // Only a non-blank systemId is stored on the record; a blank one keeps the stored value.
        if (StringUtils.isNotBlank(systemId)){
            ts.setSystemId(systemId);
        }
        // The loaded row is changed in place and saved back, so fields not set here keep their
        // stored values.
        ts.setStatus(status);
        sdao.updateApplicationStatus(ts);
    }
    
    /**
     * <p> 
     * Updates the stored status with the isMulti flag 
     * </p>
     * 
     * @throws StatusException
     */
    public static void updateIsMultiFlagInTStatus(
	    String isMultiFlag,
	    String processId) throws StatusException{
	    StatusDAO sdao = (StatusDAO)ObjectFactory.getObjectFactory().getObject(ServiceConstants.STATUS_DAO);
	    // Primary-key lookup, unlike the three-argument lookup used by updateApplicationStatus.
	    Status ts = sdao.getStatus(processId);
	    if(ts==null){
		throw new StatusException("Process Id doesnot exist in the database.Unable to update the Status for process id:"+processId);
	    }
	    // The logged value is the stored flag before any change.
	    log.debug("status retreived successfully, isMultiFlag: "+ts.getIsMulti());
	    // A blank flag leaves the stored isMulti value unchanged, but the row is still saved.
	    if (StringUtils.isNotBlank(isMultiFlag)){
		ts.setIsMulti(isMultiFlag);
	    }
	    sdao.updateApplicationStatus(ts);
	    log.debug("IsMultiFlag set in TSTATUS successfully: "+isMultiFlag);
    }
    
    public static Status getStatus(
    String processId) {
	    StatusDAO sdao = (StatusDAO)ObjectFactory.getObjectFactory().getObject(ServiceConstants.STATUS_DAO);
	    // Returns null for an unknown process id rather than throwing, unlike the update helpers.
	    return sdao.getStatus(processId);
    }
    
    /**
     * <p> 
     * Updates the stored status information for this process Id, keeping
     * the stored dates where the given status has none 
     * </p>
     * 
     * @throws StatusException
     */
    public static void updateApplicationStatus(Status status) throws StatusException{
        StatusDAO sdao = (StatusDAO)ObjectFactory.getObjectFactory().getObject(ServiceConstants.STATUS_DAO);
        // The empty system and service codes don't affect the match, which is by process id only.
        Status applicationExists = sdao.getStatus(status.getProcessId(),"","");
        if(applicationExists==null){
            throw new StatusException("Process Id doesnot exist in the database.Unable to update the Status for process id:"+status.getProcessId());
        }
        // Only the four date fields are filled from the stored row; all other fields are saved as
        // they stand on the given object.
        if(status.getTimestamp() == null)
        	status.setTimestamp(applicationExists.getTimestamp());
        if(status.getUpdateTime() == null){
        	status.setUpdateTime(applicationExists.getUpdateTime());
        }
        if(status.getCreatedDate() == null){
        	status.setCreatedDate(applicationExists.getCreatedDate());
        }
        if(status.getLastUpdDate() == null){
        	status.setLastUpdDate(applicationExists.getLastUpdDate());
        }
        sdao.updateApplicationStatus(status);
    }

    
    /**
     * <p> 
     * Registers the application with a new status record 
     * </p>
     * 
     * @throws StatusException
     */
    public static void registerApplication(
    String status,
    String applicationId,
    String systemId,
    String serviceCode) throws StatusException {
        StatusDAO sdao = (StatusDAO)ObjectFactory.getObjectFactory().getObject(ServiceConstants.STATUS_DAO);
        // An existing row with a process id blocks registration; this check also matches on the id
        // alone.
        Status ts = sdao.getStatus(applicationId,systemId, serviceCode);
        if(ts!=null && ts.getProcessId()!=null){
            throw new StatusException("applicationId"+ts.getProcessId()+" already exists in the system ");
        }
        // A fresh Status replaces the lookup result, so only process id, service code, system id
        // and status are set; dates and other fields keep whatever a new Status holds.
        ts = new Status();    
        ts.setProcessId(applicationId);
        ts.setServiceCode(serviceCode);
        ts.setSystemId(systemId);
        ts.setStatus(status);
        try{
            sdao.registerApplication(ts);
        }catch(Exception e){
            throw new StatusException(e.getMessage());
        }
    }
    
    /**
     * <p> 
     * Checks that the status, its process id and its status code are set 
     * </p>
     * 
     * @throws StatusException
     */
    public static boolean validateStatus(Status ts) throws StatusException{
        boolean isValid = true;
        String errorMessage =null;
        // Checks run in order and stop at the first failure, so a status missing both fields
        // reports only 'ProcessId is null'.
        if(ts==null){
            isValid = false;
            errorMessage = "Status object is null";
        }else if(ts.getProcessId()==null){
            isValid = false;
            errorMessage = "ProcessId is null";
        }else if(ts.getStatus()==null){
            isValid = false;
            errorMessage = "Status is null";
        }
        if(!isValid){
            throw new StatusException(errorMessage);
        }
        // Returns true whenever it returns at all; an invalid status ends in the exception instead
        // of false.
        return isValid;
    }
    
    
    /**
     * <p> 
     * Registers the application with the given status record 
     * </p>
     * 
     * @throws StatusException
     */
    public static void registerApplication(Status ts) throws StatusException{
        StatusDAO sdao = (StatusDAO)ObjectFactory.getObjectFactory().getObject(ServiceConstants.STATUS_DAO);
        // validateStatus throws on invalid input, so this body runs for every status that gets
        // past it.
        if(validateStatus(ts)){
            Status statusCheck = sdao.getStatus(ts.getProcessId(),"","");
            if(statusCheck!=null && statusCheck.getProcessId()!=null){
                throw new StatusException("applicationId"+ts.getProcessId()+" already exists in the system ");
            }
            try{
                sdao.registerApplication(ts);
            }catch(Exception e){
                throw new StatusException(e.getMessage());
            }
        }
    }
    
    /**
     * <p> 
     *  get the Property from the database   
     * </p>
     */
    public static Property getPropertyFromDB(
    String systemId,
    String serviceCode,String parameterName){
        Property property = null;
        PropertyDAO dao = (PropertyDAO)ObjectFactory.getObjectFactory().getObject(ServiceConstants.PROPERTY_DAO);
        // Returns null when no row matches all three keys.
        property = dao.getProperty(systemId,serviceCode, parameterName);
        return property;
    }

    /**
     * <p> 
     *  get the WhereClause property from the database   
     * </p>
     */
    public static Property getServiceWhereClauseFromDB(
    String serviceCode,String parameterName){
        PropertyDAO pdao = (PropertyDAO)ObjectFactory.getObjectFactory().getObject(ServiceConstants.PROPERTY_DAO);
        // Matches by service and parameter only, so it can return a row from any system.
        Property property = pdao.getProperty(serviceCode, parameterName);
        return property;
    }
    
    /**
     * <p> 
     *  get All the Properties; always returns null   
     * </p>
     */
    public static List getAllPropertiesFromDB(){
        List allProperties  = null;
        return allProperties;
    }

    
    /**
     * <p> 
     *  get the new ProcessID. 
     * </p>
     * 
     * @throws ServiceException
     */
    public static String getNextProcessId(String serviceId) throws ServiceException{
        String processId = null;
        StatusDAO sdao = (StatusDAO)ObjectFactory.getObjectFactory().getObject(ServiceConstants.STATUS_DAO);
        // serviceId is passed to the database function as its system-id argument; null comes back
        // on a SQL error or for an id of five characters or fewer.
        processId= sdao.getNextProcessId(serviceId);
        return processId;
    }

    /**
     * <p>
     * log the error information from service using the log util 
     * </p>
     * 
     */
    public static void logError(
    String itemId, 
    Long errorCode,
    String errorMessage, 
    String systemId,
    String serviceId){
        LogUtilDAO ldao = (LogUtilDAO)ObjectFactory.getObjectFactory().getObject(ServiceConstants.LOG_UTIL_DAO);
        // The error date is always the current time here, not a value from the caller.
        gov.brivonia.framework.shared.persistence.Error e = new gov.brivonia.framework.shared.persistence.Error();
            e.setErrorDate(new Date());
            e.setItemId(itemId);
            e.setErrorCode(errorCode);
            e.setErrorMessage(errorMessage);
            e.setServiceCode(serviceId);
            e.setSystemId(systemId);
            ldao.logError(e);
    }
        
    /**
     * <p> 
     * log the error information from service using the log util 
     * </p>
     * 
     */
    public static void logError(gov.brivonia.framework.shared.persistence.Error error){
        LogUtilDAO ldao = (LogUtilDAO)ObjectFactory.getObjectFactory().getObject(ServiceConstants.LOG_UTIL_DAO);
        // Overwrites any date already on the given error with the current time before saving.
        error.setErrorDate(new Date());
        ldao.logError(error);   
    }
    
	/**
	 * Needs the Spring XML and a reachable database; if no row has process id 5110, it ends in
	 * StatusException.
	 */
	public static void main(String[] args) throws Exception {
		String systemId ="SYSTEMB";
	    String serviceCode = "SERVICEB";
		ServiceUtil u = ServiceUtil.getInstance();		
		Status ts = new Status();
		ts.setProcessId("5110");
		ts.setStatus("5001statusupdate222");
		updateApplicationStatus(ts);
		System.out.println("Hello World::" + u.toString());
	}
	

}
