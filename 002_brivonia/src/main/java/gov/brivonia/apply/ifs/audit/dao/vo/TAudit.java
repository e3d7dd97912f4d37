package gov.brivonia.apply.ifs.audit.dao.vo;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
* TAudit table values
*/
public class TAudit implements Serializable {
    /**
     * Field serialVersionUID
     */
    private static final long serialVersionUID = 1L;
    
    private Long auditID;
    private String performedByID;
    private int itemTypeID;
    private String itemID;
    private int actionID;
    private int sourceID;
    private String details;
    private Date timestamp;
    
    /** 
     * @return A human-readable representation of this object
     */
    public String toString()
    {
        return ToStringBuilder.reflectionToString(this);
    }        

    /**
     * @return Returns the actionID.
     */
    public int getActionID() {
        return actionID;
    }
    /**
     * @param actionID The actionID to set.
     */
    public void setActionID(int actionID) {
        this.actionID = actionID;
    }
    /**
     * @return Returns the auditID.
     */
    public Long getAuditID() {
        return auditID;
    }
    /**
     * @param auditID The auditID to set.
     */
    public void setAuditID(Long auditID) {
        this.auditID = auditID;
    }
    /**
     * @return Returns the details.
     */
    public String getDetails() {
        return details;
    }
    /**
     * @param details The details to set.
     */
    public void setDetails(String details) {
        this.details = details;
    }
    /**
     * @return Returns the itemID.
     */
    public String getItemID() {
        return itemID;
    }
    /**
     * @param itemID The itemID to set.
     */
    public void setItemID(String itemID) {
        this.itemID = itemID;
    }
    /**
     * @return Returns the itemTypeID.
     */
    public int getItemTypeID() {
        return itemTypeID;
    }
    /**
     * @param itemTypeID The itemTypeID to set.
     */
    public void setItemTypeID(int itemTypeID) {
        this.itemTypeID = itemTypeID;
    }
    /**
     * @return Returns the performedByID.
     */
    public String getPerformedByID() {
        return performedByID;
    }
    /**
     * @param performedByID The performedByID to set.
     */
    public void setPerformedByID(String performedByID) {
        this.performedByID = performedByID;
    }
    /**
     * @return Returns the sourceID.
     */
    public int getSourceID() {
        return sourceID;
    }
    /**
     * @param sourceID The sourceID to set.
     */
    public void setSourceID(int sourceID) {
        this.sourceID = sourceID;
    }

    /**
     * @return Returns the timestamp.
     */
    public Date getTimestamp() {
        return timestamp;
    }
    /**
     * @param timestamp The timestamp to set.
     */
    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }    
    
    
}
