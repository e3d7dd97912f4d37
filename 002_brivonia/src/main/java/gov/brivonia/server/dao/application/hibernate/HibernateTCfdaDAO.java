/*
 * Reads and writes TCfda records, which are keyed by a String CFDA number; each call uses a
 * session from HibernateAppUtil that it closes in a finally block. Loads, listing and
 * query-by-example run without an explicit transaction. Saves and deletes are flushed and
 * committed, or rolled back when Hibernate fails. makePersistent looks up any stored record with
 * the caller's number and hands both objects to HibernateAppUtil.saveOrUpdate, and isTCfdaExisted
 * answers a yes/no question with an HQL query on the number. Every HibernateException is logged
 * and rethrown as InfrastructureException.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TCfdaDAO;
import gov.brivonia.server.valueObject.opportunity.TCfda;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Example;

/**
 * This class technology specific implementation of the TCfdaDAO using
 * Hibernate.
 * 
 */

public class HibernateTCfdaDAO implements TCfdaDAO {

    private static final Logger log = Logger
            .getLogger(HibernateTCfdaDAO.class.getName());

    /**
     * @see gov.brivonia.server.dao.application.TCfdaDAO#getTCfdaById(java.lang.String,
     *      boolean)
     */
    public TCfda getTCfdaById(String tCfdaNumber, boolean lock)
            throws InfrastructureException {
        Session session = null;
        TCfda tCfda = null;
        try {
            session = HibernateAppUtil.getSession();
            // true reads with LockMode.UPGRADE, a pessimistic database lock; false reads without
            // one. A number with no record returns null.
            if (lock) {
                tCfda = (TCfda) session.get(TCfda.class, tCfdaNumber,
                        LockMode.UPGRADE);
            } else {
                tCfda = (TCfda) session.get(TCfda.class, tCfdaNumber);
            }
            session.flush();
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
        return tCfda;
    }

    /**
     * @see gov.brivonia.server.dao.application.TCfdaDAO#findAll()
     */
    public List findAll() throws InfrastructureException {
        Session session = null;
        List cfdas;
        try {
            session = HibernateAppUtil.getSession();
            // An unrestricted Criteria returns all records, or an empty list when the table is
            // empty.
            cfdas = session.createCriteria(TCfda.class).list();
            session.flush();
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
        return cfdas;
    }

    /**
     * @see gov.brivonia.server.dao.application.TCfdaDAO#findByExample(gov.brivonia.server.valueObject.opportunity.TCfda)
     */
    public List findByExample(TCfda exampleTCfda)
            throws InfrastructureException {
        Session session = null;
        List cfdas;
        try {
            session = HibernateAppUtil.getSession();
            Criteria crit = session.createCriteria(TCfda.class);
            // Only non-null simple properties of the sample become conditions. Example skips the
            // identifier by default, so the CFDA number set on the sample does not filter the
            // result.
            cfdas = crit.add(Example.create(exampleTCfda)).list();
            session.flush();
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
        return cfdas;
    }

    /**
     * @see gov.brivonia.server.dao.application.TCfdaDAO#makePersistent(gov.brivonia.server.valueObject.opportunity.TCfda)
     */
    public void makePersistent(TCfda tCfda) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;
        try {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();
            String cfdaNumber = tCfda.getCfdaNumber();
            TCfda aCfda = null;
            // A record without a number skips the lookup, and saveOrUpdate receives null as the
            // existing instance. The same happens when the number is set but not stored, while a
            // stored number passes the loaded record.
            if (cfdaNumber != null) {
                aCfda = (TCfda) session.get(TCfda.class, cfdaNumber);
            }
            HibernateAppUtil.saveOrUpdate(aCfda, tCfda, session);
            session.flush();
            transaction.commit();
        } catch (HibernateException ex) {
            // Rolls back so a failed save leaves nothing committed, then logs and wraps the error.
            HibernateAppUtil.rollback(transaction);
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
    }

    /**
     * @see gov.brivonia.server.dao.application.TCfdaDAO#makeTransient(gov.brivonia.server.valueObject.opportunity.TCfda)
     */
    public void makeTransient(TCfda tCfda) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;
        try {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();
            // Deleting is by identifier, so tCfda must carry its CFDA number.
            session.delete(tCfda);
            session.flush();
            transaction.commit();
        } catch (HibernateException ex) {
            HibernateAppUtil.rollback(transaction);
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
    }

    /**
     * @see gov.brivonia.server.dao.application.TCfdaDAO#isTCfdaExisted(java.lang.String)
     */
    public boolean isTCfdaExisted(String cfdaNumber)
            throws InfrastructureException {
        Session session = null;
        boolean existed = false;
        try {
            session = HibernateAppUtil.getSession();
            // HQL with one positional parameter, bound at index 0 below to the number being
            // checked.
            Query sqlQuery = session
                    .createQuery("from TCfda c where c.cfdaNumber=?");

            sqlQuery.setString(0, cfdaNumber);
            // uniqueResult gives null when no record matches and throws a HibernateException if
            // more than one does; that exception is wrapped below like any other failure.
            TCfda tCfda = (TCfda) sqlQuery.uniqueResult();
            // A stored number sets existed to true; an unknown one leaves it at its initial false.
            if (tCfda != null) {
                existed = true;
            }
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
        return existed;
    }

}
