/*
 * Hibernate data access for TAudit rows, with sessions chosen by isFlag2006(). Reads always open
 * their own session, flush it and close it in a finally block. Writes join an enclosing
 * IFSTransaction when inTransaction() is true, using its session and leaving commit, rollback and
 * close to its owner. Otherwise each write opens a session and transaction, commits after
 * flushing, rolls back on failure and closes the session. Hibernate failures reach the caller as
 * DataAccessException.
 */
package gov.brivonia.apply.ifs.audit.dao.hibernate;

import gov.brivonia.apply.ifs.audit.dao.TAuditDAO;
import gov.brivonia.apply.ifs.audit.dao.vo.TAudit;
import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.exception.DataNotFoundException;
import gov.brivonia.apply.ifs.publish.dao.TransactableDAO;
import gov.brivonia.server.appsys.util.HibernateAppUtil;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

import org.apache.commons.beanutils.PropertyUtils;

public class HibernateTAuditDAO extends TransactableDAO implements TAuditDAO{

	public HibernateTAuditDAO() {
		super();
	}

	public HibernateTAuditDAO(boolean flag2006) {
		super(flag2006);
	}
    
    /**
     * Binds the DAO to an existing transaction, so add, update and delete run in its session.
     */
    public HibernateTAuditDAO(IFSTransaction transaction) {
        super(transaction);
    }

	/**
	 * Returns null when no row has the id, since session.get does not throw for a missing row;
	 * lock true reads with LockMode.UPGRADE, which asks the database to lock the row.
	 */
	public TAudit getTAuditById(Long tAuditID, boolean lock) throws DataAccessException {
		Session session = null;
		TAudit tAudit = null;
		try {
			session = HibernateAppUtil.getSession(isFlag2006());
			if (lock) {
				tAudit = (TAudit) session.get(HibernateTAuditDAO.tAuditClass == null ? HibernateTAuditDAO.tAuditClass = classForName("gov.brivonia.apply.ifs.audit.dao.vo.TAudit") : HibernateTAuditDAO.tAuditClass, tAuditID, LockMode.UPGRADE);
			}
			else {
				tAudit = (TAudit) session.get(HibernateTAuditDAO.tAuditClass == null ? HibernateTAuditDAO.tAuditClass = classForName("gov.brivonia.apply.ifs.audit.dao.vo.TAudit") : HibernateTAuditDAO.tAuditClass, tAuditID);
			}
			session.flush();
		}
		catch (HibernateException ex) {
			throw new DataAccessException("hibernate exception", ex);
		}
		finally {
			HibernateAppUtil.closeSession(session);
		}
		return tAudit;
	}

	public List findAll() throws DataAccessException {

		Session session = null;
		List Audits;

		try {
			session = HibernateAppUtil.getSession(isFlag2006());
			Audits = session.createCriteria(HibernateTAuditDAO.tAuditClass == null ? HibernateTAuditDAO.tAuditClass = classForName("gov.brivonia.apply.ifs.audit.dao.vo.TAudit") : HibernateTAuditDAO.tAuditClass).list();
			session.flush();
		}
		catch (HibernateException ex) {
			throw new DataAccessException("hibernate exception", ex);
		}
		finally {
			HibernateAppUtil.closeSession(session);
		}
		return Audits;
	}

	/**
	 * Reads only; string properties of the example must match exactly, since like matching is not
	 * enabled.
	 */
	public List findByExample(TAudit exampleTAudit) throws DataAccessException {
		Session session = null;
		List audits;

		try {
			session = HibernateAppUtil.getSession(isFlag2006());
			Criteria crit = session.createCriteria(HibernateTAuditDAO.tAuditClass == null ? HibernateTAuditDAO.tAuditClass = classForName("gov.brivonia.apply.ifs.audit.dao.vo.TAudit") : HibernateTAuditDAO.tAuditClass);
			// Example.create matches only on the non-null, non-zero properties of the example, so
			// unset fields (the numeric ids of TAudit are int) do not filter.
			audits = crit.add(Example.create(exampleTAudit).excludeZeroes()).list();
			session.flush();
		}
		catch (HibernateException ex) {
			throw new DataAccessException("hibernate exception", ex);
		}
		finally {
			HibernateAppUtil.closeSession(session);
		}
		return audits;
	}
    
    /* Method to retrieve a particular audit history list by item id */
    public List getAuditsByItemID(String itemID) throws DataAccessException {

        List audits;
        // Only the item id is set on the example, and null and zero properties are left out of the
        // match, so the item id is the sole filter: item A-17 returns every audit recorded against
        // A-17.
        TAudit exampleTAudit = new TAudit();
        exampleTAudit.setItemID(itemID);
        audits = findByExample(exampleTAudit);
        return audits;
    }

	/**
	 * inTransaction() is checked again at each step, so it must not change during the call.
	 */
	public void addAudit(TAudit tAudit) throws DataAccessException {
		Session session = null;
		Transaction transaction = null;
		try {
			

			if (inTransaction()) {
				session = getTransaction().getSession();
			}
			else {
				session = HibernateAppUtil.getSession(isFlag2006());
				transaction = session.beginTransaction();
			}
			
			session.save(tAudit);
			// Flushing forces the insert to run inside the try, so a database error is caught here
			// and an own transaction is rolled back before any commit.
			session.flush();
			if (!inTransaction()) {
				transaction.commit();
			}
		}
		catch (HibernateException ex) {
			if (!inTransaction()) {
				HibernateAppUtil.rollback(transaction);
			}
			// Only the cause of the HibernateException is wrapped, so the caller sees the
			// underlying error.
			throw new DataAccessException(ex.getCause());
		}
		catch (Exception ex) {
			if (!inTransaction()) {
				HibernateAppUtil.rollback(transaction);
			}
			throw new DataAccessException("hibernate exception", ex);
		}
		finally {
			// Closes only a session this call opened; a transaction's session stays open for its
			// owner, and close errors are dropped so they cannot replace the result or the earlier
			// exception.
			try {
				if (!inTransaction()) {
					HibernateAppUtil.closeSession(session);
				}
			}
			catch (Exception ignore) {
			}
		}
	}

	/**
	 * Copies every readable property of the argument onto the stored row, so a null field in
	 * tAudit overwrites the stored value rather than leaving it unchanged, e.g. a null timestamp
	 * clears the stored one.
	 */
	public void updateAudit(TAudit tAudit) throws DataAccessException {
		Session session = null;
		Transaction transaction = null;

		try {
			

			if (inTransaction()) {
				session = getTransaction().getSession();
			}
			else {
				session = HibernateAppUtil.getSession(isFlag2006());
				transaction = session.beginTransaction();
			}

			Long auditId = tAudit.getAuditID();
			TAudit aAudit = null;

			// load the stored audit and copy the new values onto it
			aAudit = (TAudit) session.get(HibernateTAuditDAO.tAuditClass == null ? HibernateTAuditDAO.tAuditClass = classForName("gov.brivonia.apply.ifs.audit.dao.vo.TAudit") : HibernateTAuditDAO.tAuditClass, auditId);

			// Caught by the general catch below, so it reaches the caller wrapped in a
			// DataAccessException after any own transaction is rolled back.
			if (aAudit == null) { throw new DataNotFoundException("compeititonId=" + auditId); }

			PropertyUtils.copyProperties(aAudit, tAudit);
			session.update(aAudit);

			session.flush();
			if (!inTransaction()) {
				transaction.commit();
			}
		}
		catch (HibernateException ex) {
			if (!inTransaction()) {
				HibernateAppUtil.rollback(transaction);
			}
			throw new DataAccessException(ex.getCause());
		}
		catch (Exception ex) {
			if (!inTransaction()) {
				HibernateAppUtil.rollback(transaction);
			}
			throw new DataAccessException("hibernate exception", ex);
		}
		finally {
			try {
				if (!inTransaction()) {
					HibernateAppUtil.closeSession(session);
				}
			}
			catch (Exception ignore) {
			}
		}
	}

	public void deleteAudit(Long auditID) throws DataAccessException {
		Session session = null;
		Transaction transaction = null;
		try {
			
			if (inTransaction()) {
				session = getTransaction().getSession();
			}
			else {
				session = HibernateAppUtil.getSession(isFlag2006());
				transaction = session.beginTransaction();
			}
			// HQL delete with auditID bound as a LONG parameter; an id with no row deletes nothing
			// and raises no error.
			session.delete("from TAudit tc where tc.auditID=?", auditID, Hibernate.LONG);
			session.flush();
			if (!inTransaction()) {
				transaction.commit();
			}
		}
		catch (HibernateException ex) {
			if (!inTransaction()) {
				HibernateAppUtil.rollback(transaction);
			}
			throw new DataAccessException(ex.getCause());
		}
		catch (Exception ex) {
			if (!inTransaction()) {
				HibernateAppUtil.rollback(transaction);
			}
			throw new DataAccessException("hibernate exception", ex);
		}
		finally {
			try {
				if (!inTransaction()) {
					HibernateAppUtil.closeSession(session);
				}
			}
			catch (Exception ignore) {
			}
		}
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * TAudit Class cache, filled by the first method that needs it and reused afterwards.
	 */
	static Class tAuditClass;
}
