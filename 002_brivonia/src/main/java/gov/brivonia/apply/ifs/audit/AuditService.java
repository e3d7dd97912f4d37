/*
 * Stores and reads audit records. It converts between the AuditEvent form, whose item type, action
 * and source are labels, and the TAudit form, which holds numeric ids. logEvent builds a TAudit
 * with setBoToTAudit and hands it to the DAO. getAuditReportList fetches an item's records and
 * turns each back into an AuditEvent with setTAuditToBo. Both converters translate through the
 * same three lookup lists, and a lookup failure is logged and swallowed.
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

	private static Logger _log = Logger.getLogger(AuditService.class);

	/**
	 * Each service builds its own factory. Being package-private, the field can be replaced from
	 * the same package.
	 */
	DAOFactory daoFactory = new HibernateDAOFactory();

	public void logEvent(AuditEvent auditEvent) throws DataAccessException {

		_log.debug("Adding Audit Report fot ItemID= " + auditEvent.getItemId());
		TAudit tAudit = setBoToTAudit(auditEvent);
		daoFactory.getTAuditDAO().addAudit(tAudit);
	}

	public List getAuditReportList(String itemId) throws DataAccessException {

		_log.debug("Retrieving Audit Reports for itemId = " + itemId);
		List audits = new ArrayList();
		List auditList = daoFactory.getTAuditDAO().getAuditsByItemID(itemId);

		// A null result from the DAO yields an empty list, never null.
		if (auditList != null) {
			for (Iterator iter = auditList.iterator(); iter.hasNext();) {
				// The DAO's ordering, newest timestamp first, carries through to the returned
				// list.
				audits.add(setTAuditToBo((TAudit) iter.next()));
			}
		}
		return audits;
	}

	protected TAudit setBoToTAudit(AuditEvent auditEvent) {

		ListLookupManager lookupMgr = new ListLookupManager();

		TAudit tAudit = new TAudit();

		List itemTypes = null;
		List actionTypes = null;
		List sourceTypes = null;

		tAudit.setPerformedByID(auditEvent.getPerformedById());
		tAudit.setItemID(auditEvent.getItemId());
		tAudit.setTimestamp(auditEvent.getTimeStamp());
		tAudit.setDetails(auditEvent.getDetails());

		String itemTypeID = auditEvent.getItemTypeId();
		String actionID = auditEvent.getActionId();
		String sourceID = auditEvent.getSourceId();

		// The lookups run in order. If one throws DataAccessException, the fields after it are
		// never set, while the fields copied above are kept.
		try {
			itemTypes = lookupMgr.lookup("AuditItemTypeListQuery");
			tAudit.setItemTypeID(getValue(itemTypeID, itemTypes));

			actionTypes = lookupMgr.lookup("AuditActionListQuery");
			tAudit.setActionID(getValue(actionID, actionTypes));

			sourceTypes = lookupMgr.lookup("AuditSourceListQuery");
			tAudit.setSourceID(getValue(sourceID, sourceTypes));

		} catch (DataAccessException e) {
			_log.error("AuditReportService:DataAccessException :", e);
		}

		_log.debug("TAduit VO values are : \n" + "performed by: "
				+ tAudit.getPerformedByID() + "\n" + "Item ID: "
				+ tAudit.getItemID() + "\n" + "TimeStamp: "
				+ tAudit.getTimestamp() + "\n" + "Item Type ID: "
				+ tAudit.getItemTypeID() + "\n" + "Action ID: "
				+ tAudit.getActionID() + "\n" + "Source ID: "
				+ tAudit.getSourceID() + "\n");

		return tAudit;
	}

	protected AuditEvent setTAuditToBo(TAudit tAudit) {
		ListLookupManager lookupMgr = new ListLookupManager();
		AuditEvent auditEvent = new AuditEvent();

		List itemTypes = null;
		List actionTypes = null;
		List sourceTypes = null;

		auditEvent.setPerformedById(tAudit.getPerformedByID());
		auditEvent.setItemId(tAudit.getItemID());
		auditEvent.setTimeStamp(tAudit.getTimestamp());
		auditEvent.setDetails(tAudit.getDetails());

		// The stored ids are boxed here so getLabel can compare them with lookup values as decimal
		// strings.
		Long itemTypeID = new Long(tAudit.getItemTypeID());
		Long actionID = new Long(tAudit.getActionID());
		Long sourceID = new Long(tAudit.getSourceID());

		try {
			itemTypes = lookupMgr.lookup("AuditItemTypeListQuery");
			auditEvent.setItemTypeId(getLabel(itemTypeID, itemTypes));

			actionTypes = lookupMgr.lookup("AuditActionListQuery");
			auditEvent.setActionId(getLabel(actionID, actionTypes));

			sourceTypes = lookupMgr.lookup("AuditSourceListQuery");
			auditEvent.setSourceId(getLabel(sourceID, sourceTypes));

		} catch (DataAccessException e) {
			_log.error("AuditReportService:DataAccessException :", e);
		}

		_log.debug("Aduit BO values are : \n" + "performed by: "
				+ auditEvent.getPerformedById() + "\n" + "Item ID: "
				+ auditEvent.getItemId() + "\n" + "TimeStamp: "
				+ auditEvent.getTimeStamp() + "\n" + "Item Type ID: "
				+ auditEvent.getItemTypeId() + "\n" + "Action ID: "
				+ auditEvent.getActionId() + "\n" + "Source ID: "
				+ auditEvent.getSourceId() + "\n");

		return auditEvent;
	}

	/**
	 * @param id
	 * @param items
	 * @return label
	 */
	protected String getLabel(Long id, List items) {

		String itemLabel = "";

		// A null list skips the loop and returns the default. The loop never breaks, so if several
		// entries match, the last one wins.
		for (int f = 0; (items != null) && (f < items.size()); f++) {
			LabelValueBean thisOpt = (LabelValueBean) items.get(f);

			_log.debug("LABEL: " + thisOpt.getLabel() + "\n" + "VALUE: "
					+ thisOpt.getValue());

			// Matching is on the string form of the id. For example, id 7 matches an entry whose
			// value is "7".
			if (thisOpt.getValue().equals(id.toString())) {
				itemLabel = thisOpt.getLabel();
			}
		}
		return itemLabel;
	}

	/**
	 * @param name
	 * @param items
	 * @return itemValueId
	 */
	protected int getValue(String name, List items) {
		// Returns 0 when the list is null or no label equals name. The comparison is exact and
		// case-sensitive.
		int itemValueId = 0;
		String itemId = "";

		for (int f = 0; (items != null) && (f < items.size()); f++) {
			LabelValueBean thisOpt = (LabelValueBean) items.get(f);
			_log.debug("Lookup VALUE: " + thisOpt.getValue() + "\n" + "LABEL: "
					+ thisOpt.getLabel());
			if (thisOpt.getLabel().equals(name)) {
				itemId = thisOpt.getValue();
				// A matching entry whose value is not numeric throws NumberFormatException. That
				// is not a DataAccessException, so it escapes the catch in setBoToTAudit.
				itemValueId = new Integer(itemId).intValue();
			}
		}
		return itemValueId;
	}

}
