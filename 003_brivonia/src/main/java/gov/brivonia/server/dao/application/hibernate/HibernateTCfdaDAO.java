/*
 * Gives Hibernate access to TCfda records, looked up by their CFDA number string. Each method
 * opens a session from HibernateAppUtil with the flag2006 setting and closes it in finally. Reads,
 * including the existence check, run without a transaction. The two write methods run inside a
 * transaction that is flushed before commit. On failure every method logs the HibernateException
 * and rethrows it as InfrastructureException, and the writers first roll the transaction back.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TCfdaDAO;
import gov.brivonia.server.valueObject.opportunity.TCfda;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

import org.apache.log4j.Logger;

/**
 * Hibernate Implementation of DAO to access Cfda.
 *
 */
public class HibernateTCfdaDAO implements TCfdaDAO {

    private static Logger _log = Logger.getLogger(HibernateTCfdaDAO.class);
    /**
     * Handed to HibernateAppUtil.getSession on every call. It stays false when the no-argument
     * constructor is used, until setFlag2006 changes it.
     */
    private boolean flag2006;

    public HibernateTCfdaDAO(boolean flag){
        this.flag2006 = flag;
    }

    public boolean isFlag2006(){
        return flag2006;
    }

    public void setFlag2006(boolean flag2006){
        this.flag2006 = flag2006;
    }

    public HibernateTCfdaDAO() {}

    public TCfda getTCfdaById(String cfdaID, boolean lock) throws InfrastructureException {
        Session session = null;
        TCfda tCfda = null;
        try {
            session = HibernateAppUtil.getSession(isFlag2006());

            if (lock) {
                // UPGRADE requests a pessimistic lock on the row as it is read. Either branch
                // yields null when no record has this number.
                tCfda = (TCfda)session.get(TCfda.class, cfdaID, LockMode.UPGRADE);
            } else {
                tCfda = (TCfda)session.get(TCfda.class, cfdaID);
            }
            session.flush();
        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return tCfda;
    }

    public List findAll() throws InfrastructureException {
        Session session = null;
        List cfdas = null;
        try {
            session = HibernateAppUtil.getSession(isFlag2006());

            cfdas = session.createCriteria(TCfda.class).list();
            session.flush();
        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return cfdas;
    }

    public List findByExample(TCfda example) throws InfrastructureException {
        Session session = null;
        List cfdas = null;
        try {
            session = HibernateAppUtil.getSession(isFlag2006());

            Criteria crit = session.createCriteria(TCfda.class);

            // Example.create builds the match from the example's non-null properties, so only the
            // fields the caller filled in narrow the result.
            cfdas = crit.add(Example.create(example)).list();
            session.flush();
        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return cfdas;
    }

    public void makePersistent(TCfda tCfda) throws InfrastructureException {
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            tx = session.beginTransaction();
            // The CFDA number doubles as the identifier passed to session.get, the same key
            // getTCfdaById uses.
            String cfdaID = tCfda.getCfdaNumber();
            TCfda existingObject = null;

            // A null number skips the lookup, so saveOrUpdate receives a null existing object,
            // just as it does when no stored row has that number.
            if (cfdaID != null) {
                existingObject = (TCfda)session.get(TCfda.class, cfdaID);
            }

            // HibernateAppUtil.saveOrUpdate decides how the stored copy and the incoming one are
            // reconciled. This method only supplies both and commits afterwards.
            HibernateAppUtil.saveOrUpdate(existingObject, tCfda, session);

            session.flush();
            tx.commit();
        } catch (HibernateException ex) {
            HibernateAppUtil.rollback(tx);
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
    }

    public void makeTransient(TCfda tCfda) throws InfrastructureException {
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            tx = session.beginTransaction();
            // Removes the record the object identifies. Because of the flush before commit, errors
            // appear here and trigger the rollback.
            session.delete(tCfda);
            session.flush();
            tx.commit();
        } catch (HibernateException ex) {
            HibernateAppUtil.rollback(tx);
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
    }

    public boolean isTCfdaExisted(String cfdaNumber) throws InfrastructureException {
        Session session = null;
        boolean exists = false;
        TCfda tCfda = null;
        try {
            session = HibernateAppUtil.getSession(isFlag2006());

            // Matches on the cfdaNumber property through HQL with positional parameter 0 rather
            // than by identifier lookup. No flush follows because nothing is changed.
            Query sqlQuery = session.createQuery("from TCfda c where c.cfdaNumber=?");
            sqlQuery.setString(0, cfdaNumber);
            // uniqueResult returns null when no row matches, which leaves exists false.
            tCfda = (TCfda)sqlQuery.uniqueResult();
            if (tCfda != null) {
                exists = true;
            }
        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
        return exists;
    }
}
