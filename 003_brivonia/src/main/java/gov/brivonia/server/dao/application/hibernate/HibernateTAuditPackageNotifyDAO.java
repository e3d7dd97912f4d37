/*
 * Saves audit package notifications through a Hibernate session from HibernateAppUtil, chosen by
 * flag2006, inside a transaction that is flushed and then committed. A HibernateException causes a
 * rollback, is logged, and is rethrown as InfrastructureException. The session is closed in
 * finally on every path.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TAuditPackageNotifyDAO;
import gov.brivonia.server.valueObject.opportunity.TAuditPackageNotify;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;

/**
 * The hibernate implementation of the audit package notification DAO.
 * 
 */
public class HibernateTAuditPackageNotifyDAO implements TAuditPackageNotifyDAO {
	private Logger _log = Logger.getLogger(HibernateTAuditPackageNotifyDAO.class);

	/**
	 * Read on each makePersistent call to pick the session; it is false when the no-arg
	 * constructor is used.
	 */
	private boolean flag2006;

	/**
	 * @param flag2006
	 *            the flag2006 to set
	 */
	public HibernateTAuditPackageNotifyDAO(boolean flag2006) {
		this.flag2006 = flag2006;
	}

	/**
	 * @return the flag2006
	 */
	public boolean isFlag2006() {
		return flag2006;
	}

	/**
	 * @param flag2006
	 *            the flag2006 to set
	 */
	public void setFlag2006(boolean flag2006) {
		this.flag2006 = flag2006;
	}

	/**
	 * Constructor
	 */
	public HibernateTAuditPackageNotifyDAO() {
		super();
	}

	/**
	 * Saves the audit package notification via HibernateAppUtil
	 */
	public void makePersistent(TAuditPackageNotify auditPkgNotify) throws InfrastructureException {
		Session session = null;
		Transaction transaction = null;
		try {
			session = HibernateAppUtil.getSession(isFlag2006());
			transaction = session.beginTransaction();
			auditPkgNotify.getAuditPkgNotifyID();
			TAuditPackageNotify aTAuditPackageNotify = null;
			// No stored copy is loaded, so saveOrUpdate receives null alongside the incoming
			// notification.
			HibernateAppUtil.saveOrUpdate(aTAuditPackageNotify, auditPkgNotify,
					session);
			session.flush();
			transaction.commit();
		} catch (HibernateException ex) {
			HibernateAppUtil.rollback(transaction);
			_log.error("Hibernate exception:", ex);
			throw new InfrastructureException(ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}
		return;
	}
}
