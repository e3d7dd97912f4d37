/*
 * Gives read and write access to stored TAttachments rows, each keyed by a composite
 * TAttachmentsPK, through short-lived Hibernate sessions. Every method opens its own session from
 * HibernateAppUtil and closes it in a finally block, so no session or loaded state is shared
 * between calls. Reads run without an explicit transaction. The two write methods begin one,
 * flush, commit, and roll back on failure. Each HibernateException is logged and rethrown wrapped
 * in InfrastructureException.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TAttachmentsDAO;
import gov.brivonia.server.valueObject.submission.TAttachments;
import gov.brivonia.server.valueObject.submission.TAttachmentsPK;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Example;

/**
 * This class technology specific implementation of the TAttachmentsDAO using
 * Hibernate.
 * 
 */
public class HibernateTAttachmentsDAO implements TAttachmentsDAO {

    /**
     * Shared by all methods to log Hibernate failures before they are wrapped.
     */
    private static Logger log = Logger.getLogger(HibernateTAttachmentsDAO.class.getName());

    /**
     * @see gov.brivonia.server.dao.application.TAttachmentsDAO#getTAttachmentsById(gov.brivonia.server.valueObject.submission.TAttachmentsPK,
     *      boolean)
     */
    public TAttachments getTAttachmentsById(TAttachmentsPK tAttachmentsPK, boolean lock)
            throws InfrastructureException {
        Session session = null;
        TAttachments tAttachments = null;
        try {
            session = HibernateAppUtil.getSession();
            // With lock true the row is read with LockMode.UPGRADE, a pessimistic database lock;
            // with false a plain get is used. Either path returns null when no row has the given
            // key.
            if (lock) {
                tAttachments = (TAttachments) session.get(
                        TAttachments.class, tAttachmentsPK, LockMode.UPGRADE);
            } else {
                tAttachments = (TAttachments) session.get(TAttachments.class, tAttachmentsPK);
            }
            session.flush();
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            // Runs on success and failure alike, so the session is released even when the
            // exception is rethrown.
            HibernateAppUtil.closeSession(session);
        }
        return tAttachments;
    }

    /**
     * @see gov.brivonia.server.dao.application.TAttachmentsDAO#findAll()
     */
    public List findAll() throws InfrastructureException {
        Session session = null;
        List tAttachmentsList;
        try {
            session = HibernateAppUtil.getSession();
            // A Criteria with no restrictions selects every TAttachments row; an empty table
            // yields an empty list, not null.
            tAttachmentsList = session.createCriteria(TAttachments.class).list();
            session.flush();
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
        return tAttachmentsList;
    }

    /**
     * @see gov.brivonia.server.dao.application.TAttachmentsDAO#findByExample(gov.brivonia.server.valueObject.submission.TAttachments)
     */
    public List findByExample(TAttachments exampleTAttachments) throws InfrastructureException {
        Session session = null;
        List tAttachmentsList;
        try {
            session = HibernateAppUtil.getSession();
            Criteria crit = session.createCriteria(TAttachments.class);
            // Example.create matches on the sample's non-null simple properties and by default
            // ignores identifier and association properties. So the key held in the sample does
            // not narrow the search, and a sample with every such property null matches all rows.
            tAttachmentsList = crit.add(Example.create(exampleTAttachments)).list();
            session.flush();
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
        return tAttachmentsList;
    }

    /**
     * @see gov.brivonia.server.dao.application.TAttachmentsDAO#makePersistent(gov.brivonia.server.valueObject.submission.TAttachments)
     */
    public void makePersistent(TAttachments tAttachments) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;
        try {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();
            TAttachmentsPK tAttachmentsPK = tAttachments.getAttachmentsPK();
            // Looks up the currently stored row with the same composite key, which is null when
            // none exists yet. Both it and the caller's object then go to
            // HibernateAppUtil.saveOrUpdate inside the open transaction.
            TAttachments aTAttachments = (TAttachments) session.get(
                    TAttachments.class, tAttachmentsPK);

            HibernateAppUtil.saveOrUpdate(aTAttachments, tAttachments, session);
            session.flush();
            transaction.commit();
        } catch (HibernateException ex) {
            // Undoes any partial write in this transaction before the failure is logged and
            // wrapped.
            HibernateAppUtil.rollback(transaction);
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
    }

    /**
     * @see gov.brivonia.server.dao.application.TAttachmentsDAO#makeTransient(gov.brivonia.server.valueObject.submission.TAttachments)
     */
    public void makeTransient(TAttachments tAttachments) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;
        try {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();
            // The object is deleted by its identifier, so it must carry a complete TAttachmentsPK;
            // the flush sends the delete before the commit.
            session.delete(tAttachments);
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
