/*
 * Looks up configuration Property rows with HQL, either by system, service and parameter name or
 * by service and parameter name only. Each lookup wraps a HibernateTemplate around the session
 * factory given to setSessionFactory and runs the query in a callback, returning the first match
 * or null.
 */
package gov.brivonia.framework.shared.persistence.dao;

import gov.brivonia.framework.shared.persistence.Property;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class PropertyDAO {
    private static Logger log = Logger.getLogger(PropertyDAO.class.getName());

    String propQueryStr = "from Property p where p.systemId = ? and p.serviceCode = ? and p.parameterName = ? ";

    private SessionFactory sessionFactory;

    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }
    
    /**
     * Filters on all three keys; if several rows match, the first one the query returns wins,
     * since no ordering is set.
     */
    public Property getProperty(final String systemId, final String serviceCode, final String parameterName) {
        HibernateTemplate ht = new HibernateTemplate(sessionFactory);
        
        return (Property)ht.execute(new HibernateCallback() {

            public Object doInHibernate(Session session) throws HibernateException {
                List lp = null;
                // Positional parameters are bound by zero-based index in the order the ? marks
                // appear: 0 is systemId, 1 is serviceCode, 2 is parameterName.
                Query query = session.createQuery("from Property p where p.systemId = ? and p.serviceCode = ? and p.parameterName = ? ");
                query.setString(0,systemId);
                query.setString(1,serviceCode);
                query.setString(2,parameterName);

                lp = query.list();

                // An empty result gives null rather than an exception, so callers must check for
                // null.
                if (lp != null && lp.size() > 0) {
                    return (gov.brivonia.framework.shared.persistence.Property) lp.get(0);
                }
                return null;
            }

        });        
    }
    
    /**
     * Same lookup without the system filter, so rows for one service and parameter under different
     * systems all match and only the first is returned.
     */
    public Property getProperty(final String serviceCode, final String parameterName) {
        log.info("In PropertyDAOImpl class:  ");
        HibernateTemplate ht = new HibernateTemplate(sessionFactory);

        return (Property)ht.execute(new HibernateCallback() {

            public Object doInHibernate(Session session) throws HibernateException {
                List lp = null;
                Query query = session.createQuery("from Property p where p.serviceCode = ? and p.parameterName = ? ");
                query.setString(0,serviceCode);
                query.setString(1,parameterName);

                lp = query.list();

                if (lp != null && lp.size() > 0) {
                    return (gov.brivonia.framework.shared.persistence.Property) lp.get(0);
                }
                return null;
            }

        });
    }

    public List getAllProperties(Long systemId)  {
        return null;
    }


    public List getAllProperties() {
        return null;
    }


}
