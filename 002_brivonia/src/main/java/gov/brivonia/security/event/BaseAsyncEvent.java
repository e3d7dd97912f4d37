/*
 * Shared base for the events: holds a user id and audit fields set through setters, turns them
 * into one audit record on request, and leaves mail building to subclasses. The setters for the
 * two audit uids pass values through prepAuditUid, so the stored uid can differ in case from what
 * the caller gave. getHandlerKey returns one fixed key, and none of the subclasses here override
 * it.
 */
package gov.brivonia.security.event;

import gov.brivonia.apply.ifs.audit.dao.vo.TAudit;
import gov.brivonia.service.vo.MailServiceVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Base Asynchronous Event
 * 
 *  
 */
public abstract class BaseAsyncEvent implements AsyncEvent {

    private static final transient Logger log = Logger.getLogger(BaseAsyncEvent.class.getName());
    private static final long serialVersionUID = 1L;
        
    /**
     * Subclasses that send mail use this id to look up the user's profile and email.
     */
    protected String userId = null;     // id of the user the event belongs to
    
    protected String auditPerformedByUid = null;         // the audit perfrmed by uid
    /**
     * The int audit fields default to 0 when never set, and that 0 is copied into the audit record
     * as is.
     */
    protected int    auditActionId = 0;                  // the audit action id
    protected String auditPerformedOnUid = null;         // the uid of the user who the action was performed on
    protected int    auditActionCategoryId = 0;          // the audit action category id
    protected int    auditSourceId = 0;                  // source id
    protected String auditDetails = null;                // details
    protected Date   auditTimestamp = null;              // timestamp

    public BaseAsyncEvent() {
    }

    public String getHandlerKey() {
        return "AsyncEventHandler";
    }
    
    public abstract List<MailServiceVO> getMailInfoList();
    
    /**
     * Each call builds a new list holding exactly one record. The category id goes to the item
     * type and the performed-on uid goes to the item id; unset fields arrive as null or 0.
     */
    public List<TAudit> getAuditInfoList() {
    	
    	List<TAudit> infoList = new ArrayList<TAudit>();
    	TAudit info = new TAudit();
    	
    	info.setActionID(auditActionId);
    	info.setPerformedByID(auditPerformedByUid);
    	info.setItemTypeID(auditActionCategoryId);
    	info.setItemID(auditPerformedOnUid);
    	info.setSourceID(auditSourceId);
    	info.setDetails(auditDetails);
    	info.setTimestamp(auditTimestamp);
    	
    	infoList.add(info);
    	
    	return infoList;
    }

    /*
     * Keeps the part of the uid up to and including the first '-' as is
     * and lower-cases the rest.
     */
    public String prepAuditUid(String auditUid) {
    	// Without a '-', pos is -1, so the prefix is empty and the whole uid is lower-cased. For
    	// example, "AB-CdE" gives "AB-cde" and "AbC" gives "abc". A null uid throws
    	// NullPointerException here.
    	int pos = auditUid.indexOf("-");
    	log.debug("pos: " + pos);
    	
    	String prefix = auditUid.substring(0, pos+1);
    	log.debug("prefix: " + prefix);
    	
    	String suffix = auditUid.substring(pos+1);
    	log.debug("suffix: " + suffix);
    	
    	// toLowerCase uses the default locale, so the result can vary with the JVM's locale
    	// settings.
    	String uid = prefix + suffix.toLowerCase();
    	log.debug("new str: " + uid);
    	
		return uid;
		
	}
    
    // begin setter and getter methods
    
    public int getAuditActionId() {
        return auditActionId;
    }

    public void setAuditActionId(int auditActionId) {
        this.auditActionId = auditActionId;
    }

    public int getAuditActionCategoryId() {
        return auditActionCategoryId;
    }

    public void setAuditActionCategoryId(int auditActionCategoryId) {
        this.auditActionCategoryId = auditActionCategoryId;
    }

    public String getAuditDetails() {
        return auditDetails;
    }

    public void setAuditDetails(String auditDetails) {
        this.auditDetails = auditDetails;
    }

    public Date getAuditTimestamp() {
        return auditTimestamp;
    }

    public void setAuditTimestamp(Date auditTimestamp) {
        this.auditTimestamp = auditTimestamp;
    }

    public int getAuditSourceId() {
        return auditSourceId;
    }

    public void setAuditSourceId(int auditSourceId) {
        this.auditSourceId = auditSourceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

	public String getAuditPerformedByUid() {
		return auditPerformedByUid;
	}

	public void setAuditPerformedByUid(String auditPerformedByUid) {
		// Stores the normalized form, so setting "AB-CdE" makes the getter return "AB-cde". This
		// setter cannot accept null.
		this.auditPerformedByUid = prepAuditUid(auditPerformedByUid);
	}

	public String getAuditPerformedOnUid() {
		return auditPerformedOnUid;
	}

	public void setAuditPerformedOnUid(String auditPerformedOnUid) {
		this.auditPerformedOnUid = prepAuditUid(auditPerformedOnUid);
	}

}
