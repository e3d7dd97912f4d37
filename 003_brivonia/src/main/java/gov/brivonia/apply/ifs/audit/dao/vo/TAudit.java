/*
 * A serializable value object holding one audit record: who performed it, the item and its type,
 * the action and source ids, free-text details and a timestamp. Its getters and setters only store
 * and return fields, with no checks.
 */
package gov.brivonia.apply.ifs.audit.dao.vo;

import java.io.Serializable;

public class TAudit implements Serializable {
    
    /**
     * Every field is a boxed type or a reference, so each stays null until its setter is called.
     */
    private Long auditID;
    private String performedByID;
    private Long itemTypeID;
    /**
     * The item id is held as a String, while the item type, action and source ids are Long.
     */
    private String itemID;    
    private Long actionID;
    private Long sourceID;    
    private String details;
    private java.util.Date timestamp;

    
    public Long getActionID() {
        return actionID;
    }
    public void setActionID(Long actionID) {
        this.actionID = actionID;
    }
    
    public Long getAuditID() {
        return auditID;
    }
    public void setAuditID(Long auditID) {
        this.auditID = auditID;
    }
    
    public String getDetails() {
        return details;
    }
    public void setDetails(String details) {
        this.details = details;
    }
    
    public String getItemID() {
        return itemID;
    }
    public void setItemID(String itemID) {
        this.itemID = itemID;
    }
    
    public Long getItemTypeID() {
        return itemTypeID;
    }
    public void setItemTypeID(Long itemTypeID) {
        this.itemTypeID = itemTypeID;
    }
    
    public String getPerformedByID() {
        return performedByID;
    }
    public void setPerformedByID(String performedByID) {
        this.performedByID = performedByID;
    }
    
    public Long getSourceID() {
        return sourceID;
    }
    public void setSourceID(Long sourceID) {
        this.sourceID = sourceID;
    }
    
    public java.util.Date getTimestamp() {
        return timestamp;
    }
    /**
     * Stores the caller's Date reference itself, so later changes to that Date show through
     * getTimestamp.
     */
    public void setTimestamp(java.util.Date timestamp) {
        this.timestamp = timestamp;
    }

}
