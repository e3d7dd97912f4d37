/*
 * Keeps one lazily built Hibernate SessionFactory, configured from the classpath resource
 * hibernate.2007.cfg.xml, behind a synchronized singleton accessor, and opens a new Session from
 * it on each request. Configuration or opening failures are rethrown as unchecked
 * RuntimeExceptions carrying only the original message.
 */
package gov.brivonia.server.appsys.util;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.MappingException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Connection factory for db access with Hibernate
 *
 */
public class ConnectionFactory {
    
    private static Logger log = Logger.getLogger(ConnectionFactory.class.getName());
    private static ConnectionFactory instance;
    private SessionFactory sessionFactory;

    private ConnectionFactory() {
        try {
            sessionFactory = new Configuration().configure("/hibernate.2007.cfg.xml").buildSessionFactory();
        } catch (MappingException e) {
            log.error("Configuration Mapping Exception:\n" + e.getMessage());
            throw new RuntimeException(e.getMessage());
        } catch (HibernateException ex) {
            throw new RuntimeException("Configuration Hibernate Exception: " + ex.getMessage());
        }
    }

    /**
     * Synchronized so that concurrent first calls build the SessionFactory only once; if the
     * constructor throws, instance stays null and the next call tries again.
     */
    public static synchronized ConnectionFactory getInstance() {
        if (instance == null) {
            instance = new ConnectionFactory();
        }
        return instance;
    }

    public Session getSession() {
        try {
            return sessionFactory.openSession();
        } catch (HibernateException e) {
            log.error("Hibernate Exception:\n" + e.getMessage());
            throw new RuntimeException(e.getMessage());
        }
    }
}
