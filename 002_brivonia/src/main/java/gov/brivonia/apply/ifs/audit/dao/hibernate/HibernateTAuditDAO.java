/*
 * Hibernate implementation of the audit DAO. The read methods open their own session and close it
 * in finally. Each write method either reuses the session of the transaction given to the
 * constructor, whenever inTransaction() is true, or opens its own session and transaction. In the
 * second case it commits on success, rolls back on failure and closes the session. Hibernate
 * errors are rethrown as DataAccessException. getAuditsByItemID builds an example holding only the
 * item id and delegates to findByExample.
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

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Expression;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;

public class HibernateTAuditDAO extends TransactableDAO  implements
		TAuditDAO {
	
	private static final Logger log = Logger.getLogger(HibernateTAuditDAO.class.getName());
	
	public HibernateTAuditDAO() {
		
	}
	
	/**
	 * Hands the transaction to the base class. When inTransaction() reports true, the writes use
	 * that transaction's session and leave commit, rollback and close to its owner.
	 */
	public HibernateTAuditDAO(IFSTransaction transaction) {
		super(transaction);
	}
	
	
	
	@Override
	public TAudit getTAuditById(Long tAuditID, boolean lock)
			throws DataAccessException {
		Session session = null;
		TAudit tAudit = null;
		
		try {
			session = HibernateAppUtil.getSession();
			
			// LockMode.UPGRADE asks the database for a pessimistic row lock. Either branch returns
			// null when no row has that id.
			if (lock) {
				tAudit = (TAudit) session.get(TAudit.class,
						tAuditID, LockMode.UPGRADE);
			} else {
				tAudit = (TAudit) session.get(TAudit.class, tAuditID);
			}
			session.flush();
			
		} catch (HibernateException ex) {
			throw new DataAccessException("hibernate exception", ex);
		} finally {
			// close the session
			HibernateAppUtil.closeSession(session);
		}
		return tAudit;
	}
	
	/* (non-Javadoc)
	 * @see gov.brivonia.apply.ifs.audit.dao.TAuditDAO#findAll()
	 */
	@Override
	public List findAll() throws DataAccessException {
		Session session = null;
		List Audits;
		
		try {
			session = HibernateAppUtil.getSession();
			
			// A criteria with no restrictions returns every audit row in no defined order.
			Audits = session.createCriteria(TAudit.class).list();
			
			session.flush();
			
		} catch (HibernateException ex) {
			throw new DataAccessException("hibernate exception", ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}
		
		return Audits;
	}
	
	/*
	 * Matches only on the example's item ID, newest first.
	 */
	@Override
	public List findByExample(TAudit exampleTAudit)
			throws DataAccessException {
		Session session = null;
		List audits;
		try {
			session = HibernateAppUtil.getSession(); 
			Criteria crit = session.createCriteria(TAudit.class);
			// ilike with EXACT is a case-insensitive equality test, so an example item id of
			// "ab12" also matches rows stored as "AB12".
			crit.add(Expression.ilike("itemID", exampleTAudit.getItemID(),
					MatchMode.EXACT));
			Order orderTimeStamp = Order.desc("timestamp");
			crit.addOrder(orderTimeStamp);

			audits = crit.list();
			session.flush();
		} catch (HibernateException ex) {
			throw new DataAccessException("hibernate exception", ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}
		return audits;
	}
	
	
	/*
	 * (non-Javadoc)
	 *
	 * Change Details: This is a convenience method for this class.
	 */
	@Override
	public List getAuditsByItemID(String itemID)
			throws DataAccessException {
		
		// Only the item id needs setting, because findByExample reads no other property of the
		// example.
		TAudit exampleTAudit = new TAudit();
		exampleTAudit.setItemID(itemID);
		
		List audits = this.findByExample(exampleTAudit);
		
		return audits;
	}
	
	
	
	@Override
	public void addAudit(TAudit tAudit)
			throws DataAccessException {
		Session session = null;
		Transaction transaction = null;
		// create the session
		try {
			if (inTransaction()) {
				session = getTransaction().getSession();
				
			} else {
				session = HibernateAppUtil.getSession();
				transaction = session.beginTransaction();
			}
			
			// Flushing before commit sends the insert while the transaction is still open, so
			// database errors surface inside this try.
			session.save(tAudit);
			
			session.flush();
			
			// The commit happens only when this method began the transaction. A shared transaction
			// is committed by its owner.
			if (!inTransaction()) {
				transaction.commit();
			}
			
		} catch (HibernateException ex) {
			if (!inTransaction()) {
				HibernateAppUtil.rollback(transaction);
			}
			// A HibernateException is rethrown wrapping only its cause, while other exceptions are
			// wrapped whole.
			throw new DataAccessException(ex.getCause());
		} catch (Exception ex) {
			if (!inTransaction()) {
				HibernateAppUtil.rollback(transaction);
			}
			throw new DataAccessException("hibernate exception", ex);
		} finally {
			// Failures while closing are swallowed so that an exception already thrown from the
			// try reaches the caller unchanged.
			try {
				if (!inTransaction()) {
					// close the session
					HibernateAppUtil.closeSession(session);
				}
			} catch (Exception ignore) { }
		}
	}
	
	/*
	 * Loads the stored audit (from the session if already there) and copies
	 * the given audit's properties onto it.
	 */
	@Override
	public void updateAudit( TAudit tAudit )
			throws DataAccessException {
		
		Session session = null;
		Transaction transaction = null;
		
		try {
			
			if (inTransaction()) {
				session = getTransaction().getSession();
				
			} else {
				session = HibernateAppUtil.getSession();
				transaction = session.beginTransaction();
			}
			
			Long auditId = tAudit.getAuditID();
			TAudit aAudit = null;
			// A missing id yields null here. The resulting DataNotFoundException is then caught by
			// the generic handler below and rethrown as DataAccessException.
			aAudit= (TAudit) session.get(TAudit.class, auditId);
			
			if (aAudit == null) {
				throw new DataNotFoundException("compeititonId=" + auditId);
			}
			
			// Copies each readable property of the argument onto the loaded instance, so the
			// stored row takes the caller's values.
			PropertyUtils.copyProperties(aAudit, tAudit);
			
			session.update(aAudit);
			
			session.flush();
			
			if (!inTransaction()) {
				transaction.commit();
			}
		} catch (HibernateException ex) {
			
			if (!inTransaction()) {
				HibernateAppUtil.rollback(transaction);
			}
			throw new DataAccessException(ex.getCause());
		} catch (Exception ex) {
			if (!inTransaction()) {
				HibernateAppUtil.rollback(transaction);
			}
			throw new DataAccessException("hibernate exception", ex);
		} finally {
			try {
				if (!inTransaction()) {
					// close the session
					HibernateAppUtil.closeSession(session);
				}
			} catch (Exception ignore) {
			}
		}
	}
	
	@Override
	public void deleteAudit(Long auditID)
			throws DataAccessException {
		Session session = null;
		Transaction transaction = null;
		// create the session
		try {
			
			if (inTransaction()) {
				session = getTransaction().getSession();
				
			} else {
				session = HibernateAppUtil.getSession();
				transaction = session.beginTransaction();
			}
			
			// create the hql delete statement
			String hql = "delete from TAudit tc where tc.compID =:id";
			Query query = session.createQuery(hql);
			query.setLong("id", auditID.longValue());
			// executeUpdate returns the number of deleted rows. An id that matches nothing returns
			// 0 and raises no error.
			int rowCount = query.executeUpdate();
			log.debug("Rows affected=" + rowCount);
			
			session.flush();
			
			// As in addAudit, only a transaction opened by this method is committed here.
			if (!inTransaction()) {
				transaction.commit();
			}
			
		} catch (HibernateException ex) {
			if (!inTransaction()) {
				HibernateAppUtil.rollback(transaction);
			}
			throw new DataAccessException(ex.getCause());
		} catch (Exception ex) {
			if (!inTransaction()) {
				HibernateAppUtil.rollback(transaction);
			}
			throw new DataAccessException("hibernate exception", ex);
		} finally {
			try {
				if (!inTransaction()) {
					HibernateAppUtil.closeSession(session);
				}
			} catch (Exception ignore) {
			}
		}
	}

}
