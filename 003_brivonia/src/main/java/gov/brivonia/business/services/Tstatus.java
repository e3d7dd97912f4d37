/*
 * Carries one status row as plain String and Long properties with no logic: each setter stores
 * what it is given and each getter returns it unchanged. Nothing here checks that processId is set
 * or that status holds a known value, so whoever fills or reads the row must. No serialVersionUID
 * is declared, so adding or removing a field changes the computed one.
 */
package gov.brivonia.business.services;

import java.io.Serializable;

/**
 * A TSTATUS row as TstatusDAO reads and writes it: the status of one submission,
 * keyed by its tracking number (processId). The properties are the ones the
 * DAO names in its queries.
 */
public class Tstatus implements Serializable {

    private String processId;
    /**
     * timestamp and updateTime are kept as text, not as dates, so comparing or sorting them
     * depends on the text format they were stored in.
     */
    private String timestamp;
    private String updateTime;
    private String name;
    /**
     * Spelled subtype here, while Status spells the same property subType, so any lookup by
     * property name must use the spelling of the class at hand.
     */
    private String subtype;
    private String status;
    private String info;
    private String owner;
    private String contact;
    private String creatorId;
    private String lastUpdId;
    private String serviceCode;
    /**
     * retryCount and priorityNum are Long objects and stay null until set; unboxing a null one
     * into a long throws NullPointerException, so check before doing arithmetic such as adding one
     * to the retry count.
     */
    private Long retryCount;
    private Long priorityNum;
    private String statusComment;
    private String systemId;

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getLastUpdId() {
        return lastUpdId;
    }

    public void setLastUpdId(String lastUpdId) {
        this.lastUpdId = lastUpdId;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public Long getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(Long retryCount) {
        this.retryCount = retryCount;
    }

    public Long getPriorityNum() {
        return priorityNum;
    }

    public void setPriorityNum(Long priorityNum) {
        this.priorityNum = priorityNum;
    }

    public String getStatusComment() {
        return statusComment;
    }

    public void setStatusComment(String statusComment) {
        this.statusComment = statusComment;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }
}
