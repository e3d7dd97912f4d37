package gov.brivonia.server.db.hibernate;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;

import org.apache.log4j.Logger;

/**
 * <p>Title: AbstractTransactableManager</p>
 *
 */
public abstract class AbstractTransactableManager {
    private static Logger _log = Logger.getLogger(AbstractTransactableManager.class);
    /**
     * Must be set before getSession is called with no session held. Nothing in this class sets it.
     */
    SessionFactory _dbSessions = null;


    Session _session = null;

    public void setSession(Session session) {
        _session = session;
    }


    /**
     * Get this transaction object's session, reconnecting it if it is no longer connected,
     * or a newly opened session from the Factory if no session has been set.
     * @return Session (either this transaction object's session or a newly opened one)
     * @throws HibernateException if the session cannot be opened or reconnected
     */
    public Session getSession() throws HibernateException {
        // With no held session, each call opens a new session that is not stored. The caller owns
        // it and must release it through closeSession.
        if(_session == null) {
            return _dbSessions.openSession( );
        } else {
            if(!_session.isConnected()) {
                _log.warn("The session " + "(" + _session + ")" + " appears to have closed, attempting to reconnect");
                try {
                    _session.reconnect( );
                } catch (HibernateException he) {
                    // Do not attempt to reopen or try to salvage, signal that Hibernate is hosed.

                    _log.error("Unable to reconnect session (" + _session + "). Caught HibernateException: " + he, he);
                    // The original exception is rethrown, so no other session is tried.
                    throw he;
                }
                _log.warn("Successfully reconnected session (" + _session + ")");
                _session.isOpen( );
            }
            return _session;
        }
    }



    /**
     * Compares references, so the held session is never closed here and stays open for later
     * calls.
     */
    protected void closeSession(Session session) {
        if(_session != session) {
            IFSHibernate.closeSession(session);
        }
    }
}
