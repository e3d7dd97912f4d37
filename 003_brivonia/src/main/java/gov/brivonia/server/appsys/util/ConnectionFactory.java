/*
 * Holds, as a lazily created single instance, two Hibernate session factories, each built from its
 * own classpath configuration file, and opens sessions from the one chosen by a boolean flag. The
 * constructor builds the 2006 factory first and then the 2007 one. If the second build fails, the
 * first factory is closed. Configuration failures reach callers as RuntimeException, so no
 * instance is stored.
 */
package gov.brivonia.server.appsys.util;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.MappingException;
import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;
import net.sf.hibernate.cfg.Configuration;

import org.apache.log4j.Logger;

/**
 * ConnectionFactory is a hibernate connection factory.
 */
public class ConnectionFactory {
  private static Logger logger = Logger.getLogger(ConnectionFactory.class);
  // Initialize singleton instance
  private static ConnectionFactory instance = null;
  private SessionFactory sessionFactory2007 = null;
  private SessionFactory sessionFactory2006 = null;
  
  // Singleton
  private ConnectionFactory() {
    try {
      sessionFactory2006 = new Configuration()
                    .configure("/hibernate.2006.cfg.xml").buildSessionFactory();
      
      // This inner try exists so that a failed 2007 build closes the already built 2006 factory
      // before the error propagates.
      try {
        sessionFactory2007 = new Configuration()
                      .configure("/hibernate.2007.cfg.xml").buildSessionFactory();
      }
      catch (HibernateException e2007) {
        try {
          sessionFactory2006.close();
        }
        catch (HibernateException closeEx) {
          logger.error("Hibernate Exception" + closeEx.getMessage());
        }
        // The rethrown exception falls through to the outer catch clauses below, which convert it
        // into a RuntimeException.
        throw e2007;
      }
    }
    catch (MappingException e) {
      logger.error("Configuration Mapping Exception" + e.getMessage());
      throw new RuntimeException(e.getMessage());
    }
    catch (HibernateException ex) {
      throw new RuntimeException("Configuration Hibernate Exception: "+ex.getMessage());
    }
  }
  
  /**
   * Synchronized so that concurrent first calls build only one instance. If the constructor
   * throws, instance stays null and the next call tries again.
   */
  public static synchronized ConnectionFactory getInstance() {
    if (instance == null) {
      instance = new ConnectionFactory();
    }
    return instance;
  }
  
  public Session getSession(boolean is2006) {
    try {
      // true selects the 2006 factory and false the 2007 one. Each call opens a new session, which
      // the caller must close.
      return is2006 ? sessionFactory2006.openSession() : sessionFactory2007.openSession();
    } catch (HibernateException e) {
      logger.error("Hibernate Exception" + e.getMessage());
      throw new RuntimeException(e.getMessage());
    }
  }

}
