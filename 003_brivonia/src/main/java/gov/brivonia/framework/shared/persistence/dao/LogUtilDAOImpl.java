/*
 * Writes error records through Hibernate using an injected SessionFactory; setSessionFactory must
 * be called before logError.
 */
package gov.brivonia.framework.shared.persistence.dao;

import gov.brivonia.framework.shared.persistence.Log;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * LogUtilDAOImpl DAO Implementation
 * 
 */
public class LogUtilDAOImpl implements LogUtilDAO {

    private SessionFactory sessionFactory;

    public LogUtilDAOImpl() {
    }

public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }
    
	/* (non-Javadoc)
	 * @see gov.brivonia.framework.shared.persistence.dao.LogUtilDAO#log(gov.brivonia.framework.shared.persistence.Log)
	 */
	public void log(Log log) {

    }

    /* (non-Javadoc)
     * @see gov.brivonia.framework.shared.persistence.dao.LogUtilDAO#logError(gov.brivonia.framework.shared.persistence.Error)
     */
    public void logError( gov.brivonia.framework.shared.persistence.Error error) {
        // A new template wraps the factory on each call; saveOrUpdate inserts an Error without an
        // identifier or updates one that has one, and flush sends the SQL before returning.
        HibernateTemplate ht = new HibernateTemplate(sessionFactory);
        ht.saveOrUpdate(error);
        ht.flush();
    }

}
