/*
 * Carries one audit report row as plain strings through getters and setters; nothing is parsed,
 * checked or derived here, and every field starts null until set.
 */
package gov.brivonia.apply.ifs.audit.web.bean;

import java.io.Serializable;

/**
 * One audit event as the audit report page shows it.
 */
public class AuditReportFormBean implements Serializable {

    /**
     * The performer's id as text; the bean holds no display name for the performer.
     */
    private String performedById;
    private String itemId;
    private String itemType;
    private String action;
    private String source;
    /**
     * Stored as text, so any date formatting happens before the setter is called, and ordering by
     * time needs parsing first.
     */
    private String timeStamp;

    public String getPerformedById() {
        return performedById;
    }

    public void setPerformedById(String performedById) {
        this.performedById = performedById;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
