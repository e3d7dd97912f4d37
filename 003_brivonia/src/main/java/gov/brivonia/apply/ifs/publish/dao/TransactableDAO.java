package gov.brivonia.apply.ifs.publish.dao;

import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.server.appsys.util.HibernateAppUtil;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

public class TransactableDAO {

    IFSTransaction transaction;
    private boolean flag2006;

    protected boolean isFlag2006() {
        return flag2006;
    }

    public TransactableDAO(boolean flag2006){
        this.flag2006 = flag2006;
    }
    
    public TransactableDAO(){
        
    }

    public TransactableDAO(IFSTransaction transaction) {
        this.transaction = transaction;
    }

    public IFSTransaction getTransaction() {
        return transaction;
    }

    /**
     * False when no transaction was given, as with the flag-only and no-argument constructors.
     * Otherwise the transaction decides.
     */
    public boolean inTransaction() {
        if (getTransaction() == null) {
            return false;
        } else {
            return getTransaction().inTransaction();
        }
    }

    /**
     * A locking read made while the transaction is in progress joins that transaction's session, so
     * the lock lasts until the transaction ends. Any other read opens a session of its own.
     */
    protected Session readSession(boolean lock) throws HibernateException {
        if (lock && inTransaction()) {
            return getTransaction().getSession();
        }
        return HibernateAppUtil.getSession(isFlag2006());
    }

    /**
     * Closes a session from readSession unless it is the session of the transaction in progress,
     * which is left to that transaction's owner.
     */
    protected void releaseReadSession(Session session) {
        if (!inTransaction() || session != getTransaction().getSession()) {
            HibernateAppUtil.closeSession(session);
        }
    }
}
