/*
 * Carries one status row as plain properties with setters, getters and no checks; only
 * setIsMultiAsBoolean turns a value into its stored form. Time is held twice, as timestamp and
 * updateTime text and as createdDate and lastUpdDate dates, and nothing here keeps the two pairs
 * in step. No serialVersionUID is declared, so changing the fields changes the computed one.
 */
package gov.brivonia.framework.shared.persistence;

import java.util.Date;

/**
 * Processing status of one application (a TSTATUS row), keyed by its process id
 * (the tracking number). The flags isS2s, isFif and isMulti hold "Y" or "N";
 * timestamp and updateTime are kept as the text the database holds.
 */
public class Status implements java.io.Serializable {

    private String processId;
    private String systemId;
    private String serviceCode;
    private String name;
    /**
     * Spelled subType here, while Tstatus spells the same property subtype, so lookups by property
     * name need the spelling of the class at hand.
     */
    private String subType;
    private String status;
    private String statusComment;
    private String owner;
    private String contact;
    private String orgDuns;
    /**
     * Only isMulti has a boolean setter. isS2s and isFif take any string, and nothing rejects
     * values other than "Y" or "N". No flag has a boolean getter, so readers compare the text, as
     * in "Y".equals(getIsS2s()).
     */
    private String isS2s;
    private String isFif;
    private String isMulti;
    private String timestamp;
    private String updateTime;
    /**
     * The setters keep the Date objects they are given and the getters return the same ones, so
     * changing a returned date changes this status.
     */
    private Date createdDate;
    private Date lastUpdDate;

    public Status() {
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusComment() {
        return statusComment;
    }

    public void setStatusComment(String statusComment) {
        this.statusComment = statusComment;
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

    public String getOrgDuns() {
        return orgDuns;
    }

    public void setOrgDuns(String orgDuns) {
        this.orgDuns = orgDuns;
    }

    public String getIsS2s() {
        return isS2s;
    }

    public void setIsS2s(String isS2s) {
        this.isS2s = isS2s;
    }

    public String getIsFif() {
        return isFif;
    }

    public void setIsFif(String isFif) {
        this.isFif = isFif;
    }

    public String getIsMulti() {
        return isMulti;
    }

    public void setIsMulti(String isMulti) {
        this.isMulti = isMulti;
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

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Date getLastUpdDate() {
        return lastUpdDate;
    }

    public void setLastUpdDate(Date lastUpdDate) {
        this.lastUpdDate = lastUpdDate;
    }

    /**
     * Sets isMulti to "Y" for true and "N" for false.
     */
    public void setIsMultiAsBoolean(boolean multi) {
        // true gives "Y" and false gives "N", so this never leaves isMulti null; it overwrites
        // whatever setIsMulti stored before.
        this.isMulti = multi ? "Y" : "N";
    }
}
