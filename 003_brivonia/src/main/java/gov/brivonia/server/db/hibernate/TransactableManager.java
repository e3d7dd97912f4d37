package gov.brivonia.server.db.hibernate;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

/**
 * Interface that the OM layer needs to conform to in order to use the Transactor.
 */
public interface TransactableManager {   
	
	/**
	 * Allow users of the Hibernate-OM layer to set the Session
	 * to be associated with the Transactor and used by the OM
	 * bean manager.
	 * 
	 * @param session the Session to use
	 */
	public void setSession(Session session);
	
	/**
	 * Used by the Transactor to get the Session that was 
	 * created.
	 * 
	 * @return Session
	 * @throws HibernateException
	 */
	public Session getSession() throws HibernateException;

	/**
	 * Used to close a properly scoped session.
	 * 
	 * @param session the Session to close
	 */
	public void closeSession(Session session);
	
}
