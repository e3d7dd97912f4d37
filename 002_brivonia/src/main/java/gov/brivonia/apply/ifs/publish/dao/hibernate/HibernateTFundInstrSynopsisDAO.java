/*
 * Reads and writes TFundInstrSynopsis records through Hibernate: lookup by id, by opportunity, all
 * rows or by example, plus save-or-update, entity delete, and bulk deletes by id or by
 * opportunity. The lookups, makePersistent and makeTransient always open their own session from
 * HibernateAppUtil and close it in finally. The two bulk deletes and addFundInstSynopsis instead
 * borrow the session of the IFSTransaction given to the constructor while it is active, leaving
 * commit, rollback and close to whoever owns that transaction. Each HibernateException reaching a
 * catch here is rethrown wrapped in DataAccessException.
 */
package gov.brivonia.apply.ifs.publish.dao.hibernate;

import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.dao.TFundInstrSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.TransactableDAO;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TFundInstrSynopsis;
import gov.brivonia.server.appsys.util.HibernateAppUtil;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Example;

public class HibernateTFundInstrSynopsisDAO extends TransactableDAO
	implements TFundInstrSynopsisDAO {
    private static final Logger log = Logger
		.getLogger(HibernateTFundInstrSynopsisDAO.class.getName());

    /**
	 * Empty Constructor
	 */
    public HibernateTFundInstrSynopsisDAO() {
    }

    /**
	 * Constructor with Transaction as argument
	 *
	 * @param transaction
	 */
    public HibernateTFundInstrSynopsisDAO(IFSTransaction transaction)
    {
        // Hands the transaction to TransactableDAO, whose getTransaction() and inTransaction()
        // decide the session path in the delete and add methods below.
        super(transaction);
    }

    /**
	 * getTFundInstrSynopsisById
	 *
	 * @param tFiSynId
	 * @param lock
	 *
	 * @return TFundInstrSynopsis
	 *
	 * @throws DataAccessException
     * @see gov.brivonia.apply.ifs.publish.dao.TFundInstrSynopsisDAO#getTFundInstrSynopsisById(java.lang.Long,
	 * boolean)
	 */
    @Override
    public TFundInstrSynopsis getTFundInstrSynopsisById(final Long tFiSynId,
			final boolean lock) throws DataAccessException {
		Session session = null;
		TFundInstrSynopsis tTFundInstrSynopsis = null;
		try {
			session = HibernateAppUtil.getSession();
			// LockMode.UPGRADE asks Hibernate for a pessimistic row lock (SELECT ... FOR UPDATE
			// where the database supports it); session.get returns null when no row has this id.
			if (lock) {
				tTFundInstrSynopsis = (TFundInstrSynopsis) session.get(
						TFundInstrSynopsis.class, tFiSynId, LockMode.UPGRADE);
			} else {
				tTFundInstrSynopsis = (TFundInstrSynopsis) session.get(
						TFundInstrSynopsis.class, tFiSynId);
			}

			session.flush();

		} catch (HibernateException ex) {
			throw new DataAccessException("hibernate exception", ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}

		return tTFundInstrSynopsis;
	}
    
    /**
	 * getTFundInstrSynopsisByOppId
	 * <BR>
	 *
	 * @param opportunityId
	 * @param lock
	 *
	 * @return List
	 *
	 * @throws DataAccessException
	 *
	 * @see gov.brivonia.apply.ifs.publish.dao.TFundInstrSynopsisDAO#getTFundInstrSynopsisByOppId
	 *      (java.lang.Long,
	 *      boolean)
	 */
    @Override
    public List getTFundInstrSynopsisByOppId(final Long opportunityId,
			final boolean lock) throws DataAccessException {
		Session session = null;
		List fundInstrSynopsis = null;
		try {
			session = HibernateAppUtil.getSession();

			// The property name opportunity_id in this HQL must match the entity mapping, and the
			// positional parameter is bound just below.
			Query SqlQuery = session
					.createQuery("from TFundInstrSynopsis tfa where tfa.opportunity_id=?");
			// The id is bound as text, so 42L is sent as "42"; a null opportunityId throws
			// NullPointerException here, which is not wrapped but still closes the session in
			// finally.
			SqlQuery.setString(0, opportunityId.toString());
			if (lock) {
				// The alias passed here must be the same "tfa" used in the query string or the
				// lock is not applied to the rows.
				SqlQuery.setLockMode("tfa", LockMode.UPGRADE);
			}
			// Returns an empty list, not null, when the opportunity has no synopsis rows.
			fundInstrSynopsis = SqlQuery.list();
		} catch (HibernateException ex) {
			// Unlike the other methods, the wrapped cause is the HibernateException's own cause
			// rather than the exception itself.
			throw new DataAccessException(ex.getMessage(), ex.getCause());
		} finally {

			HibernateAppUtil.closeSession(session);
		}

		return fundInstrSynopsis;
	}

    /**
	 * findAll
	 *
	 * @return List
	 *
	 * @throws DataAccessException
     * @see gov.brivonia.apply.ifs.publish.dao.TFundInstrSynopsisDAO#findAll()
	 */
    @Override
    public List findAll() throws DataAccessException {
		Session session = null;
		List fundInstrSynopsis;

		try {
			session = HibernateAppUtil.getSession();

			// A Criteria with no restrictions selects every row of the mapped table.
			fundInstrSynopsis = session.createCriteria(TFundInstrSynopsis.class)
					.list();
			session.flush();

		} catch (HibernateException ex) {
			throw new DataAccessException("hibernate exception", ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}
		return fundInstrSynopsis;
	}

    /**
	 * findByExample
	 *
	 * @param exampleTFundInstrSynopsis
	 *
	 * @return List
	 *
	 * @throws DataAccessException
     * @see gov.brivonia.apply.ifs.publish.dao.TFundInstrSynopsisDAO#findByExample(gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TFundInstrSynopsis)
	 */
    @Override
    public List findByExample(TFundInstrSynopsis exampleTFundInstrSynopsis)
			throws DataAccessException {
		Session session = null;
		List fundInstrSynopsis;
		try {
			session = HibernateAppUtil.getSession();
			Criteria crit = session.createCriteria(TFundInstrSynopsis.class);
			// Example.create matches on the example's non-null properties and ignores the
			// identifier, so an example with one property set returns every row having that value.
			fundInstrSynopsis = crit.add(Example.create(exampleTFundInstrSynopsis)).list();

			session.flush();

		} catch (HibernateException ex) {
			throw new DataAccessException("hibernate exception", ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}

		return fundInstrSynopsis;
	}

    /**
	 * makePersistent
	 *
	 * @param tTFundInstrSynopsis
	 *
	 * @throws DataAccessException
	 */
    public void makePersistent(TFundInstrSynopsis tTFundInstrSynopsis)
			throws DataAccessException {
		Session session = null;
		Transaction transaction = null;

		try {
			session = HibernateAppUtil.getSession();
			transaction = session.beginTransaction();

			// A null id is treated as a new record and skips the database lookup.
			Long fiSynId = tTFundInstrSynopsis.getFiSynId();

			TFundInstrSynopsis aTFundInstrSynopsis = null;

			if (fiSynId != null) {
				aTFundInstrSynopsis = (TFundInstrSynopsis) session.get(
						TFundInstrSynopsis.class, fiSynId);
			}

			// saveOrUpdate receives the loaded persistent copy, which is null when the id is null
			// or no row matches, alongside the caller's object.
			HibernateAppUtil.saveOrUpdate(aTFundInstrSynopsis,
					tTFundInstrSynopsis, session);

			session.flush();
			// Commit follows the flush so pending SQL is sent inside this transaction; any
			// HibernateException from either rolls back below.
			transaction.commit();
		} catch (HibernateException ex) {
			HibernateAppUtil.rollback(transaction);
			throw new DataAccessException("hibernate exception", ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}
	}

    /**
	 * makeTransient
	 *
	 * @param tFundInstrSynopsis
	 *
	 * @throws DataAccessException
	 */
    public void makeTransient(TFundInstrSynopsis tFundInstrSynopsis)
			throws DataAccessException {
		Session session = null;
		Transaction transaction = null;

		try {
			session = HibernateAppUtil.getSession();
			transaction = session.beginTransaction();

			// Deletes the given entity in its own short transaction; it does not join an outer
			// IFSTransaction.
			session.delete(tFundInstrSynopsis);
			session.flush();
			transaction.commit();
		} catch (HibernateException ex) {
			HibernateAppUtil.rollback(transaction);
			throw new DataAccessException("hibernate exception", ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}
	}



    /**
	 * deleteFundInstrumentById
	 *
	 * @param fiSynId
	 *
	 * @throws DataAccessException
     * @see gov.brivonia.apply.ifs.publish.dao.TFundInstrSynopsisDAO#deleteFundInstrumentById(java.lang.Long)
	 */
    @Override
    public void deleteFundInstrumentById(final Long fiSynId)
			throws DataAccessException {
		Session session = null;
		Transaction transaction = null;

		try {
			// With an active outer transaction its session is reused and no local transaction
			// begins, so transaction stays null and each later commit, rollback and close must
			// repeat this same test.
			if (inTransaction()) { // if in transaction
				session = getTransaction().getSession();
			} else {
				session = HibernateAppUtil.getSession();
				transaction = session.beginTransaction();
			}

			String hql = "delete from TFundInstrSynopsis TF where TF.fiSynId =:id";
			Query query = session.createQuery(hql);
			// A null fiSynId throws NullPointerException here, which the catch for Exception wraps
			// and rolls back.
			query.setLong("id", fiSynId.longValue());

			// execute the statement
			int rowCount = query.executeUpdate();
			// A count of 0 means no row had that id; it is logged, not treated as an error.
			log.debug("Rows affected=" + rowCount);

			// executeUpdate runs as a bulk statement straight against the database, bypassing any
			// TFundInstrSynopsis objects already cached in the session.
			session.flush();

			if (!inTransaction()) { // if not in Transaction -- commit
				transaction.commit();
			}
		} catch (HibernateException ex) {
			if (!inTransaction()) { // if not in Transaction then rollback
				// rollback
				HibernateAppUtil.rollback(transaction);
			}
			throw new DataAccessException("hibernate exception", ex);

		}

		catch (Exception ex) {
			if (!inTransaction()) { // if not in Transaction then rollback
				// rollback
				HibernateAppUtil.rollback(transaction);
			}
			throw new DataAccessException("hibernate exception", ex);
		} finally {
			try {
				// Only a session opened here is closed; errors from closing are swallowed so they
				// cannot replace the DataAccessException already thrown.
				if (!inTransaction()) { // if not in Transaction
					HibernateAppUtil.closeSession(session); // close session
				}

			} catch (Exception ignore) {
			}
		}
	}
    
	
	/**
	 * deleteFundInstrumentByOppId
	 *
	 * @param opportunityId
	 *
	 * @throws DataAccessException
	 * @see gov.brivonia.apply.ifs.publish.dao.TFundInstrSynopsisDAO#deleteFundInstrumentByOppId(java.lang.Long)
	 */
    @Override
    public void deleteFundInstrumentByOppId(final Long opportunityId)
			throws DataAccessException {
		Session session = null;
		Transaction transaction = null;

		try {
			if (inTransaction()) { // if in transaction
				session = getTransaction().getSession();
			} else {
				session = HibernateAppUtil.getSession();
				transaction = session.beginTransaction();
			}

			// Same flow as deleteFundInstrumentById, but keyed on opportunity_id, so one call may
			// remove several synopsis rows.
			String hql = "delete from TFundInstrSynopsis tts where tts.opportunity_id =:id";
			Query query = session.createQuery(hql);
			query.setLong("id", opportunityId.longValue());

			// execute the statement
			int rowCount = query.executeUpdate();
			log.debug("Rows affected=" + rowCount);
			session.flush();

			if (!inTransaction()) { // if not in Transaction -- commit
				transaction.commit();
			}
		} catch (HibernateException ex) {
			if (!inTransaction()) { // if not in Transaction then rollback
				// rollback
				HibernateAppUtil.rollback(transaction);
			}
			throw new DataAccessException("hibernate exception", ex);

		}

		catch (Exception ex) {
			if (!inTransaction()) { // if not in Transaction then rollback
				// rollback
				HibernateAppUtil.rollback(transaction);
			}
			throw new DataAccessException("hibernate exception", ex);
		} finally {
			try {
				if (!inTransaction()) { // if not in Transaction
					HibernateAppUtil.closeSession(session); // close session
				}

			} catch (Exception ignore) {
			}
		}
	}
    
    /**
	 * addFundInstSynopsis
	 * 
	 * @param tTFundInstrSynopsis
	 *            TFundInstrSynopsis
	 * @throws DataAccessException
	 */
    @Override
    public void addFundInstSynopsis(TFundInstrSynopsis tTFundInstrSynopsis)
			throws DataAccessException {
		Session session = null;
		Transaction transaction = null;
		// The transaction state is read once up front, so commit, rollback and close below all act
		// on the same answer even if the outer transaction changes meanwhile.
		boolean inTransaction = this.getTransaction().inTransaction();
		try {
			if (inTransaction) {
				session = getTransaction().getSession();
			} else {
				session = HibernateAppUtil.getSession();
				transaction = session.beginTransaction();
			}
			// save inserts the object and assigns its identifier; the flush right after sends the
			// INSERT before any local commit.
			session.save(tTFundInstrSynopsis);

			session.flush();
			if (!inTransaction) {
				transaction.commit();
			}
		} catch (HibernateException ex) {
			if (!inTransaction) {
				HibernateAppUtil.rollback(transaction);
			}
			throw new DataAccessException("hibernate exception", ex);

		}

		catch (Exception ex) {
			if (!inTransaction) {
				HibernateAppUtil.rollback(transaction);
			}
			// Non-Hibernate failures are wrapped with the original exception as the only argument,
			// without the fixed message used above.
			throw new DataAccessException(ex);
		} finally {
			try {
				if (!inTransaction) {
					HibernateAppUtil.closeSession(session);
				}

			} catch (Exception ignore) {
			}
		}
	}
}
