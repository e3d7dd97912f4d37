/*
 * Reads, writes and deletes TStatus rows through Hibernate, using a fresh session for each call.
 * Every method gets its session from HibernateAppUtil.getSession, passing the flag2006 field, and
 * hands it to HibernateAppUtil.closeSession in a finally block whether or not the call fails.
 * Lookups run without a transaction, while makePersistent and makeTransient begin one, flush,
 * commit, and on a HibernateException roll back through HibernateAppUtil.rollback. Each
 * HibernateException is logged and rethrown wrapped in InfrastructureException, so callers only
 * ever see that one checked type.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TStatusDAO;
import gov.brivonia.server.valueObject.opportunity.TStatus;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

import org.apache.log4j.Logger;

/**
 * This class implements TStatusDAO interface and it connects to database using
 * hibernate package.
 * 
 */
public class HibernateTStatusDAO implements TStatusDAO {

	private Logger _log = Logger.getLogger(HibernateTStatusDAO.class);

    /**
     * Every method passes this to HibernateAppUtil.getSession; it stays false unless the
     * constructor or setFlag2006 sets it, and a change takes effect from the next call.
     */
    private boolean flag2006;
    
    /**
     * @param flag2006 to denote if this is for 2006 or not
     */
    public HibernateTStatusDAO(boolean flag2006) {
        this.flag2006 = flag2006;
    }

    /**
     * @return boolean to denote if this is for 2006
     */
    public boolean isFlag2006() {
        return flag2006;
    }

    /**
     * @param flag2006 to denote if this is for 2006 or not
     */
    public void setFlag2006(boolean flag2006) {
        this.flag2006 = flag2006;
    }
    
    /**
     * Default constructor
     */
    public HibernateTStatusDAO() {
    }

    /**
     * @see gov.brivonia.server.dao.application.TStatusDAO#getTStatusById(String,
     *      boolean)
     */
    public TStatus getTStatusById(String tProcessID, boolean lock) throws InfrastructureException {

        Session session = null;
        TStatus tStatus = null;

        try {
            session = HibernateAppUtil.getSession(this.isFlag2006());
            if (lock) {
                // LockMode.UPGRADE asks Hibernate to read the row with a database row lock where
                // the dialect supports one; without lock the plain get may return an instance the
                // session already holds.
                tStatus = (TStatus) session.get(TStatus.class, tProcessID, LockMode.UPGRADE);
            }
            else {
                tStatus = (TStatus) session.get(TStatus.class, tProcessID);
            }
            session.flush();
        }
        catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        }
        finally {
            HibernateAppUtil.closeSession(session);
        }
        // Session.get returns null rather than throwing when no row has this process ID, so
        // callers must check for null.
        return tStatus;
    }

    /**
     * @see gov.brivonia.server.dao.application.TStatusDAO#findAll()
     */
    public List findAll() throws InfrastructureException {
        Session session = null;
        List status;

        try {
            session = HibernateAppUtil.getSession(this.isFlag2006());
            // An empty Criteria returns every TStatus row, unsorted, as an untyped List.
            status = session.createCriteria(TStatus.class).list();
            session.flush();
        }
        catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        }
        finally {
            HibernateAppUtil.closeSession(session);
        }
        return status;
    }

    /**
     * @see gov.brivonia.server.dao.application.TStatusDAO#findByExample(gov.brivonia.server.valueObject.opportunity.TStatus)
     */
    public List findByExample(TStatus exampleTStatus) throws InfrastructureException {
        Session session = null;
        List status;
        try {
            session = HibernateAppUtil.getSession(this.isFlag2006());
            Criteria crit = session.createCriteria(TStatus.class);
            // Example matches on the non-null properties of the given object, so an example whose
            // status is set and everything else null returns all rows with that status.
            status = crit.add(Example.create(exampleTStatus)).list();
            session.flush();
        }
        catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        }
        finally {
            HibernateAppUtil.closeSession(session);
        }
        return status;
    }

    /**
     * @see gov.brivonia.server.dao.application.TStatusDAO#makePersistent(TStatus)
     */
    public void makePersistent(TStatus tStatus) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;

        try {
            session = HibernateAppUtil.getSession(this.isFlag2006());
            transaction = session.beginTransaction();

            // The stored row is loaded by process ID first, and HibernateAppUtil.saveOrUpdate
            // receives both that row (null when none exists) and the caller's object inside the
            // open transaction.
            String processID = tStatus.getProcessID();
            TStatus aStatus = (TStatus) session.get(TStatus.class, processID);
            HibernateAppUtil.saveOrUpdate(aStatus, tStatus, session);
            // Flushing before commit sends the SQL while the transaction is still open, so a
            // database error surfaces here and the catch rolls it back.
            session.flush();
            transaction.commit();
        }
        catch (HibernateException ex) {
            // transaction is still null here if getSession or beginTransaction itself failed.
            HibernateAppUtil.rollback(transaction);
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        }
        finally {
            HibernateAppUtil.closeSession(session);
        }

    }

    /**
     * @see gov.brivonia.server.dao.application.TStatusDAO#makeTransient(gov.brivonia.server.valueObject.opportunity.TStatus)
     */
    public void makeTransient(TStatus tStatus) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;

        try {
            session = HibernateAppUtil.getSession(this.isFlag2006());
            transaction = session.beginTransaction();
            // Session.delete removes the row matching the identifier of the object passed in.
            session.delete(tStatus);
            session.flush();
            transaction.commit();
        }
        catch (HibernateException ex) {
            HibernateAppUtil.rollback(transaction);
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        }
        finally {
            HibernateAppUtil.closeSession(session);
        }

    }
    
    /**
     * Checks for a row whose status equals the given text exactly, using a bound HQL parameter
     * rather than string concatenation; it opens no transaction.
     */
    public boolean isStatusExisted(String status) throws InfrastructureException {
        boolean existed = false;
        
        Session session = null;

        try {
            session = HibernateAppUtil.getSession(this.isFlag2006());
            Query sqlQuery = session.createQuery("from TStatus s where s.status=?");

            sqlQuery.setString(0, status);

            // uniqueResult gives null when nothing matches and throws a HibernateException when
            // more than one row matches, which reaches the caller as InfrastructureException.
            TStatus tStatus= (TStatus) sqlQuery.uniqueResult();
            
            if (tStatus != null) {
                existed = true;
            }
        }
        catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        }
        finally {
            HibernateAppUtil.closeSession(session);
        }
        
        return existed;
    }
}
