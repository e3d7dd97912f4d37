package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TFormDialectDAO;
import gov.brivonia.server.valueObject.forms.TFormDialect;
import gov.brivonia.server.valueObject.forms.TFormDialectPK;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

import org.apache.log4j.Logger;

public class HibernateTFormDialectDAO implements TFormDialectDAO {

    private static Logger _log = Logger.getLogger(HibernateTFormDialectDAO.class);

    /**
     * The flag is passed unchanged to HibernateAppUtil.getSession by every method, so it decides
     * which session each call uses.
     */
    private boolean flag2006;

    public boolean isFlag2006() {
        return flag2006;
    }

    public void setFlag2006(boolean flag2006) {
        this.flag2006 = flag2006;
    }

    public HibernateTFormDialectDAO(boolean flag2006) {
        this.flag2006 = flag2006;
    }

    /**
     * This leaves flag2006 false until setFlag2006 is called.
     */
    public HibernateTFormDialectDAO() {
    }

    /**
     * This method returns a TFormDialect object for the given TFormDialectPK
     * after the database look up. If the object does not exists, null is
     * returned. It is a one-to-one operation. The method accepts a boolean flag
     * which determines if the row needs to be locked with a write lock.
     * 
     * @param tFormDialectPK
     *            to search the database for the corresponding row.
     * @param lock
     *            to specify whether to lock the row being received or not. A
     *            true value results in a row lock.
     * @return the corresponding TFormDialect object after database look up
     * @throws InfrastructureException
     *             exception is thrown when there are hibernate exceptions like
     *             <code>HibernateException</code>
     */
    public TFormDialect getTFormDialectById(TFormDialectPK tFormDialectPK, boolean lock) throws InfrastructureException {

        Session session = null;
        TFormDialect tFormDialect = null;

        try {

            session = HibernateAppUtil.getSession(isFlag2006());

            if (lock) {
                // The key is the composite TFormDialectPK. UPGRADE reads the row with a database
                // write lock, and get returns null when no row has this key.
                tFormDialect = (TFormDialect) session.get(TFormDialect.class, tFormDialectPK, LockMode.UPGRADE);
            } else {
                tFormDialect = (TFormDialect) session.get(TFormDialect.class, tFormDialectPK);
            }

            session.flush();
        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return tFormDialect;
    }

    /**
     * This method returns the list of TFormDialect objects after the database
     * look up.
     * 
     * @return the list of TFormDialect objects retrieved from the database look
     *         up
     * @throws InfrastructureException
     *             exception is thrown when there are hibernate exceptions
     *             <code>HibernateException</code>
     */
    public List findAll() throws InfrastructureException {

        Session session = null;
        List tFormDialects = null;

        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            tFormDialects = session.createCriteria(TFormDialect.class).list();
            session.flush();

        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return tFormDialects;
    }

    /**
     * This method returns the list of TFormDialect objects that match the field
     * values of the TFormDialect argument. It is a one-to-many operation.
     * 
     * @param exampleTFormDialect
     *            to find all the TFormDialect records that match the field
     *            values of this exmapleTFormDialect.
     * @return the list of TFormDialect object retrieved from the database look
     *         up
     * @throws InfrastructureException
     *             exception is thrown when there are hibernate exceptions
     */
    public List findByExample(TFormDialect exampleTFormDialect) throws InfrastructureException {

        Session session = null;
        List tFormDialects = null;

        try {

            session = HibernateAppUtil.getSession(isFlag2006());
            Criteria crit = session.createCriteria(TFormDialect.class);
            // Example ignores null properties, the identifier and associations, so the composite
            // key cannot narrow this search. A lookup by key goes through getTFormDialectById.
            tFormDialects = crit.add(Example.create(exampleTFormDialect)).list();

            session.flush();

        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return tFormDialects;
    }

    /**
     * This method saves or updates database with the domain object given as
     * argument.
     * 
     * @param tFormDialect
     *            domain object to save database with the corresponding row.
     * @throws InfrastructureException
     *             exception is thrown when there are hibernate exceptions like
     *             <code>HibernateException</code>
     */
    public void makePersistent(TFormDialect tFormDialect) throws InfrastructureException {

        Session session = null;
        Transaction transaction = null;

        try {

            session = HibernateAppUtil.getSession(isFlag2006());
            transaction = session.beginTransaction();

            // The stored row with the same composite key is read first; aFormDialect is null when
            // none exists, and both objects go to HibernateAppUtil.saveOrUpdate.
            TFormDialect aFormDialect = (TFormDialect) session.get(TFormDialect.class, tFormDialect.getFormDialectPK());
            HibernateAppUtil.saveOrUpdate(aFormDialect, tFormDialect, session);

            // Flush before commit so a write error is raised inside the try and triggers the
            // rollback.
            session.flush();

            transaction.commit();

        } catch (HibernateException ex) {
            HibernateAppUtil.rollback(transaction);
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
    }

    /**
     * This method deletes the rows corresponding to the domain object given as
     * argument. It is a one-to-one operation.
     * 
     * @param tFormDialect
     *            to delete the corresponding row.
     * @throws InfrastructureException
     *             exception is thrown when there are hibernate exceptions
     */
    public void makeTransient(TFormDialect tFormDialect) throws InfrastructureException {

        Session session = null;
        Transaction transaction = null;

        try {

            session = HibernateAppUtil.getSession(isFlag2006());
            transaction = session.beginTransaction();

            // Deletion goes by the object's composite key; the object need not have been loaded in
            // this session.
            session.delete(tFormDialect);

            session.flush();

            transaction.commit();

        } catch (HibernateException ex) {
            HibernateAppUtil.rollback(transaction);
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
    }

    /**
     * This method deletes all TFormDialect rows that belong to the given form
     * id. Hibernate errors are logged and the transaction is rolled back, and
     * the exception is passed on.
     * 
     * @param formID
     *            the form whose dialect rows are deleted.
     */
    public void deleteByFormID(Long formID) throws InfrastructureException {

        Session session = null;
        Transaction transaction = null;

        try {

            session = HibernateAppUtil.getSession(isFlag2006());
            transaction = session.beginTransaction();

            // This delete overload runs the query, loads every matching TFormDialect and deletes
            // each one, so zero matches deletes nothing. The ? is bound as a long to the formID
            // part of the composite key.
            session.delete("from TFormDialect fd where fd.formDialectPK.formID=?", formID, Hibernate.LONG);

            session.flush();

            transaction.commit();

        } catch (HibernateException ex) {
            HibernateAppUtil.rollback(transaction);
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
    }
}
