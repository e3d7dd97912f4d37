/*
 * Stores, loads and deletes TFundActCatSynopsis rows through Hibernate, by facSynId or by
 * opportunity_id. The write methods share one pattern: inside an active IFSTransaction they use
 * its session and leave commit to its owner. Otherwise they open their own session and
 * transaction, commit, roll back on error and close. The single-row lookup borrows its session
 * from readSession, and the list queries open and close a session for the isFlag2006() setting on
 * each call.
 */
package gov.brivonia.apply.ifs.publish.dao.hibernate;

import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.dao.TFundActCatSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.TransactableDAO;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TFundActCatSynopsis;
import gov.brivonia.server.appsys.util.HibernateAppUtil;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

public class HibernateTFundActCatSynopsisDAO extends TransactableDAO implements TFundActCatSynopsisDAO {

    /**
     * Each constructor only forwards its argument to TransactableDAO, which supplies isFlag2006(),
     * inTransaction() and getTransaction() to the methods below.
     */
    public HibernateTFundActCatSynopsisDAO(boolean is2006) {
        super(is2006);
    }
    
    public HibernateTFundActCatSynopsisDAO() {
        super();
    }

    public HibernateTFundActCatSynopsisDAO(IFSTransaction transaction) {
        super(transaction);
    }
	
	/**
	 * With lock true, the row is read with LockMode.UPGRADE, which holds a row lock until the
	 * surrounding transaction ends. The method returns null when no row has the id, and the
	 * session is returned through releaseReadSession in finally.
	 */
	public TFundActCatSynopsis getTFundActCatSynopsisById(Long tFacSynId, boolean lock)
			throws DataAccessException {
		Session session = null;
		TFundActCatSynopsis tFundActCatSynopsis = null;
		try {
			session = readSession(lock);
			if (lock) 
				tFundActCatSynopsis = (TFundActCatSynopsis) session.get(TFundActCatSynopsis.class, tFacSynId,
						LockMode.UPGRADE);
			else  
				tFundActCatSynopsis = (TFundActCatSynopsis) session.get(TFundActCatSynopsis.class, tFacSynId);
			session.flush();
		} catch (HibernateException ex) {
			throw new DataAccessException("hibernate exception", ex);
		} finally {
			releaseReadSession(session);
		}
		return tFundActCatSynopsis;
	}
    
    /**
     * Returns every synopsis row for the opportunity, opening and closing its own session. A null
     * opportunityId throws NullPointerException before the query runs.
     */
    public List getTFundActCatSynopsisByOppId(Long opportunityId, boolean lock) throws DataAccessException {
        Session session = null;
        List fundActCatSynopsis = null;

        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            Query sqlQuery = session.createQuery("from TFundActCatSynopsis tfa where tfa.opportunity_id=?");
            // The id is bound as its decimal string with setString, and the database compares that
            // text with opportunity_id.
            sqlQuery.setString(0, opportunityId.toString());
            fundActCatSynopsis = sqlQuery.list();
        } catch (HibernateException ex) {
            // Only the Hibernate message and cause are passed on, not the HibernateException
            // itself.
            throw new DataAccessException(ex.getMessage(), ex.getCause());
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return fundActCatSynopsis;
    }

	
	/**
	 * Every row is returned detached, because the session closes before the list leaves the
	 * method.
	 */
	public List findAll() throws DataAccessException {
		Session session = null;
		List fundActCatSynopsis;
        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            
            fundActCatSynopsis =
                session.createCriteria(TFundActCatSynopsis.class).list();
            session.flush();
        } catch (HibernateException ex) {
        	throw new DataAccessException("hibernate exception", ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
        return fundActCatSynopsis;
		
	}
	
	/**
	 * Only the example's non-null simple properties become conditions, and its identifier is
	 * ignored.
	 */
	public List findByExample(TFundActCatSynopsis exampleTFundActCatSynopsis) throws DataAccessException {
		Session session = null;
		List fundActCatSynopsis;
        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            Criteria crit = session
            .createCriteria(TFundActCatSynopsis.class);
            fundActCatSynopsis =
                crit.add(Example.create(exampleTFundActCatSynopsis)).list();
            session.flush();
        } catch (HibernateException ex) {
        	throw new DataAccessException("hibernate exception", ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
        return fundActCatSynopsis;
		
	}
	
	/**
	 * Unlike the other write methods, this one asks getTransaction() directly and caches the
	 * answer before the try. The same decision therefore governs commit, rollback and close, and
	 * getTransaction() must not be null here.
	 */
	public void addActCategory(TFundActCatSynopsis tTFundActCatSynopsis)
			throws DataAccessException {
				Session session = null;
				Transaction transaction = null;
				boolean inTransaction = this.getTransaction().inTransaction();
				try {
					if ( inTransaction ) {
						session = this.getTransaction().getSession();
					} else {
						session = HibernateAppUtil.getSession(isFlag2006());
						transaction = session.beginTransaction();
					}
					session.save(tTFundActCatSynopsis);
					session.flush();
					if ( !inTransaction ) {
						transaction.commit();
					}
				} catch (HibernateException ex) {
					if ( !inTransaction ) {
						HibernateAppUtil.rollback(transaction);
					}
					throw new DataAccessException(ex.getCause());
				} catch (Exception ex) {
					if ( !inTransaction ) {
						HibernateAppUtil.rollback(transaction);
					}
					// Non-Hibernate failures are wrapped whole, after an owned transaction has
					// been rolled back.
					throw new DataAccessException(ex);
				} finally {
					try {
						if ( !inTransaction ) {
							HibernateAppUtil.closeSession(session);
						}
					} catch (Exception ignore) {
						//ignore
					}
				}
		
	}
	
	/**
	 * Loads and deletes the row whose facSynId matches. No match deletes nothing and throws
	 * nothing.
	 */
	public void deteteActCategroryById(Long facSynId) throws DataAccessException {
		Session session = null;
		Transaction transaction = null;
		try {
			if ( inTransaction() ) {
				session = getTransaction().getSession();
			} else {
				session = HibernateAppUtil.getSession(isFlag2006());
				transaction = session.beginTransaction();
			}
			session.delete("from TFundActCatSynopsis tf where tf.facSynId=?", facSynId, Hibernate.LONG);
			session.flush();
			// Commit happens only for a transaction this call opened itself; an outer
			// IFSTransaction commits on its own schedule.
			if ( !inTransaction() ) {
				transaction.commit();
			}
		} catch (HibernateException ex) {
			if ( !inTransaction() ) {
				HibernateAppUtil.rollback(transaction);
			}
			throw new DataAccessException(ex.getCause());
		} catch (Exception ex) {
			if ( !inTransaction() ) {
				HibernateAppUtil.rollback(transaction);
			}
			throw new DataAccessException("hibernate exception", ex);
		} finally {
			// Close errors are ignored so they cannot mask the exception that made the method
			// fail.
			try {
				if ( !inTransaction() ) {
					HibernateAppUtil.closeSession(session);
				}
			} catch (Exception ignore) {
				//ignore
			}
		}
		
	}
	/**
	 * Removes every synopsis row of the opportunity in one call, binding the id as Hibernate.LONG.
	 */
	public void deteteActCategroryByOppId(Long opportunityId) throws DataAccessException {
	    Session session = null;
	    Transaction transaction = null;
	    try {
	        if ( inTransaction() ) {
	            session = getTransaction().getSession();
	        } else {
	            session = HibernateAppUtil.getSession(isFlag2006());
	            transaction = session.beginTransaction();
	        }

	        session.delete("from TFundActCatSynopsis tts where tts.opportunity_id=?", opportunityId, Hibernate.LONG);
	        session.flush();
	        if ( !inTransaction() ) {
	            transaction.commit();
	        }
	    } catch (HibernateException ex) {
	        if ( !inTransaction() ) {
	            HibernateAppUtil.rollback(transaction);
	        }
	        throw new DataAccessException(ex.getCause());
	    } catch (Exception ex) {
	        if ( !inTransaction() ) {
	            HibernateAppUtil.rollback(transaction);
	        }
	        throw new DataAccessException("hibernate exception", ex);
	    } finally {
	        try {
	            if ( !inTransaction() ) {
	                HibernateAppUtil.closeSession(session);
	            }
	        } catch (Exception ignore) {
	            //ignore
	        }
	    }
	    
	}

}
