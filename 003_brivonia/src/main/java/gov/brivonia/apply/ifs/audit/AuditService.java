/*
 * Converts audit events between their label form, AuditEvent, and their stored id form, TAudit,
 * and hands them to a TAudit DAO. logEvent turns an event's item type, action and source labels
 * into numeric ids through three lookup lists and saves the result. getAuditReportList loads one
 * item's rows and maps each id back to its label through the same lists. Lists are not kept
 * between calls: each conversion builds a new ListLookupManager and asks it for all three.
 */
package gov.brivonia.apply.ifs.audit;

import gov.brivonia.apply.ifs.audit.bo.AuditEvent;
import gov.brivonia.apply.ifs.audit.dao.vo.TAudit;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.util.ListLookupManager;
import gov.brivonia.server.bo.LabelValueBean;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.hibernate.HibernateDAOFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class AuditService {
	/**
	 * Read through isFlag2006 on every call and passed to each lookup manager and DAO, so a change
	 * made with setFlag2006 takes effect on the next operation.
	 */
	private boolean flag2006;
	/**
	 * The logger is named after this class; the Class object is looked up once and cached in
	 * auditServiceClass.
	 */
	private static Logger _log = Logger.getLogger(gov.brivonia.apply.ifs.audit.AuditService.auditServiceClass == null ? (gov.brivonia.apply.ifs.audit.AuditService.auditServiceClass = classForName("gov.brivonia.apply.ifs.audit.AuditService")) : gov.brivonia.apply.ifs.audit.AuditService.auditServiceClass);
	/**
	 * Asked for a TAuditDAO on every call rather than keeping one.
	 */
	DAOFactory daoFactory = new HibernateDAOFactory();

	public AuditService(boolean flag2006) {
		this.flag2006 = flag2006;
	}

	public AuditService() {
	}

	public boolean isFlag2006() {
		return flag2006;
	}

	public void setFlag2006(boolean flag2006) {
		this.flag2006 = flag2006;
	}
    
	/* add an AuditEvent to the database*/
	public void logEvent(AuditEvent auditEvent) throws DataAccessException {
        _log.debug("Adding Audit Report fot ItemID= "+auditEvent.getItemId());
        // Conversion comes first, so a failed lookup stops the call before anything is written.
        TAudit tAudit = setBoToTAudit(auditEvent);
        daoFactory.getTAuditDAO(isFlag2006()).addAudit(tAudit);
	}
    
    /* returns a List of Audit Reports for a specific ItemID */
    public List getAuditReportList (String itemId) throws DataAccessException {
        // Never returns null: a null or empty DAO result gives an empty list. Each row costs three
        // lookup calls in setTAuditToBo, so 5 audits mean 15 calls.
        _log.debug("Retrieving Audit Reports for itemId = "+itemId);
        List audits = new ArrayList();
        List auditList = daoFactory.getTAuditDAO(isFlag2006()).getAuditsByItemID(itemId);
        if (auditList != null) {
            Iterator iter = auditList.iterator();
            while (iter.hasNext()) {
                audits.add(setTAuditToBo((TAudit)iter.next()));
            }
        }
        return audits;
    }

    /**
     * Event labels become ids through three lookup lists. If a lookup throws, the error is logged
     * and rethrown wrapped in a RuntimeException, so no partly filled audit is returned.
     */
    protected TAudit setBoToTAudit(AuditEvent auditEvent) {
    	// A fresh manager per conversion, built with the same flag the DAO receives.
    	ListLookupManager lookupMgr = new ListLookupManager(isFlag2006());
        TAudit tAudit = new TAudit();
        List itemTypes = null;
        List actionTypes = null;
        List sourceTypes = null;
        // Performer, item id and timestamp are copied unchanged; only the three label fields need
        // a lookup.
        tAudit.setPerformedByID(auditEvent.getPerformedById());
        tAudit.setItemID(auditEvent.getItemId());
        tAudit.setTimestamp(auditEvent.getTimeStamp());
        String itemTypeID = auditEvent.getItemTypeId();
        String actionID = auditEvent.getActionId();
        String sourceID = auditEvent.getSourceId();
        try {
            itemTypes = lookupMgr.lookup("AuditItemTypeListQuery");
            // A label not found in the list gives the id 0.
            tAudit.setItemTypeID(this.getValue(itemTypeID,itemTypes));
            actionTypes = lookupMgr.lookup("AuditActionListQuery");
            tAudit.setActionID(this.getValue(actionID, actionTypes));
            sourceTypes = lookupMgr.lookup("AuditSourceListQuery");
            tAudit.setSourceID(this.getValue(sourceID,sourceTypes));
        } catch (DataAccessException e) {
            _log.error("AuditReportService:DataAccessException :", e);
            throw new RuntimeException(e);
        }

        _log.debug("TAduit VO values are : \n" +
                   "performed by: "+tAudit.getPerformedByID()+"\n"+
                   "Item ID: "+tAudit.getItemID()+"\n"+
                   "TimeStamp: "+tAudit.getTimestamp()+"\n"+
                   "Item Type ID: "+tAudit.getItemTypeID()+"\n"+
                   "Action ID: "+tAudit.getActionID()+"\n"+
                   "Source ID: "+tAudit.getSourceID()+"\n");

        return tAudit;
    }

    /**
     * Unlike the forward direction, a failed lookup is only logged and the event is returned with
     * the labels set so far, e.g. a failing action lookup leaves action and source null.
     */
    protected AuditEvent setTAuditToBo(TAudit tAudit) {
    	ListLookupManager lookupMgr = new ListLookupManager(isFlag2006());
        AuditEvent auditEvent = new AuditEvent();
        List itemTypes = null;
        List actionTypes = null;
        List sourceTypes = null;
        auditEvent.setPerformedById(tAudit.getPerformedByID());
        auditEvent.setItemId(tAudit.getItemID());
        auditEvent.setTimeStamp(tAudit.getTimestamp());
        // Boxed as Long because getLabel compares decimal strings: id 12 matches an option value
        // of 12 but not 012.
        Long itemTypeID = new Long(tAudit.getItemTypeID());
        Long actionID = new Long(tAudit.getActionID());
        Long sourceID = new Long(tAudit.getSourceID());
        try {
            itemTypes = lookupMgr.lookup("AuditItemTypeListQuery");
            auditEvent.setItemTypeId(this.getLabel(itemTypeID,itemTypes));
            actionTypes = lookupMgr.lookup("AuditActionListQuery");
            auditEvent.setActionId(this.getLabel(actionID, actionTypes));
            sourceTypes = lookupMgr.lookup("AuditSourceListQuery");
            auditEvent.setSourceId(this.getLabel(sourceID,sourceTypes));
        } catch (DataAccessException e) {
            _log.error("AuditReportService:DataAccessException :", e);
        }

        _log.debug("Aduit BO values are : \n" +
                   "performed by: "+auditEvent.getPerformedById()+"\n"+
                   "Item ID: "+auditEvent.getItemId()+"\n"+
                   "TimeStamp: "+auditEvent.getTimeStamp()+"\n"+
                   "Item Type ID: "+auditEvent.getItemTypeId()+"\n"+
                   "Action ID: "+auditEvent.getActionId()+"\n"+
                   "Source ID: "+auditEvent.getSourceId()+"\n");

        return auditEvent;
    }

    /**
     * Scans every option without stopping, so the last option with a matching value wins; a null
     * list or no match returns the empty string.
     */
    protected String getLabel (Long id, List items) {
        String itemLabel = "";
        for (int f = 0; (items != null) && (f < items.size()); f++) {
            LabelValueBean thisOpt = (LabelValueBean) items.get(f);
            _log.debug("LABEL: "+thisOpt.getLabel()+"\n"+"VALUE: "+thisOpt.getValue());
            if (thisOpt.getValue().equals(id.toString())) {
                itemLabel = thisOpt.getLabel();
            }
        }
        return itemLabel;
    }

    /**
     * Matches the exact label, last match winning; 0 means no match. The matched value must parse
     * as an int, or NumberFormatException is thrown, which the DataAccessException catch in the
     * callers does not stop.
     */
    protected int getValue(String name, List items) {
        int itemValueId = 0;
        String itemId = "";
        for (int f = 0; (items != null) && (f < items.size()); f++) {
            LabelValueBean thisOpt = (LabelValueBean) items.get(f);
            _log.debug("Lookup VALUE: "+thisOpt.getValue()+"\n"+"LABEL: "+thisOpt.getLabel());
            // Exact and case-sensitive: with options (Create, 1) and (Update, 2), the name Update
            // gives 2 while update gives 0.
            if (thisOpt.getLabel().equals(name)) {
                itemId = thisOpt.getValue();
                itemValueId = Integer.parseInt(itemId);
            }
        }
        return itemValueId;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so it can run inside the
     * logger's static initializer.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Set by the initializer of _log; null before that runs.
     */
    static Class auditServiceClass;
}
