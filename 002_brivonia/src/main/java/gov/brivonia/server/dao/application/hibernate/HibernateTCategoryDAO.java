/*
 * Reads and writes TCategory rows, keyed by a Long category ID, through HibernateAppUtil sessions
 * that each method opens and closes itself. Lookups by ID, listing all rows and query-by-example
 * run without an explicit transaction. Saving and deleting run inside one that is committed after
 * a flush and rolled back on failure. makePersistent first fetches any stored row with the same ID
 * and hands it, with the caller's object, to HibernateAppUtil.saveOrUpdate. All Hibernate errors
 * are logged and rethrown as InfrastructureException.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TCategoryDAO;
import gov.brivonia.server.valueObject.category.TCategory;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Example;

/**
 * This class technology specific implementation of the TCategoryDAO using
 * Hibernate.
 * 
 */
public class HibernateTCategoryDAO implements TCategoryDAO {

    private static final Logger log = Logger.getLogger(HibernateTCategoryDAO.class.getName());

    /**
     * @see gov.brivonia.server.dao.application.TCategoryDAO#getTCategoryById(java.lang.Long,
     *      boolean)
     */
    public TCategory getTCategoryById(Long tCategoryID, boolean lock)
            throws InfrastructureException {
        Session session = null;
        TCategory tCategory = null;
        try {
            session = HibernateAppUtil.getSession();
            // A true lock reads the row with LockMode.UPGRADE, a pessimistic database lock; false
            // does a plain read. An ID with no row yields null.
            if (lock) {
                tCategory = (TCategory) session.get(TCategory.class, tCategoryID, LockMode.UPGRADE);
            } else {
                tCategory = (TCategory) session.get(TCategory.class, tCategoryID);
            }
            session.flush();
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            // Always runs, so the session is closed whether the read succeeded or threw.
            HibernateAppUtil.closeSession(session);
        }
        return tCategory;
    }

    /**
     * @see gov.brivonia.server.dao.application.TCategoryDAO#findAll()
     */
    public List findAll() throws InfrastructureException {
        Session session = null;
        List categorys;
        try {
            session = HibernateAppUtil.getSession();
            // An unrestricted Criteria returns all categories, or an empty list when there are
            // none.
            categorys = session.createCriteria(TCategory.class).list();
            session.flush();
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
        return categorys;
    }

    /**
     * @see gov.brivonia.server.dao.application.TCategoryDAO#findByExample(gov.brivonia.server.valueObject.category.TCategory)
     */
    public List findByExample(TCategory exampleTCategory) throws InfrastructureException {
        Session session = null;
        List categorys;
        try {
            session = HibernateAppUtil.getSession();
            Criteria crit = session.createCriteria(TCategory.class);
            // Only the sample's non-null simple properties become conditions. Example ignores the
            // identifier by default, so setting categoryID does not narrow the result.
            categorys = crit.add(Example.create(exampleTCategory)).list();
            session.flush();
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
        return categorys;
    }

    /**
     * @see gov.brivonia.server.dao.application.TCategoryDAO#makePersistent(gov.brivonia.server.valueObject.category.TCategory)
     */
    public void makePersistent(TCategory tCategory) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;
        try {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();
            Long categoryId = tCategory.getCategoryID();
            TCategory aCategory = null;
            // A new category with no ID skips the lookup and reaches saveOrUpdate with a null
            // existing instance. For example, ID 7 with no stored row also gives null, while ID 7
            // with a stored row passes that row.
            if (categoryId != null) {
                aCategory = (TCategory) session.get(TCategory.class, categoryId);
            }
            HibernateAppUtil.saveOrUpdate(aCategory, tCategory, session);
            session.flush();
            transaction.commit();
        } catch (HibernateException ex) {
            // Rolls back the open transaction before the error is logged and wrapped, so a failed
            // save commits nothing.
            HibernateAppUtil.rollback(transaction);
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
    }

    /**
     * @see gov.brivonia.server.dao.application.TCategoryDAO#makeTransient(gov.brivonia.server.valueObject.category.TCategory)
     */
    public void makeTransient(TCategory tCategory) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;
        try {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();
            // Hibernate deletes by the object's identifier, so tCategory must carry a categoryID.
            session.delete(tCategory);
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
