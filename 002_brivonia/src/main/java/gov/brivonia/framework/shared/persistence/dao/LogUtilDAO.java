/*
 * Persists error records through Hibernate, using the session factory given to setSessionFactory.
 */
package gov.brivonia.framework.shared.persistence.dao;

import gov.brivonia.framework.shared.persistence.Log;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class LogUtilDAO {

    private SessionFactory sessionFactory;

    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    public void log(Log log) {
        
    }

    public void logError(
            gov.brivonia.framework.shared.persistence.Error error)  {
        HibernateTemplate ht = new HibernateTemplate(sessionFactory);
        // saveOrUpdate inserts or updates by identifier, and flush writes the change out at once.
        ht.saveOrUpdate(error);
        ht.flush();
    }

}
