/*
 * Reads, queries, writes and deletes TFormInfo records keyed by a Long form ID, each time through
 * a session taken from HibernateAppUtil and released by HibernateAppUtil.closeSession in finally.
 * Reads run outside a transaction. makePersistent and makeTransient begin their own transaction,
 * flush, commit, and on HibernateException roll back through HibernateAppUtil. Each Hibernate
 * failure is logged and rethrown as InfrastructureException.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TFormInfoDAO;
import gov.brivonia.server.valueObject.forms.TFormInfo;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Example;

public class HibernateTFormInfoDAO implements TFormInfoDAO {

    private static final Logger log = Logger.getLogger(HibernateTFormInfoDAO.class.getName());

    @Override
    public TFormInfo getTFormInfoById(final Long tFormID, boolean lock) throws InfrastructureException {
        TFormInfo tFormInfo = null;

        Session session = null;
        try {
            session = HibernateAppUtil.getSession();

            if (lock) {
                tFormInfo = (TFormInfo) session.get(TFormInfo.class, tFormID, LockMode.UPGRADE);
            } else {
                tFormInfo = (TFormInfo) session.get(TFormInfo.class, tFormID);
            }

            session.flush();
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);

            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return tFormInfo;
    }

    @Override
    public List findAll() throws InfrastructureException {
        Session session = null;
        List forms = null;
        try {
            session = HibernateAppUtil.getSession();
            // Unrestricted Criteria: returns every TFormInfo row, or an empty list when there are
            // none.
            forms = session.createCriteria(TFormInfo.class).list();
            session.flush();
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);

            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return forms;
    }

    @Override
    public List findByExample(TFormInfo exampleTFormInfo) throws InfrastructureException {
        Session session = null;
        List forms = null;
        try {
            session = HibernateAppUtil.getSession();
            Criteria crit = session.createCriteria(TFormInfo.class);
            // Example.create filters on the example's non-null simple properties. Hibernate's
            // query by example ignores the identifier, so a formID set on the example does not
            // restrict the result.
            forms = crit.add(Example.create(exampleTFormInfo)).list();
            session.flush();
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);

            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return forms;
    }

    @Override
    public void makePersistent(TFormInfo tFormInfo) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;
        try {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();

            Long formId = tFormInfo.getFormID();
            // A null form ID skips the lookup, so saveOrUpdate receives null as the stored row.
            // Otherwise the row found for that ID, or null if none matches, is passed along with
            // the incoming object. The guard keeps Session.get from being called with a null ID,
            // which Hibernate refuses.
            TFormInfo aFormInfo = formId == null ? null : (TFormInfo) session.get(TFormInfo.class, formId);

            HibernateAppUtil.saveOrUpdate(aFormInfo, tFormInfo, session);

            session.flush();
            // Commit happens only after a successful flush; a HibernateException from either step
            // reaches the catch and rolls back.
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
    public void makeTransient(TFormInfo tFormInfo) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;
        try {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();

            // The given instance is deleted whether or not it was loaded in this session; the SQL
            // runs at the flush that follows.
            session.delete(tFormInfo);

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
}
