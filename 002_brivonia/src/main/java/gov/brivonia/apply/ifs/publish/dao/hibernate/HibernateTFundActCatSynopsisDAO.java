/*
 * Persists funding activity category synopsis rows: lookup by id or by opportunity, whole-table
 * and example queries, insert, and bulk deletes by synopsis id or by opportunity. The insert and
 * both deletes use the session of the constructor's IFSTransaction when it is active. Otherwise
 * they open, commit or roll back, and close a local session and transaction themselves. Reads
 * other than the by-id lookup always open a separate HibernateAppUtil session and close it before
 * returning.
 */
package gov.brivonia.apply.ifs.publish.dao.hibernate;

import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.dao.TFundActCatSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.TransactableDAO;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TFundActCatSynopsis;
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

/**
 * <br/><b class="bBlock">Description:</b><br/><p class="pBlock">
 *	This is a specific implementation of TFundActCatSynopsisDAO reading and
 * 	writing funding activity category synopsis objects with Hibernate. <br/>
 * </p>
 *
 * */
public class HibernateTFundActCatSynopsisDAO extends TransactableDAO implements TFundActCatSynopsisDAO  {

    private static final Logger log = Logger.getLogger(HibernateTFundActCatSynopsisDAO.class.getName());


    public HibernateTFundActCatSynopsisDAO() {
	}

    /**
     * Instances built with a transaction run the insert and deletes inside it, leaving commit and
     * rollback to its owner.
     */
    public HibernateTFundActCatSynopsisDAO(IFSTransaction transaction) {
        super(transaction);
    }

    /**
     * Returns null when no row has this id. UPGRADE requests a database row lock, held by the
     * outer transaction's session when one is active; otherwise the session is closed before
     * returning.
     */
    public TFundActCatSynopsis getTFundActCatSynopsisById( Long tFacSynId, boolean lock ) throws DataAccessException {
		Session session = null;
		TFundActCatSynopsis tFundActCatSynopsis = null;

		try {

			// readSession and releaseReadSession in finally form a pair, with the lock flag
			// deciding which session is handed out.
			session = readSession( lock );

			if ( lock ) {
				tFundActCatSynopsis = (TFundActCatSynopsis) session.get( TFundActCatSynopsis.class, tFacSynId, LockMode.UPGRADE );
			} else {
				tFundActCatSynopsis = (TFundActCatSynopsis) session.get( TFundActCatSynopsis.class, tFacSynId );
			}

			// When the session is shared, this flush also writes changes queued on it by earlier
			// calls.
			session.flush();
		} catch ( HibernateException ex ) {
			throw new DataAccessException( "hibernate exception", ex );
		} finally {
			releaseReadSession( session );
		}

		return tFundActCatSynopsis;
	}

    public List getTFundActCatSynopsisByOppId( Long opportunityId, boolean lock ) throws DataAccessException {
        org.hibernate.Session session = null;
        List fundActCatSynopsis = null;

        try{
            // This always uses a fresh session, even inside an active outer transaction, and no
            // lock mode is set on the query.
            session = HibernateAppUtil.getSession();
            Query sqlQuery = session.createQuery("from TFundActCatSynopsis tfa where tfa.opportunity_id=?");
            // The id is bound as its decimal text, so 42 binds "42", and the database compares
            // that with opportunity_id.
            sqlQuery.setString(0, opportunityId.toString());
            fundActCatSynopsis = sqlQuery.list();
        }catch(HibernateException ex){
            // Unlike the other reads, the wrapper receives the message and cause of the
            // HibernateException, not the exception itself.
            throw new DataAccessException(ex.getMessage(), ex.getCause());
        } finally {
            HibernateAppUtil.closeSession(session);
        }
        return fundActCatSynopsis;
    }


    /**
	 * @see
	 * gov.brivonia.apply.ifs.publish.dao.TFundActCatSynopsisDAO#findAll()
	 */
	public List findAll() throws DataAccessException {
	    Session session = null;
        List	 fundActCatSynopsis;

        try {
            session = HibernateAppUtil.getSession();
            // Loads every row in one list, with no paging or ordering.
            fundActCatSynopsis = session.createCriteria( TFundActCatSynopsis.class ).list();
            session.flush();
        } catch ( HibernateException ex ) {
            throw new DataAccessException( "hibernate exception", ex );
        } finally {
            HibernateAppUtil.closeSession( session );
        }
        return fundActCatSynopsis;
	}

    /**
	 * @see gov.brivonia.apply.ifs.publish.dao.TFundActCatSynopsisDAO#findByExample(gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TFundActCatSynopsis)
	 */
	public List findByExample( TFundActCatSynopsis exampleTFundActCatSynopsis ) throws DataAccessException {
		Session session = null;
		List	 fundActCatSynopsis;

		try {
			session = HibernateAppUtil.getSession();
			Criteria crit = session.createCriteria( TFundActCatSynopsis.class );
			// Only non-null properties of the example become conditions, and its identifier is
			// ignored.
			fundActCatSynopsis = crit.add( Example.create( exampleTFundActCatSynopsis ) ).list();
			session.flush();
		} catch ( HibernateException ex ) {
			throw new DataAccessException( "hibernate exception", ex );
		} finally {
			HibernateAppUtil.closeSession( session );
		}
		return fundActCatSynopsis;
	}

    /**
	 * @see
	 * gov.brivonia.apply.ifs.publish.dao.TFundActCatSynopsisDAO#addActCategory(gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TFundActCatSynopsis)
	 */
	public void addActCategory(TFundActCatSynopsis tTFundActCatSynopsis ) throws DataAccessException {
        Session session = null;
	    Transaction transaction = null;

	    // The transaction state is read once and reused for commit, rollback and close, so all of
	    // these decisions agree within a single call.
	    boolean inTransaction = getTransaction().inTransaction();

	    try {
	        if (inTransaction) {
	            session = getTransaction().getSession();
	        } else {
	            session = HibernateAppUtil.getSession();
	            transaction = session.beginTransaction();
	        }

	        session.save(tTFundActCatSynopsis);

	        // Flushing issues the INSERT before commit, so database errors land in these catch
	        // blocks.
	        session.flush();

	        if (!inTransaction) {
	            transaction.commit();
	        }
	    } catch(HibernateException ex) {
	        if (!inTransaction) {
	            HibernateAppUtil.rollback(transaction);
	        }
	        throw new DataAccessException(ex.getCause());
	    } catch(Exception ex) {
	        if (!inTransaction) {
	            HibernateAppUtil.rollback(transaction);
	        }
	        // Non-Hibernate failures are wrapped without an added message, unlike in the two
	        // deletes.
	        throw new DataAccessException(ex);
	    } finally {
	        // Closing is best effort, so a close failure cannot replace an exception already being
	        // thrown.
	        try {
	            if (!inTransaction) {
	                HibernateAppUtil.closeSession(session);
	            }
	        } catch (Exception ignore) {
	        }
	    }
	}

    /**
	 * @see gov.brivonia.apply.ifs.publish.dao.TFundActCatSynopsisDAO#deteteActCategroryById(java.lang.Long)
	 */
	public void deteteActCategroryById(Long facSynId)  throws DataAccessException {

	    Session session = null;
	    Transaction transaction = null;
	    try {
	        if (inTransaction()) {
	            session = getTransaction().getSession();
	        } else {
	            session = HibernateAppUtil.getSession();
	            transaction = session.beginTransaction();
	        }

	        // A bulk delete skips cascades and leaves any matching instance already loaded in the
	        // session in place. An unknown id deletes nothing and raises no error.
	        String hql = "delete from TFundActCatSynopsis tf where tf.facSynId =:id";
	        Query query = session.createQuery(hql);
	        query.setLong("id", facSynId.longValue());
	        int rowCount = query.executeUpdate();
	        log.debug("Rows affected=" + rowCount);

	        session.flush();
	        if (!inTransaction()) {
	            transaction.commit();
	        }
	    } catch(HibernateException ex) {
	        if (!inTransaction()) {
	            HibernateAppUtil.rollback(transaction);
	        }
	        // Only the cause of a HibernateException is carried into the DataAccessException.
	        throw new DataAccessException(ex.getCause());
	    } catch(Exception ex) {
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

    /**
	 * @see gov.brivonia.apply.ifs.publish.dao.TFundActCatSynopsisDAO#deteteActCategroryByOppId(java.lang.Long)
	 */
	public void deteteActCategroryByOppId(Long opportunityId)  throws DataAccessException {

	    Session session = null;
	    Transaction transaction = null;
	    try {
	        if (inTransaction()) {
	            session = getTransaction().getSession();
	        } else {
	            session = HibernateAppUtil.getSession();
	            transaction = session.beginTransaction();
	        }

	        // Removes every synopsis row of the opportunity in one statement; for example, three
	        // category rows for opportunity 42 give rowCount 3 in the debug log.
	        String hql = "delete from TFundActCatSynopsis tts where tts.opportunity_id =:id";
	        Query query = session.createQuery(hql);
	        query.setLong("id", opportunityId.longValue());
	        int rowCount = query.executeUpdate();
	        log.debug("Rows affected=" + rowCount);

	        session.flush();
	        if (!inTransaction()) {
	            transaction.commit();
	        }
	    } catch(HibernateException ex) {
	        if (!inTransaction()) {
	            HibernateAppUtil.rollback(transaction);
	        }
	        throw new DataAccessException(ex.getCause());
	    } catch(Exception ex) {
	        if (!inTransaction()) {
	            HibernateAppUtil.rollback(transaction);
	        }
	        throw new DataAccessException("hibernate exception", ex);
	    } finally {
	        try {
	            // The outer session stays open for its owner, and only a local one is closed here.
	            if (!inTransaction()) {
                    HibernateAppUtil.closeSession(session);
                }
	        } catch (Exception ignore) {
	        }
	    }
	}

}
