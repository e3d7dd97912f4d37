package gov.brivonia.apply.ifs.publish.dao.hibernate;

import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.exception.DataNotFoundException;
import gov.brivonia.apply.ifs.publish.dao.TClosingsLimitDAO;
import gov.brivonia.apply.ifs.publish.dao.TransactableDAO;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TClosingsLimit;
import gov.brivonia.server.appsys.util.HibernateAppUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Reads always use their own short session. Insert, update and delete share the IFSTransaction's
 * session when one is active, and otherwise begin, commit and close their own.
 */
public class HibernateTClosingsLimitDAO extends TransactableDAO implements TClosingsLimitDAO {
	/**
	 * Constructor
	 */
	public HibernateTClosingsLimitDAO() {
	}

	/**
	 * Constructor
	 * @param flag2006 flag2006
	 */
	public HibernateTClosingsLimitDAO(boolean flag2006) {
		super(flag2006);
	}

	/**
	 * Constructor
	 * @param trans trans
	 */
	public HibernateTClosingsLimitDAO(IFSTransaction trans) {
		super(trans);
	}

	/**
	 * get ClosingsLimit by id
	 *  
	 * @param ID
	 * @param lock
	 * @return
	 * @throws DataAccessException
	 */
	@Override
	public TClosingsLimit getTClosingsLimitById(Long ID, boolean lock) throws DataAccessException {
		Session session = null;
		TClosingsLimit tClosingsLimit = null;
		try {
			session = HibernateAppUtil.getSession(this.isFlag2006());
			if (lock) {
				// UPGRADE asks the database for a row lock on read. The Class is cached in the
				// static field after the first lookup.
				tClosingsLimit = (TClosingsLimit) session.get(tClosingsLimitClass == null ? tClosingsLimitClass = classForName("gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TClosingsLimit") : tClosingsLimitClass, ID, LockMode.UPGRADE);
			}
			else {
				tClosingsLimit = (TClosingsLimit) session.get(tClosingsLimitClass == null ? tClosingsLimitClass = classForName("gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TClosingsLimit") : tClosingsLimitClass, ID);
			}
			session.flush();
		} catch (HibernateException he) {
			throw new DataAccessException("hibernate exception", he);
		} finally {
			HibernateAppUtil.closeSession(session);
		}
		return tClosingsLimit;
	}

	/**
	 * find all ClosingsLimit
	 * @return
	 * @throws DataAccessException
	 */
	@Override
	public List findAll() throws DataAccessException {
		Session session = null;
		List ClosingsLimits;
		try {
			session = HibernateAppUtil.getSession(this.isFlag2006());
			ClosingsLimits = session.createCriteria(tClosingsLimitClass == null ? tClosingsLimitClass = classForName("gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TClosingsLimit") : tClosingsLimitClass).list();
			session.flush();
		} catch (HibernateException he) {
			throw new DataAccessException("hibernate exception", he);
		} finally {
			HibernateAppUtil.closeSession(session);
		}
		return ClosingsLimits;
	}

	/**
	 * find ClosingsLimit by Example
	 * @param exampleTClosingsLimit
	 * @return
	 * @throws DataAccessException
	 */
	@Override
	public List findByExample(TClosingsLimit exampleTClosingsLimit) throws DataAccessException {
		Session session = null;
		List closingsLimits;
		try {
			session = HibernateAppUtil.getSession(this.isFlag2006());
			Criteria crit = session.createCriteria(tClosingsLimitClass == null ? tClosingsLimitClass = classForName("gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TClosingsLimit") : tClosingsLimitClass);
			closingsLimits = crit.add(Example.create(exampleTClosingsLimit)).list();
			session.flush();
		} catch (HibernateException he) {
			throw new DataAccessException("hibernate exception", he);
		} finally {
			HibernateAppUtil.closeSession(session);
		}
		return closingsLimits;
	}

	/**
	 * insert a TClosingsLimit
	 * 
	 * @param tClosingsLimit
	 * @throws DataAccessException
	 */
	@Override
	public void addTClosingsLimit(TClosingsLimit tClosingsLimit) throws DataAccessException {
		Session session = null;
		Transaction tr = null;

		try {
			//
			// Get session object from transaction, if it in transaction
			// otherwise, get session from pool
			//
			if (this.inTransaction()) {
				session = this.getTransaction().getSession();
			}

			else {
				session = HibernateAppUtil.getSession(this.isFlag2006());
				tr = session.beginTransaction();
			}

			session.save(tClosingsLimit);
			// Flushing runs the insert now, so constraint errors surface inside this try even when
			// an outer transaction commits later.
			session.flush();

			//
			// commit transaction unless it's transactional
			//
			if (!this.inTransaction()) {
				tr.commit();
			}

		} catch (HibernateException he) {
			//
			// roll back transaction unless it's transactional
			//
			if (!this.inTransaction()) {
				HibernateAppUtil.rollback(tr);
			}

			throw new DataAccessException("hibernate exception", he);
		} catch (Exception he) {

			if (!this.inTransaction()) {
				HibernateAppUtil.rollback(tr);
			}

			throw new DataAccessException("hibernate exception", he);
		} finally {
			try {
				// inTransaction() is asked again at each step. It must give the same answer as
				// when the session was picked, since tr stays null on the shared-session branch.
				if (!this.inTransaction()) {
					HibernateAppUtil.closeSession(session);
				}
			} catch (Exception ignore) {
				// ignore failed to close session here
			}

		} 
	}

	/**
	 * update TClosingsLimit
	 * 
	 * @param tClosingsLimit
	 * @throws DataAccessException
	 */
	@Override
	public void updateTClosingsLimit(TClosingsLimit tClosingsLimit) throws DataAccessException {
		Session session = null;

		Transaction tr = null;

		try {
			//
			// Get session object from transaction, if it in transaction
			// otherwise, get session from pool
			//
			if (this.inTransaction()) {
				session = this.getTransaction().getSession();
			}

			else {
				session = HibernateAppUtil.getSession(this.isFlag2006());
				tr = session.beginTransaction();
			}

			Long id = tClosingsLimit.getID();
			TClosingsLimit aClosingsLimit = null;
			// The row is reloaded in this session so the copied values land on a persistent
			// instance, which the flush below then writes.
			aClosingsLimit = (TClosingsLimit) session.get(tClosingsLimitClass == null ? tClosingsLimitClass = classForName("gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TClosingsLimit") : tClosingsLimitClass, id);

			if (aClosingsLimit == null) {
				// This is not a HibernateException, so the generic catch below rolls back an owned
				// transaction and wraps it as "hibernate exception".
				throw new DataNotFoundException("closingsLimit Id=" + id);
			}

			// Every readable property of the argument, including nulls and the id, is copied onto
			// the loaded row. A partly filled argument therefore blanks any stored field it leaves
			// null.
			PropertyUtils.copyProperties(aClosingsLimit, tClosingsLimit);
			session.update(aClosingsLimit);

			session.flush();
			//
			// commit transaction unless it's transactional
			//
			if (!this.inTransaction()) {
				tr.commit();
			}

		} catch (HibernateException he) {
			//
			// roll back transaction unless it's transactional
			//
			if (!this.inTransaction()) {
				HibernateAppUtil.rollback(tr);
			}

			throw new DataAccessException("hibernate exception", he);
		} catch (Exception he) {

			if (!this.inTransaction()) {
				HibernateAppUtil.rollback(tr);
			}

			throw new DataAccessException("hibernate exception", he);

		} finally {
			try {
				//
				// Close session only when it's non transactional
				//
				if (!this.inTransaction()) {
					HibernateAppUtil.closeSession(session);
				}
			} catch (Exception ignore) {
				// ignore failed to close session here
			}

		} 
	}

	/** 
	 * delete TClosingsLimit
	 * 
	 * @param ID
	 * @throws DataAccessException
	 */
	@Override
	public void deleteTClosingsLimit(Long ID) throws DataAccessException {
		Session session = null;

		Transaction tr = null;

		try {
			if (this.inTransaction()) {
				session = this.getTransaction().getSession();
			} 
			else {
				session = HibernateAppUtil.getSession(this.isFlag2006());
				tr = session.beginTransaction();
			}
			
			// The matching row is loaded and deleted. An unknown ID deletes nothing and raises no
			// error.
			session.delete("from TClosingsLimit tc where tc.ID=?", ID, net.sf.hibernate.Hibernate.LONG);
			session.flush();
			
			//
			// commit transaction unless it's transactional
			//
			if (!this.inTransaction()) {
				tr.commit();
			}

		} catch (HibernateException he) {
			//
			// roll back transaction unless it's transactional
			//
			if (!this.inTransaction()) {
				HibernateAppUtil.rollback(tr);
			}

			throw new DataAccessException("hibernate exception", he);
		} catch (Exception he) {

			if (!this.inTransaction()) {
				HibernateAppUtil.rollback(tr);
			}

			throw new DataAccessException("hibernate exception", he);
		} finally {
			try {
				//
				// Close session only when it's non transactional
				//
				if (!this.inTransaction()) {
					HibernateAppUtil.closeSession(session);
				}
			} catch (Exception ignore) {
				// ignore failed to close session here
			}

		}
	}

	/**
	 * find ClosingsLimit records dated within the given range, ordered by date
	 * 
	 * @param closingDateStart
	 * @param closingDateEnd
	 * @return
	 * @throws DataAccessException
	 */
	public List getClosingsLimitByDateRange(Date closingDateStart, Date closingDateEnd) throws DataAccessException {
		Session session = null;
		// This empty list is only a starting value. It is replaced by the query result, and it is
		// never returned after a failure.
		List closingsLimitList = new ArrayList();
		String sql = "";
		try {
			session = HibernateAppUtil.getSession(this.isFlag2006());
			// Both bounds are inclusive, and rows come back in ascending date order.
			sql = "from TClosingsLimit TC where TC.date >= ? and TC.date <= ? order by TC.date";
			Query sqlQuery = session.createQuery(sql);
			// setDate binds only the calendar date, so any time of day carried by either bound is
			// dropped before comparison.
			sqlQuery.setDate(0, closingDateStart);
			sqlQuery.setDate(1, closingDateEnd);
			closingsLimitList = sqlQuery.list();
		} catch (HibernateException he) {
			// Unlike the write methods, this keeps the HibernateException itself as the cause.
			throw new DataAccessException(he.getMessage(), he);
		} finally {
			HibernateAppUtil.closeSession(session);
		}
		return closingsLimitList;
	}

	/**
	 * Loads the class with the given name, failing with NoClassDefFoundError if it is missing.
	 * 
	 * @param name fully qualified class name
	 * @return the loaded class
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Filled on first lookup. A concurrent first call only repeats the same Class.forName and gets
	 * the same Class.
	 */
	static Class tClosingsLimitClass;
}
