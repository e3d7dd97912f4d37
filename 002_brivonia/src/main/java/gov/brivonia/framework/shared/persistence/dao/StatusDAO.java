/*
 * Reads and writes Status rows and obtains new process ids from a database function. Every method
 * builds a HibernateTemplate over the session factory given to setSessionFactory. The two write
 * methods save or update and then flush, and the lookups return a single Status, null, or the full
 * list. getNextProcessId drops to JDBC through the session's connection to call GET_NEXT_APP_ID.
 */
package gov.brivonia.framework.shared.persistence.dao;

import gov.brivonia.framework.shared.persistence.Status;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class StatusDAO {
    private static Logger log = Logger.getLogger(StatusDAO.class.getName());
    private SessionFactory sessionFactory;

    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    public String getNextProcessId(final String systemId)  {
        log.info("In StatusDAOImpl class");
        HibernateTemplate ht = new HibernateTemplate(sessionFactory);

        return (String) ht.execute(new HibernateCallback() {

            public Object doInHibernate(Session session) throws HibernateException {
                String processID = null;
                Connection conn = session.connection();
                CallableStatement cs = null;
                try {
                    // JDBC escape syntax for a function call: parameter 1 is the VARCHAR return
                    // value and parameter 2 is the systemId argument.
                    cs = conn.prepareCall("{? = call GET_NEXT_APP_ID(?)}");
                    cs.registerOutParameter(1, Types.VARCHAR);
                    cs.setString(2, systemId);
                    cs.execute();
                    processID = cs.getString(1);
                } catch (SQLException sqle) {
                    log.error("Got Exception when trying to get nextProcess ID " + sqle.getMessage());
                } finally {
                    try {
                        if (cs != null) {
                            cs.close();
                        }
                    } catch (SQLException sqe) {
                    }
                    try {
                        conn.close();
                    } catch (SQLException sqe) {
                    }
                }
                // Ids of five characters or fewer count as no id: 'A1234' gives null while
                // 'A12345' is returned.
                if (processID != null && processID.length() > 5) {
                    return processID;
                }
                return null;
            }

        });
    }

    /**
     * Same body as registerApplication: saveOrUpdate picks insert or update by the entity's
     * identifier, then flush writes it at once.
     */
    public void updateApplicationStatus(Status status)  {
        HibernateTemplate ht = new HibernateTemplate(sessionFactory);
        ht.saveOrUpdate(status);
        ht.flush();
    }

    public void registerApplication(Status status)  {
        HibernateTemplate ht = new HibernateTemplate(sessionFactory);
        ht.saveOrUpdate(status);
        ht.flush();
    }

    public Status getStatus(final String processId, final String systemId, final String serviceCode) {
        HibernateTemplate ht = new HibernateTemplate(sessionFactory);

        return (Status) ht.execute(new HibernateCallback() {

            public Object doInHibernate(Session session) throws HibernateException {
                List lp = null;
                // Only processId filters the query; whatever systemId and serviceCode hold,
                // including empty strings, doesn't change the result.
                Query query = session.createQuery("select s from Status as s where s.processId = ? ");
                query.setString(0, processId);
                lp = query.list();
                if (lp != null && lp.size() > 0) {
                    return (gov.brivonia.framework.shared.persistence.Status) lp.get(0);
                }
                return null;
            }

        });
    }

    public Status getStatus(final String processId) {
        HibernateTemplate ht = new HibernateTemplate(sessionFactory);

        // Uses processId as the identifier value in a primary-key get, which yields null when no
        // row exists.
        return (Status) ht.get(gov.brivonia.framework.shared.persistence.Status.class, processId);
    }

    public List findAll()  {
        Session session = null;
        HibernateTemplate ht = new HibernateTemplate(sessionFactory);
        // loadAll reads every Status row into memory without paging.
        List status = ht.loadAll(gov.brivonia.framework.shared.persistence.Status.class);
        return status;
    }
}
