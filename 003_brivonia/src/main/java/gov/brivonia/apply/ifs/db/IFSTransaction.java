package gov.brivonia.apply.ifs.db;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

/**
 * IFSTransaction.java contains code to start and commit a transaction.
 *
 */

public class IFSTransaction {
    private Transaction transaction = null;
    private Session session = null;

    /**
     * Default constructor
     */
    public IFSTransaction() {
    }

    public Session getSession() {
        return session;
    }

    /**
     * Determines whether this object is currently in a transaction or not.
     *
     * @return true if in a transaction, otherwise false.
     */
    public boolean inTransaction()
    {
        if (transaction != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Begins a new transaction
     */
    public void beginTransaction(boolean is2006Connection) throws DataAccessException
    {
        try {
            this.session = HibernateAppUtil.getSession(is2006Connection);
            this.transaction = session.beginTransaction();

        } catch (HibernateException he) {
            if (session != null) {
                try {
                    session.close();
                }
                catch (Exception ignore) {
                }
            }
            throw new DataAccessException(" While staring transaction ", he);
        }
    }

    /**
     * Begins a new transaction to the default connection
     */
    public void beginTransaction() throws DataAccessException
    {
        beginTransaction(false);
    }


    /**
     * Commits the current transaction
     */
    public void commit() throws DataAccessException {
        if (inTransaction()) {
            try {
                transaction.commit();
            } catch (HibernateException he) {
                throw new DataAccessException(" During transaction commit ", he);
            } finally {
                transaction = null;
                try {
                    session.close();
                }
                catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Roll back the current transaction
     */
    public void rollback() throws DataAccessException {
        if (inTransaction()) {
            try {
                transaction.rollback();
            } catch (HibernateException he) {
                throw new DataAccessException(" During transaction commit ", he);
            } finally {
                try {
                    session.close();
                }
                catch (Exception ignore) {
                }
            }
        }
    }
}
