/*
 * Manages TCategoryForm rows, which are keyed by a composite TCategoryFormPK that contains a
 * category ID. Each method opens its own session through HibernateAppUtil and closes it in a
 * finally block. Reads use no explicit transaction. Writes are flushed and committed, or rolled
 * back on a HibernateException, which is logged and rethrown as InfrastructureException. Besides
 * single-object loads, listing, query-by-example, save and delete, deleteByCategoryID removes
 * every form row for one category with a single HQL bulk delete.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TCategoryFormDAO;
import gov.brivonia.server.valueObject.category.TCategoryForm;
import gov.brivonia.server.valueObject.category.TCategoryFormPK;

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
 * This class technology specific implementation of the TCategoryFormDAO using
 * Hibernate.
 * 
 */
public class HibernateTCategoryFormDAO implements TCategoryFormDAO {

    /**
     * Logger for failures and for the row count of bulk deletes.
     */
    private static Logger log = Logger.getLogger(HibernateTCategoryFormDAO.class);

    /**
     * Loads a TCategoryForm by its primary key, optionally with an upgrade lock.
     */
    public TCategoryForm getTFormDialectById(TCategoryFormPK tCategoryFormPK, boolean lock)
            throws InfrastructureException {
        Session session = null;
        TCategoryForm tCategoryForm = null;
        try {
            session = HibernateAppUtil.getSession();
            // true requests LockMode.UPGRADE, a pessimistic database lock on the row; false is a
            // plain read. A key with no row returns null.
            if (lock) {
                tCategoryForm = (TCategoryForm) session.get(
                        TCategoryForm.class, tCategoryFormPK, LockMode.UPGRADE);
            } else {
                tCategoryForm = (TCategoryForm) session.get(TCategoryForm.class, tCategoryFormPK);
            }
            session.flush();
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
        return tCategoryForm;
    }

    /**
     * @see gov.brivonia.server.dao.application.TCategoryFormDAO#findAll()
     */
    public List findAll() throws InfrastructureException {
        Session session = null;
        List tCategoryForm;
        try {
            session = HibernateAppUtil.getSession();
            // No restrictions are added, so every row comes back; an empty table gives an empty
            // list.
            tCategoryForm = session.createCriteria(TCategoryForm.class).list();
            session.flush();
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
        return tCategoryForm;
    }

    /**
     * @see gov.brivonia.server.dao.application.TCategoryFormDAO#findByExample(gov.brivonia.server.valueObject.category.TCategoryForm)
     */
    public List findByExample(TCategoryForm exampleTCategoryForm) throws InfrastructureException {
        Session session = null;
        List tCategoryForm;
        try {
            session = HibernateAppUtil.getSession();
            Criteria crit = session.createCriteria(TCategoryForm.class);
            // Example matches only the sample's non-null simple properties and ignores the
            // identifier by default, so fields inside categoryFormPK do not filter this query.
            tCategoryForm = crit.add(Example.create(exampleTCategoryForm)).list();
            session.flush();
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
        return tCategoryForm;
    }

    /**
     * @see gov.brivonia.server.dao.application.TCategoryFormDAO#makePersistent(gov.brivonia.server.valueObject.category.TCategoryForm)
     */
    public void makePersistent(TCategoryForm tCategoryForm) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;
        try {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();
            TCategoryFormPK tCategoryFormPK = tCategoryForm.getCategoryFormPK();
            // Fetches the stored row with the same composite key, or null if there is none. It is
            // passed with the caller's object to HibernateAppUtil.saveOrUpdate in the same
            // transaction.
            TCategoryForm aCategoryForm = (TCategoryForm) session.get(
                    TCategoryForm.class, tCategoryFormPK);

            HibernateAppUtil.saveOrUpdate(aCategoryForm, tCategoryForm, session);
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
     * @see gov.brivonia.server.dao.application.TCategoryFormDAO#makeTransient(gov.brivonia.server.valueObject.category.TCategoryForm)
     */
    public void makeTransient(TCategoryForm tCategoryForm) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;
        try {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();
            // The delete is by identifier, so the object needs a complete TCategoryFormPK.
            session.delete(tCategoryForm);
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
     * @see gov.brivonia.server.dao.application.TCategoryFormDAO#deleteByCategoryID(java.lang.Long)
     */
    public void deleteByCategoryID(Long categoryID) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;
        try {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();

            // Bulk HQL delete matching on the categoryID part of the composite key. For example,
            // ID 12 removes every form row whose key holds category 12, whatever its other key
            // parts.
            String hql = "delete from TCategoryForm ff where ff.categoryFormPK.categoryID =:id";
            Query query = session.createQuery(hql);
            // categoryID must not be null: longValue() would throw NullPointerException, which
            // this catch does not handle, although the finally still closes the session.
            query.setLong("id", categoryID.longValue());
            // executeUpdate runs the delete directly in the database without loading the rows, so
            // it bypasses the session cache and entity cascades. It returns the number of rows
            // removed, which is zero when the category has none.
            int rowCount = query.executeUpdate();
            log.debug("Rows affected=" + rowCount);
            session.flush();
            transaction.commit();
        } catch (HibernateException ex) {
            // Rolls the bulk delete back if it or the commit fails.
            HibernateAppUtil.rollback(transaction);
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
    }
}
