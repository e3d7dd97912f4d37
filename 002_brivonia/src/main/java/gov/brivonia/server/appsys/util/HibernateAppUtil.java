/*
 * Thin static wrappers over Hibernate sessions taken from the ConnectionFactory singleton, for
 * opening and closing a session, rolling back a transaction and saving or updating an entity.
 * Close and rollback do nothing for a null argument, and their Hibernate failures, like those in
 * saveOrUpdate, are logged and rethrown as InfrastructureException.
 */
package gov.brivonia.server.appsys.util;

import gov.brivonia.server.InfrastructureException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class HibernateAppUtil  {

    private static Logger _log = Logger.getLogger(HibernateAppUtil.class);

    /**
     * Each call opens a new Session that the caller owns and should pass to closeSession.
     */
    public static Session getSession () throws HibernateException {
	        Session session = ConnectionFactory.getInstance().getSession();
	        return session;
	}

	public static void closeSession(Session s) {
		if (s != null) {
               try {
                   s.close();
               } catch (HibernateException ex) {
                   _log.error("Fail to close session.");
                   throw new InfrastructureException(ex);
               }
           }
	}

	public static void rollback(Transaction t) {
		if (t != null) {
               try {
                   t.rollback();
               } catch (HibernateException ex) {
                   _log.error("Fail to rollback.");
                   throw new InfrastructureException(ex);
               }
           }
	}

	/**
	 * Perform merge and save or update
	 * @param originalObject
	 * @param newObject
	 * @param session
	 */
	public static void saveOrUpdate(Object originalObject, Object newObject, Session session) {
		  try {
              // With an existing object, the readable properties of newObject are copied onto it
              // and that instance is updated; with null, newObject itself is saved. A failed copy
              // also becomes InfrastructureException.
              if(originalObject != null) { // update
                  // use the apache bean utils to merge two beans
                  PropertyUtils.copyProperties(originalObject, newObject);
                  session.update(originalObject);

              } else { // create
                  session.save(newObject);
              }

          } catch (Exception e) {
              _log.error("Fail to run saveOrUpdate function.");
              throw new InfrastructureException(e);
          }
   }

	}
