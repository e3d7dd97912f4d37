/*
 * Wraps one Hibernate session and its transaction. Callers run beginTransaction first, then use
 * getSession for their work, then end with commit or rollback. Both of those close the session and
 * do nothing if no transaction was begun. Hibernate failures are rethrown as DataAccessException.
 */
package gov.brivonia.apply.ifs.db;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * IFSTransaction handles hibernate transactions.
 */
public class IFSTransaction {

	/**
	 * A non-null value means a unit of work is open; inTransaction reads only this field.
	 */
	private Transaction transaction = null;
	private Session session = null;

	public IFSTransaction() {
	}

	public Session getSession() {
	    return session;
	}

	public boolean inTransaction() {
		if( transaction != null ) {
			return true;
		}
		return false;
	}

	public void beginTransaction() throws DataAccessException {
		try {
			// If either call throws, any session already obtained is closed before the exception
			// is wrapped, so a failed start leaves no session open.
			session = HibernateAppUtil.getSession();
			transaction = session.beginTransaction();
		}
		catch( HibernateException he ) {
			if( session != null ) {
				try {
					session.close();
				}
				catch( Exception ignore ) {;}
			}
			throw new DataAccessException(" While staring transaction ", he);
		}
	}

	public void commit() throws DataAccessException {
		if( inTransaction() ) {

			try {
				transaction.commit();
			}
			catch( HibernateException he ) {
				throw new DataAccessException(" During transaction commit ", he);
			}
			finally {
				// Cleared in finally, so inTransaction is false even when the commit throws.
				// Errors from closing the session are swallowed so that a commit failure is the
				// exception that propagates.
				transaction = null;
				try {
					session.close();
				}
				catch( Exception ignore ) {;}
			}

		}
	}

    public void rollback() throws DataAccessException {
		// Nothing happens when no transaction was begun.
		if( inTransaction() ) {
			try {
				transaction.rollback();
			}
			catch( HibernateException he ) {
				throw new DataAccessException(" During transaction commit ", he);
			}
			finally {
				try {
					session.close();
				}
				catch( Exception ignore ) {;}
			}

		}
	}
}
