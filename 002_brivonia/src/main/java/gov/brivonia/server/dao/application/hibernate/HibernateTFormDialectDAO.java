/*
 * Reads, queries, writes and deletes TFormDialect rows keyed by the composite TFormDialectPK,
 * using Hibernate sessions obtained from HibernateAppUtil. Each method gets a session at its start
 * and passes it to HibernateAppUtil.closeSession in a finally block, whether it succeeds or fails.
 * Reads run without a transaction. makePersistent, makeTransient and deleteByFormID begin their
 * own transaction, commit it after flushing and pass it to HibernateAppUtil.rollback on a
 * HibernateException. Every HibernateException is logged and rethrown wrapped in
 * InfrastructureException, so callers handle one checked exception type.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TFormDialectDAO;
import gov.brivonia.server.valueObject.forms.TFormDialect;
import gov.brivonia.server.valueObject.forms.TFormDialectPK;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Example;

public class HibernateTFormDialectDAO implements TFormDialectDAO {

    private static final Logger log = Logger.getLogger(HibernateTFormDialectDAO.class.getName());

    @Override
    public TFormDialect getTFormDialectById(final TFormDialectPK tFormDialectPK, boolean lock) throws InfrastructureException {
        Session session = null;
        TFormDialect tFormDialect = null;
        try {
            session = HibernateAppUtil.getSession();

            if (lock) {
                tFormDialect = (TFormDialect) session.get(TFormDialect.class, tFormDialectPK, LockMode.UPGRADE);
            } else {
                tFormDialect = (TFormDialect) session.get(TFormDialect.class, tFormDialectPK);
            }

            session.flush();
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);

            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return tFormDialect;
    }

    @Override
    public List findAll() throws InfrastructureException {
        List tFormDialects = null;
        Session session = null;
        try {
            session = HibernateAppUtil.getSession();
            // A Criteria with no restrictions selects every TFormDialect, so an empty table yields
            // an empty list rather than null.
            tFormDialects = session.createCriteria(TFormDialect.class).list();
            session.flush();
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return tFormDialects;
    }

    @Override
    public List findByExample(TFormDialect exampleTFormDialect) throws InfrastructureException {
        List tFormDialects = null;
        Session session = null;
        try {
            session = HibernateAppUtil.getSession();
            Criteria crit = session.createCriteria(TFormDialect.class);
            // Query by example matches on the example's non-null simple properties. Hibernate
            // ignores identifier, version and association properties here, so values held only in
            // the composite key do not narrow the result.
            tFormDialects = crit.add(Example.create(exampleTFormDialect)).list();
            session.flush();
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
        return tFormDialects;
    }

    @Override
    public void makePersistent(TFormDialect tFormDialect) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;
        try {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();

            // Looks up the stored row by the incoming object's key first. The result, which is
            // null when no row exists, is passed to HibernateAppUtil.saveOrUpdate together with
            // the incoming object.
            TFormDialect aFormDialect = (TFormDialect) session.get(TFormDialect.class, tFormDialect.getFormDialectPK());

            HibernateAppUtil.saveOrUpdate(aFormDialect, tFormDialect, session);

            // Flush and commit both sit inside the try, so a HibernateException from either one
            // rolls the transaction back before it is wrapped.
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

    @Override
    public void makeTransient(TFormDialect tFormDialect) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;
        try {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();

            // Session.delete accepts the given instance even if it was not loaded in this session;
            // the DELETE statement is issued at the flush below.
            session.delete(tFormDialect);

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

    // Deletes all dialects of the given form; errors are logged and rethrown.
    @Override
    public void deleteByFormID(Long formID) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;
        try {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();
            // Bulk delete via HQL
            String hql = "delete from TFormDialect fd where fd.formDialectPK.formID =:id";
            // The HQL bulk delete runs directly in the database and returns the row count. It
            // loads no TFormDialect objects, so mapped cascades do not apply. formID must be
            // non-null because longValue() is called on it. A form with no dialects deletes 0 rows
            // and still commits.
            Query query = session.createQuery(hql);
            query.setLong("id", formID.longValue());
            int rowCount = query.executeUpdate();
            log.debug("Rows affected=" + rowCount);
            session.flush();
            transaction.commit();
        } catch (HibernateException ex) {
            //Rolling back
            HibernateAppUtil.rollback(transaction);
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
     
    }
}
