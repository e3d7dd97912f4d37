package gov.brivonia.apply.ifs.publish.dao;

import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.server.appsys.util.HibernateAppUtil;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * This class is a base class for all DAO's that need to
 * have an IFSTransaction object.
 * @see IFSTransaction
 *
 */
public class TransactableDAO {
	/**
	 * This is the IFSTransaction object that allows access to the
	 * database through a live connection.
	 */
	IFSTransaction transaction;
	
	/**
	 * Creates this DAO without a transaction.
	 * 
	 * To ensure the data managed by the transaction is reflected in this DAO, it is recommended
	 * that a valid transaction should be passed to this class upon construction. 
	 */
	public TransactableDAO() 
	{ 
	}
	
	/**
	 * Creates this DAO bound to the given transaction.
	 * 
	 * @param transaction
	 */
	public TransactableDAO(IFSTransaction transaction) { 
		// May be null, and inTransaction then reports false.
		this.transaction = transaction;	
	}

	/**
	 * This is what allows us to get the IFSTransaction object through a simple method. This
	 * is not designed to utilize a subclass or change. Doing this will be difficult to manage. 
	 * 
	 * @return the IFSTransaction object, or null if none was given
	 */
	public IFSTransaction getTransaction() {
		return transaction;
	}
		

	/**
	 * Checks to see if the invoking class is in a transaction or not. A return value of 
	 * true indicates the DAO is in a Transaction and false indicates it is not in a transaction.
	 * 
	 * @return true if in a transaction, false if not in a transaction.
	 */
	public boolean inTransaction() {
		// A DAO built with the no-argument constructor has no transaction. This check stops the
		// call below from throwing a NullPointerException in that case.
		if (getTransaction() == null){ 
			return false;
		}
		// Delegates to the transaction's own state, so a DAO that is bound to a transaction can
		// still report false.
		return getTransaction().inTransaction();
	}

	/**
	 * A locking read made while the transaction is in progress joins that transaction's session,
	 * so the lock lasts until the transaction ends. Any other read opens a session of its own.
	 */
	protected Session readSession(boolean lock) throws HibernateException {
		if (lock && inTransaction()) {
			return getTransaction().getSession();
		}
		return HibernateAppUtil.getSession();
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
