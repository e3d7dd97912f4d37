/*
 * Reads and writes synopsis rows, keyed by opportunity id, through Hibernate. The single-synopsis
 * lookup takes its session from readSession and hands it back to releaseReadSession, and it can
 * take a row lock while doing so. The other reads open and close their own HibernateAppUtil
 * session. Add, update and delete join the transaction the DAO was built on when there is one, and
 * otherwise run and commit their own. Entity and logger classes are loaded by name and cached in
 * static fields.
 */
package gov.brivonia.apply.ifs.publish.dao.hibernate;

import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.exception.DataNotFoundException;
import gov.brivonia.apply.ifs.publish.dao.TSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.TransactableDAO;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsis;
import gov.brivonia.server.InfrastructureException;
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

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

public class HibernateTSynopsisDAO extends TransactableDAO implements TSynopsisDAO {
    /**
     * Cached Class for this DAO, used only to obtain the logger below.
     */
    static Class synopsisDaoClass;
    /**
     * Cached Class for the synopsis entity, loaded on first use and shared by all instances.
     */
    static Class synopsisClass;

    /**
     * Static initializers run in declaration order, so synopsisDaoClass is still null here and
     * gets loaded by name before the logger is created.
     */
    private static Logger _log = Logger.getLogger(synopsisDaoClass == null
            ? (synopsisDaoClass = loadClass("gov.brivonia.apply.ifs.publish.dao.hibernate.HibernateTSynopsisDAO"))
            : synopsisDaoClass);
	public HibernateTSynopsisDAO(boolean under2006Transactions) {
		super(under2006Transactions);
	}




    /** Creates new HibernateTSynopsisDAO */
    public HibernateTSynopsisDAO() {}
	public HibernateTSynopsisDAO(IFSTransaction aTrans) {
		super(aTrans);
	}

    /** Lookup a single TSynopsis instance
     * by a key called tOpportunity_id, optionally locking it for update
     * @return <code>TSynopsis</code>
     * @param tOpportunity_id
     **/

    public TSynopsis getTSynopsisById(Long tOpportunity_id, boolean lock) throws DataAccessException {
        Session session = null;
        TSynopsis tHibernateTSynopsis = null;
        String errMsg = " - While retrieving Synopsis=" +
                tOpportunity_id;
        try {
            // The session comes from the inherited readSession with the lock flag and goes back
            // through releaseReadSession in the finally block, not through HibernateAppUtil
            // directly.
            session = readSession(lock);
            if (lock) {
                // LockMode.UPGRADE asks the database for an update lock on the row, for example
                // SELECT ... FOR UPDATE where supported, which holds until the surrounding
                // transaction ends.
                tHibernateTSynopsis = (TSynopsis) session.get((synopsisClass == null
                        ? (synopsisClass = loadClass("gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsis"))
                        : synopsisClass), tOpportunity_id, LockMode.UPGRADE);
            } else {
                tHibernateTSynopsis = (TSynopsis) session.get((synopsisClass == null
                        ? (synopsisClass = loadClass("gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsis"))
                        : synopsisClass), tOpportunity_id);
            }
            session.flush();

        } catch (HibernateException headEx) {
            // The failure is logged with the opportunity id before being wrapped and rethrown.
            _log.error(errMsg,headEx);

            throw new DataAccessException(errMsg,headEx);
        } finally {
            releaseReadSession(session);
        }
        return tHibernateTSynopsis;
    }

    /** Returns all TSynopsis instances
     * @return <code>List</code> of TSynopsis objects
     **/
    public List findAll() throws DataAccessException {
        Session session = null;
        List tSynopsisList = null;
        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            Criteria c = session.createCriteria((synopsisClass == null
                    ? (synopsisClass = loadClass("gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsis"))
                    : synopsisClass));
            tSynopsisList = c.list();
            session.flush();
        } catch (HibernateException headEx) {
            // Unlike the other methods, the two list lookups wrap Hibernate failures in
            // InfrastructureException rather than DataAccessException.
            throw new InfrastructureException(headEx);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
        return tSynopsisList;
    }

    /** Finds TSynopsis instances matching the given example.
     * @param exampleTSynopsis the example to match
     **/
    public List findByExample(TSynopsis exampleTSynopsis) throws DataAccessException {
        Session session = null;
        List tSynopsisExampleList = null;

        try {
            session = HibernateAppUtil.getSession(isFlag2006());

            Criteria c = session.createCriteria((synopsisClass == null
                    ? (synopsisClass = loadClass("gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsis"))
                    : synopsisClass));
            // Rows match on the example's non-null simple properties only.
            tSynopsisExampleList = c.add(Example.create(exampleTSynopsis)).list();

            session.flush();
        } catch (HibernateException headEx) {
            throw new InfrastructureException(headEx);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return tSynopsisExampleList;
    }

    /**
   * @param tTSynopsis
   */
    public void addSynopsis(TSynopsis tTSynopsis) throws DataAccessException
    {
        Session session = null;
       Transaction tr = null;
    // The transaction state is read once, so the session choice, commit, rollback and close all
    // follow the same answer.
    boolean inTransaction = inTransaction();
       // The message is built before the try, so a null argument throws NullPointerException
       // before any session is opened.
       String errMsg = " - While adding Synopsis=" +
      tTSynopsis.getOpportunity_id();
        try {
            // If we are in a transaction, we use the session associated with
            // the current transaction.  If not, we get a new session and
            // begin a transaction on it.
            if (inTransaction) {
                session = getTransaction().getSession();
            } else {
                session = HibernateAppUtil.getSession(isFlag2006());
                tr = session.beginTransaction();
            }

            session.save(tTSynopsis);
            session.flush();

            // If we are in a transaction, we don't commit.  That is the job of who
            // ever started the transaction.
            if (!inTransaction) {
                tr.commit();
            }
        }
    catch (HibernateException headEx) {
            _log.error(headEx.getMessage()+errMsg);

            if (!inTransaction) {
                HibernateAppUtil.rollback(tr);
            }

            throw new DataAccessException(errMsg,headEx);

        }catch (RuntimeException rex) {
            _log.error(rex.getMessage()+errMsg);

            if (!inTransaction) {
                HibernateAppUtil.rollback(tr);
            }

            // Runtime failures are rethrown unchanged here, while Hibernate failures are wrapped
            // in DataAccessException.
            throw rex;
    }
        finally {
            try {
                if (!inTransaction) {
            HibernateAppUtil.closeSession(session);
    }
            } catch (Exception aex) {}
        }
    }




    /** updates a single TSynopsis instance
     * @param tSynopsis TSynopsis
     **/
    public void updateSynopsis(TSynopsis tSynopsis) throws DataAccessException {
        Session session = null;
        Transaction tr = null;
        getTransaction().inTransaction();
        String errMsg = " - While updating Synopsis=" +
                tSynopsis.getOpportunity_id();

        try {

            // If we are in a transaction, we use the session associated with
            // the current transaction.  If not, we get a new session and
            // begin a transaction on it.
            if (inTransaction()) {
                session = getTransaction().getSession();
            } else {
                session = HibernateAppUtil.getSession(isFlag2006());
                tr = session.beginTransaction();
            }

            Long tOpportunity_id = tSynopsis.getOpportunity_id();
            TSynopsis aSynopsis = null;

            // Loads the stored synopsis into the current session so that the incoming values can
            // be copied onto a managed instance.
            aSynopsis = (TSynopsis) session.get((synopsisClass == null
                    ? (synopsisClass = loadClass("gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsis"))
                    : synopsisClass), tOpportunity_id);

            if (aSynopsis !=null){
                // PropertyUtils copies each readable property of the argument onto the loaded
                // instance, identifier included. Its checked reflection exceptions reach the final
                // catch and come back as DataAccessException.
                PropertyUtils.copyProperties(aSynopsis, tSynopsis);
                session.update(aSynopsis);
            } else {
                // A missing row is reported through one of the catch blocks below, all of which
                // roll back a transaction this method began and throw DataAccessException.
                throw new DataNotFoundException("tOpportunity_id=" + tOpportunity_id);
            }

            session.flush();

            // If we are in a transaction, we don't commit.  That is the job of who
            // ever started the transaction.
            if (!inTransaction()) {
                tr.commit();
            }

        } catch (HibernateException headEx) {
            _log.error(headEx.getMessage()+errMsg);

            if (!inTransaction()) {
                // The rollback sits in its own try so that a failing rollback cannot replace the
                // original exception.
                try{
                    HibernateAppUtil.rollback(tr);
                } catch (Exception aex){
                }
            }

            throw new DataAccessException(errMsg, headEx);

        } catch (RuntimeException rex) {
            _log.error(rex.getMessage()+errMsg);
            if (!inTransaction()) {
                try{
                    HibernateAppUtil.rollback(tr);
                } catch (Exception aex){
                }
            }
            DataAccessException daex = new DataAccessException("hibernate exception", rex);
            throw daex;
        } catch (Exception ex){
            _log.error(ex.getMessage()+errMsg);
            if (!inTransaction()) {
                try{
                    HibernateAppUtil.rollback(tr);
                } catch (Exception aex){
                }
            }
            DataAccessException daex = new DataAccessException(errMsg, ex);
            throw daex;
        }

        finally {
            try {
                if (!inTransaction()) {
           HibernateAppUtil.closeSession(session);
        }
            } catch (Exception aex) {}
        }
    }

    /**
     *
     * @param opportuntity_id
     */
    public  void deleteSynopsis(Long opportuntity_id) throws DataAccessException {
        Session session = null;
       Transaction tr = null;

        try {
            // If we are in a transaction, we use the session associated with
            // the current transaction.  If not, we get a new session and
            // begin a transaction on it.
            if (inTransaction()) {
                session = getTransaction().getSession();
            } else {
                session = HibernateAppUtil.getSession(isFlag2006());
                tr = session.beginTransaction();
            }

            // Deletes every synopsis row with this opportunity id; no match means nothing is
            // deleted and no error is raised.
            session.delete("from TSynopsis TS where TS.opportunity_id=?", opportuntity_id, Hibernate.LONG);
            session.flush();

            // If we are in a transaction, we don't commit.  That is the job of who
            // ever started the transaction.
            if (!inTransaction()) {
                tr.commit();
            }
        }
    catch (HibernateException headEx) {
            if (!inTransaction()) {
                HibernateAppUtil.rollback(tr);
            }
            throw new DataAccessException("While deleting oppId=" +
                    opportuntity_id, headEx);

    }catch (RuntimeException rex) {
                if (!inTransaction()) {
                    HibernateAppUtil.rollback(tr);
                }
              _log.error(rex.getMessage()+"While deleting oppId=" +
                    opportuntity_id);
                throw new DataAccessException("hibernate exception", rex);
    }

        finally {
            try{
                if (!inTransaction()){
                    HibernateAppUtil.closeSession(session);
                }
            }catch (Exception ex){
            }
        }
    }

    /**
     * Tells whether a synopsis exists for the given opportunity.
     * @param oppId
     * @throws DataAccessException
     */
    public boolean synopsisExists(Long oppId) throws DataAccessException {
        Session session = null;
        List synopsises = null;
        String sql = "";
        try {
            session = HibernateAppUtil.getSession(isFlag2006());

            sql = "from TSynopsis TS where TS.opportunity_id=?";
            Query query = session.createQuery(sql);
            // Unlike the attachment queries, the id is bound here as a long.
            query.setLong(0, oppId.longValue());
            synopsises = query.list();
            // No matching row gives false.
            if (synopsises == null || synopsises.isEmpty()) {
                return false;
            } else {
                _log.error("synopsises=" + synopsises.size() + "= oppId=" +
                        oppId+"=");
                // Any number of matching rows, one or more, gives true.
                return true;
            }
        } catch (HibernateException headEx) {
            throw new DataAccessException(headEx.getMessage(), headEx);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
    }

    /**
     * Converts a missing class into NoClassDefFoundError, which propagates past the
     * HibernateException handlers.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
