package gov.brivonia.security.event;

import gov.brivonia.apply.ifs.audit.dao.vo.TAudit;
import gov.brivonia.service.vo.MailServiceVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * BaseAsyncEvent is the base class for async events.
 * All common functionality will reside here.
 *       
 *
 * @see gov.brivonia.security.event.AsyncEvent
 */
public abstract class BaseAsyncEvent implements AsyncEvent {
    
    ///////////////////////////////////////////////////////////////////////////
    // GLOBALS
    ///////////////////////////////////////////////////////////////////////////
    
    /** log4j Logger */
    private static final transient Logger log = Logger.getLogger(BaseAsyncEvent.class.getName());
    
    /** for serialization */
    private static final long serialVersionUID = 1L;
    
    /**
     * Unset audit ids stay 0 and unset strings and the date stay null. getAuditInfoList copies
     * them into TAudit unchanged.
     */
    protected String userId = null;
    protected String auditPerformedByUid = null;
    protected int auditActionId = 0;
    protected String auditPerformedOnUid = null;    
    protected int auditActionCategoryId = 0;
    protected int auditSourceId = 0;
    protected String auditDetails = null;
    protected Date auditTimestamp = null;
    
    ///////////////////////////////////////////////////////////////////////////
    // METHODS
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Gets the Handler Key used with the Event Handler
     * @return the Handler Key
     */
    public String getHandlerKey() {
        // Every subclass returns this same key unless it overrides the method.
        return "AsyncEventHandler";
    }
    

    /**
    * Generates the email messages for this event.
    * @return the list of Mail Service VOs
    */   
    public abstract List<MailServiceVO> getMailInfoList();
    

    /**
     * Generates the audit object for this event.
     * @return the list of Audit VOs
     */   
     public List<TAudit> getAuditInfoList() {
		// Always returns a one-element list built from the current audit fields. Subclasses may
		// override this; AgencyNotesEvent returns null.
		List<TAudit> infoList = new ArrayList<TAudit>();
		TAudit info = new TAudit();
		info.setActionID(this.auditActionId);
		info.setPerformedByID(this.auditPerformedByUid);
		info.setItemTypeID(this.auditActionCategoryId);
		info.setItemID(this.auditPerformedOnUid);
		info.setSourceID(this.auditSourceId);
		info.setDetails(this.auditDetails);
		info.setTimestamp(this.auditTimestamp);
		
		infoList.add(info);
		
		return infoList;
     }
     
     
     /**
     * Prepares the audited UID by lower-casing everything after the first hyphen
     * @param auditUid the UID to prepare
     * @return the prepared Audit UID
     */   
     public String prepAuditUid(String auditUid) {
     		// Example: "ABC-DeF" gives pos 3, prefix "ABC-" and suffix "DeF", so the result is
     		// "ABC-def". With no hyphen, pos is -1, the prefix is empty and the whole value is
     		// lower-cased, so "AbC" becomes "abc". A null argument throws NullPointerException
     		// here.
     		int pos = auditUid.indexOf("-");
			log.debug("pos: " + pos);
			String prefix = auditUid.substring(0, pos+1);
			log.debug("prefix: " + prefix);
			String suffix = auditUid.substring(pos+1);
			log.debug("suffix: " + suffix);
			String uid = prefix + suffix.toLowerCase();
			log.debug("new str: " + uid);
			return uid;
     }
        
     
    ///////////////////////////////////////////////////////////////////////////
    // GETTER/SETTERS
    ///////////////////////////////////////////////////////////////////////////
    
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
	
    /**
     * @return Returns the auditSourceId.
     */
    public int getAuditSourceId() {
        return auditSourceId;
    }
    /**
     * @param auditSourceId The auditSourceId to set.
     */
    public void setAuditSourceId(int auditSourceId) {
        this.auditSourceId = auditSourceId;
    }    
    
    /**
     * @return Returns the userId.
     */
    public String getUserId() {
        return userId;
    }
    /**
     * @param userId The userId to set.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    /**
     * @return Returns the auditPerformedByUid.
     */
    public String getAuditPerformedByUid() {
        return auditPerformedByUid;
    }

    /**
     * Sets the auditPerformedByUid after preparing it with prepAuditUid
     * @param auditPerformedByUid The auditPerformedByUid to set.     
     */
    public void setAuditPerformedByUid(String auditPerformedByUid) {
    		// Stores the prepared form, not the argument. A null argument throws
    		// NullPointerException inside prepAuditUid.
    		this.auditPerformedByUid = prepAuditUid(auditPerformedByUid);
    }


	/**
	 * @return Returns the auditPerformedOnUid.
	 */
	public String getAuditPerformedOnUid() {
		return auditPerformedOnUid;
	}

	/**
	 * Sets the auditPerformedOnUid after preparing it with prepAuditUid
	 * @param auditPerformedOnUid The auditPerformedOnUid to set.
	 */
	public void setAuditPerformedOnUid(String auditPerformedOnUid) {
		// Stores the prepared form, not the argument. A null argument throws NullPointerException
		// inside prepAuditUid.
		this.auditPerformedOnUid = prepAuditUid(auditPerformedOnUid);
	}
}
