package gov.brivonia.framework.shared.persistence.dao;

import gov.brivonia.framework.shared.persistence.Status;

import java.util.List;

/*
 * Process Status Data Access Object (DAO) Interface.
 * 
 */
public interface StatusDAO {

    /**
     * @param systemId
     * @param serviceCode
     * @param whereClause
     * @return the next process id, or null
     */
    public String getNextProcessId(String systemId, String serviceCode,
            String whereClause);
    
    /**
     * @param whereClause
     * @return the next process id, or null
     */
    public String getNextProcessId(String whereClause);

    /**
     * Persists the given status. There is no return value, so a failure shows up only as an
     * exception.
     */
    public void updateApplicationStatus(Status status);

    /**
     * retrieve application status of the process identified by processId
     * 
     * @param processId
     * @param appPackageId
     * @param transactionId
     * @return the matching status, or null
     */
    public Status getStatus(String processId, String appPackageId,  String transactionId);
    /**
     * PKID is ProcessID
     * @param processId
     * @return the matching status, or null
     */
    public Status getStatus(String processId);

    /**
     * Register status
     * 
     * @param status
     */
    public void registerApplication(Status status);
    
    /**
     * Returns every Status row, with no filtering or paging.
     */
    public List findAll();

}
