package gov.brivonia.apply.ifs.publish.dao.hibernate;

import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.dao.TApplicantTypesSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.TransactableDAO;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TApplicantTypesSynopsis;
import gov.brivonia.server.appsys.util.HibernateAppUtil;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

/**
 * Read methods always open and close their own session and ignore any IFSTransaction. Insert and
 * delete methods join the transaction's session when one is active, and otherwise commit their
 * own.
 */
public class HibernateTApplicantTypesSynopsisDAO extends TransactableDAO implements TApplicantTypesSynopsisDAO {
	/**
	 * Constructor
	 */
	public HibernateTApplicantTypesSynopsisDAO() {
	}

	/**
	 * Constructor
	 * @param flag2006 flag2006
	 */
	public HibernateTApplicantTypesSynopsisDAO(boolean flag2006) {
		super(flag2006);
	}

	/**
	 * Constructor
	 * @param trans trans
	 */
	public HibernateTApplicantTypesSynopsisDAO(IFSTransaction trans) {
		super(trans);
	}

	/**
	 * get ApplicantTypesSynopsis by id
	 * 
	 * @param atSyn_Id
	 * @param lock
	 * @return
	 */
	@Override
	public TApplicantTypesSynopsis getTApplicantTypesSynopsisById(Long atSyn_Id, boolean lock) throws DataAccessException {
		Session session = null;
		TApplicantTypesSynopsis tApplicantTypesSynopsis = null;
		try {
			session = HibernateAppUtil.getSession(this.isFlag2006());
			if (lock) {
				// UPGRADE asks the database for a row lock on read. The Class is looked up on
				// first use and cached in the static field.
				tApplicantTypesSynopsis = (TApplicantTypesSynopsis) session.get(tApplicantTypesSynopsisClass == null ? tApplicantTypesSynopsisClass = classForName("gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TApplicantTypesSynopsis") : tApplicantTypesSynopsisClass, atSyn_Id, LockMode.UPGRADE);
			}
			else {
				tApplicantTypesSynopsis = (TApplicantTypesSynopsis) session.get(tApplicantTypesSynopsisClass == null ? tApplicantTypesSynopsisClass = classForName("gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TApplicantTypesSynopsis") : tApplicantTypesSynopsisClass, atSyn_Id);
			}
			session.flush();
		} catch (HibernateException he) {
			throw new DataAccessException("hibernate exception", he);
		} finally {
			HibernateAppUtil.closeSession(session);
		}
		return tApplicantTypesSynopsis;
	}

	/**
	 * get all information from ApplicantTypesSynopsis by opportunityID
	 * 
	 * @param opportunityID
	 * @return
	 * @throws DataAccessException
	 */
	@Override
	public List getTApplicantTypesSynopsisByOppId(Long opportunityID, boolean lock) throws DataAccessException {
		Session session = null;
		List applicantTypesSynopsis = null;

		try {
			session = HibernateAppUtil.getSession(this.isFlag2006());
			Query sqlQuery = session.createQuery("from TApplicantTypesSynopsis tat where tat.opportunity_id=?");
			// The id is bound as a string. A null opportunityID throws NullPointerException, which
			// is not a HibernateException, so it reaches the caller unwrapped.
			sqlQuery.setString(0, opportunityID.toString());
			applicantTypesSynopsis = sqlQuery.list();
		} catch (HibernateException he) {
			// The message is kept and the HibernateException itself is passed on as the cause.
			throw new DataAccessException(he.getMessage(), he);
		} finally {
			HibernateAppUtil.closeSession(session);
		}

		return applicantTypesSynopsis;
	}

	/**
	 * find all ApplicantTypesSynopsis
	 * 
	 * @return
	 */
	@Override
	public List findAll() throws DataAccessException {
		Session session = null;
		List tApplicantTypesSynopsis;

		try {
			session = HibernateAppUtil.getSession(this.isFlag2006());
			tApplicantTypesSynopsis = session.createCriteria(tApplicantTypesSynopsisClass == null ? tApplicantTypesSynopsisClass = classForName("gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TApplicantTypesSynopsis") : tApplicantTypesSynopsisClass).list();
			session.flush();
		} catch (HibernateException he) {
			throw new DataAccessException("hibernate exception", he);
		} finally {
			HibernateAppUtil.closeSession(session);
		}
		return tApplicantTypesSynopsis;
	}

	/**
	 * find ApplicantTypesSynopsis by Example
	 * 
	 * @param exampleTApplicantTypesSynopsis
	 * @return
	 */
	@Override
	public List findByExample(TApplicantTypesSynopsis exampleTApplicantTypesSynopsis) throws DataAccessException {
		Session session = null;
		List tApplicantTypesSynopsis;
		try {
			session = HibernateAppUtil.getSession(this.isFlag2006());
			Criteria crit = session.createCriteria(tApplicantTypesSynopsisClass == null ? tApplicantTypesSynopsisClass = classForName("gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TApplicantTypesSynopsis") : tApplicantTypesSynopsisClass);
			// Example matching compares only the example's non-null properties and skips the
			// identifier, so setting the id on the example does not narrow the result.
			tApplicantTypesSynopsis = crit.add(Example.create(exampleTApplicantTypesSynopsis)).list();
			session.flush();
		} catch (HibernateException he) {
			throw new DataAccessException("hibernate exception", he);
		} finally {
			HibernateAppUtil.closeSession(session);
		}
		return tApplicantTypesSynopsis;
	}

	/**
	 * insert a ApplicantType
	 * 
	 * @param tApplicantTypesSynopsis
	 * @throws DataAccessException
	 */
	@Override
	public void addApplicantType(TApplicantTypesSynopsis tApplicantTypesSynopsis) throws DataAccessException {
		Session session = null;
		Transaction tr = null;
		// The flag is read once so that commit, rollback and close all take the branch that chose
		// the session. tr is non-null exactly when this is false.
		boolean inTransaction = this.getTransaction().inTransaction();

		try {
			if (inTransaction) {
				session = this.getTransaction().getSession();
			}
			else{
				session = HibernateAppUtil.getSession(this.isFlag2006());
				tr = session.beginTransaction();
			}
			
			session.save(tApplicantTypesSynopsis);
			// Flushing runs the insert now, so constraint errors surface inside this try even when
			// an outer transaction commits later.
			session.flush();

			if (!inTransaction) {
				tr.commit();
			}

		} catch (HibernateException he) {

			if (!inTransaction) {
				HibernateAppUtil.rollback(tr);
			}

			throw new DataAccessException(he.getCause());
		} catch (Exception he) {

			if (!inTransaction) {
				HibernateAppUtil.rollback(tr);
			}

			// Any other failure, such as a runtime exception from save, also rolls back an owned
			// transaction before it is wrapped.
			throw new DataAccessException(he);
		} finally 
		{
			try 
			{
				if (!inTransaction) {
					// A session borrowed from the outer transaction is left open, since its owner
					// commits and closes it.
					HibernateAppUtil.closeSession(session);
				}
			} 
			catch (Exception continueIgnore) {
				// ignore failed to close session here
			}
		}
	}

	/**
	 * delete one ApplicantType record by atSyn_Id
	 * 
	 * @param atSyn_Id
	 * @throws DataAccessException
	 */
	@Override
	public void deleteApplicantTypeById(Long atSyn_Id) throws DataAccessException {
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

			// Every matching row is loaded and deleted. When none match, no error is raised, so a
			// missing id is not reported.
			session.delete("from TApplicantTypesSynopsis tts where tts.atSynId=?", atSyn_Id, net.sf.hibernate.Hibernate.LONG);
			session.flush();
			//
			// commit transaction only when it's non transactional
			//
			if (!this.inTransaction()) {
				// This relies on inTransaction() giving the same answer it gave when the session
				// was chosen, because tr is only set on the other branch.
				tr.commit();
			}

		} catch (HibernateException he) {
			//
			// roll back transaction only when it's non transactional
			//
			if (!this.inTransaction()) {
				HibernateAppUtil.rollback(tr);
			}
			throw new DataAccessException(he.getCause());
		} catch (Exception he) {

			if (!this.inTransaction()) {
				HibernateAppUtil.rollback(tr);
			}

			throw new DataAccessException("hibernate exception", he);

		} finally {
			try 
			{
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
	 * delete ApplicantType By opportunityID
	 * 
	 * @param opportunityID
	 * @throws DataAccessException
	 */
	public void deleteApplicantTypeByOppId(Long opportunityID) throws DataAccessException {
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
			// Removes every row for the opportunity, whether zero or many, in one call.
			session.delete("from TApplicantTypesSynopsis tts where tts.opportunity_id=?", opportunityID, net.sf.hibernate.Hibernate.LONG);

			session.flush();
			//
			// commit transaction only when it's non transactional
			//
			if (!this.inTransaction()) {
				tr.commit();
			}

		} catch (HibernateException he) {
			//
			// roll back transaction only when it's non transactional
			//
			if (!this.inTransaction()) {
				HibernateAppUtil.rollback(tr);
			}
			throw new DataAccessException(he.getCause());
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
	 * Filled on first lookup. Two threads racing here only repeat the same Class.forName, and both
	 * get the same Class.
	 */
	static Class tApplicantTypesSynopsisClass;
}
