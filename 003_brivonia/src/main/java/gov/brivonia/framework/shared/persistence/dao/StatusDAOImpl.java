/*
 * Reads and writes process Status records through Hibernate: it fetches the next process id with
 * the named query getNextProcessId, saves or updates status rows, finds a status by process id and
 * loads them all. Every method builds a new HibernateTemplate over the injected SessionFactory, so
 * setSessionFactory must run before any call. Lookups that run a query return the first row of the
 * result, or null when it is empty.
 */
package gov.brivonia.framework.shared.persistence.dao;

import gov.brivonia.framework.shared.constants.ServiceConstants;
import gov.brivonia.framework.shared.persistence.Status;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Status DAO Implementation
 * 
 */
public class StatusDAOImpl implements StatusDAO {

    private static Logger logger = Logger.getLogger(StatusDAOImpl.class
			.getName());

    private SessionFactory sessionFactory;

    public StatusDAOImpl() {
    }

    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    public String getNextProcessId(final String systemId,
            final String serviceCode, final String whereClause) {
        logger.info("In StatusDAOImpl class");

        HibernateTemplate ht = new HibernateTemplate(sessionFactory);
        return (String) ht.execute(new HibernateCallback() {
            public Object doInHibernate(Session session)
                    throws HibernateException {

                List lp = null;

                Query query = session
                        .getNamedQuery(ServiceConstants.GET_NEXT_PROCESS_ID);

                // Positions 0 to 2 take systemId, serviceCode and whereClause, so the mapped query
                // must declare its positional parameters in that order.
                query.setParameter(0, systemId);
                query.setParameter(1, serviceCode);
                // whereClause is bound as a parameter value, so it reaches the query as data and
                // is not added to the query text.
                query.setParameter(2, whereClause);

                lp = query.list();

                if (lp != null && lp.size() > 0) {
                    // The named query must yield strings; the first row's value is taken as the
                    // next process id.
                    return (String) lp.get(0);
                }
                return null;
            }
        });

    }
    
    public String getNextProcessId(final String whereClause) {
        logger.info("In StatusDAOImpl class");

        HibernateTemplate ht = new HibernateTemplate(sessionFactory);
        return (String) ht.execute(new HibernateCallback() {
            public Object doInHibernate(Session session)
                    throws HibernateException {

                List lp = null;

                Query query = session
                        .getNamedQuery(ServiceConstants.GET_NEXT_PROCESS_ID);

                // This overload binds only position 0, with the where clause, on the same named
                // query.
                query.setParameter(0, whereClause);

                lp = query.list();

                if (lp != null && lp.size() > 0) {
                    return (String) lp.get(0);
                }
                return null;
            }
        });

    }
    

    /*
     * (non-Javadoc)
     * 
     * @see gov.brivonia.framework.shared.persistence.dao.StatusDAO#updateApplicationStatus(gov.brivonia.framework.shared.persistence.Status)
     */
	public void updateApplicationStatus(Status status) {
        HibernateTemplate ht = new HibernateTemplate(sessionFactory);
        // saveOrUpdate inserts a status that has no identifier and updates one that has; flush
        // sends the pending SQL before the method returns.
        ht.saveOrUpdate(status);
        ht.flush();
    }

    /*
     * (non-Javadoc)
     * 
     * @see gov.brivonia.framework.shared.persistence.dao.StatusDAO#registerApplication(gov.brivonia.framework.shared.persistence.Status)
     */
	public void registerApplication(Status status) {
        // Same save-or-update and flush as updateApplicationStatus, so registering a status that
        // already has an identifier updates its row.
        HibernateTemplate ht = new HibernateTemplate(sessionFactory);
        ht.saveOrUpdate(status);
        ht.flush();

    }

    /*
     * (non-Javadoc)
     * 
     * @see gov.brivonia.framework.shared.persistence.dao.StatusDAO#getStatus(java.lang.String,
     *      java.lang.String, java.lang.String)
     */
    public Status getStatus(final String processId, final String systemId,
            final String serviceCode) {

        HibernateTemplate ht = new HibernateTemplate(sessionFactory);
        return (Status) ht.execute(new HibernateCallback() {
            public Object doInHibernate(Session session)
                    throws HibernateException {
                List lp = null;

                // Selects by processId and returns the first matching row, or null.
                String hql = "select s from Status as s where s.processId = ? ";
                Query query = session.createQuery(hql);

                query.setString(0, processId);

                lp = query.list();
                if (lp != null && lp.size() > 0) {
                    return (Status) lp.get(0);
                }
                return null;
            }
        });

    }

    
	/* (non-Javadoc)
	 * @see gov.brivonia.framework.shared.persistence.dao.StatusDAO#getStatus(java.lang.String)
	 */
	public Status getStatus(String processId) {

		HibernateTemplate ht = new HibernateTemplate(sessionFactory);
		// Looks up by primary key, so processId must be the Status identifier; get returns null
		// instead of throwing when no row has that key.
		return ht.get(Status.class, processId);
		
	}


	/* (non-Javadoc)
	 * @see gov.brivonia.framework.shared.persistence.dao.StatusDAO#findAll()
	 */
	public List findAll() {

        Session session = null;
		HibernateTemplate ht = new HibernateTemplate(sessionFactory);
		// loadAll returns every Status row, with no filter or order, so the list grows with the
		// table.
		List status = ht.loadAll(Status.class);
		return status;

	}


}
