package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.DataAccessException;
import gov.brivonia.server.dao.ObjectNotFoundException;
import gov.brivonia.server.dao.application.TFormDAO;
import gov.brivonia.server.valueObject.forms.TForm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;
import net.sf.hibernate.expression.Expression;

import org.apache.log4j.Logger;

/**
 * This class is responsible for CRUD operations using Hibernate related to
 * TForm instances. All database specific
 * operations are delegated to hibernate methods(getSession, closeSession)found
 * in HibernateAppUtil class. To perform the CRUD operation, appropriate
 * hibernate methods are called.
 */
public class HibernateTFormDAO implements TFormDAO {

    /**
     * The flag is handed unchanged to HibernateAppUtil.getSession at the start of every operation,
     * so it decides which session each call works with. It may be changed through the setter
     * between calls, but a call already running keeps the session it opened.
     */
    private boolean flag2006;

    public boolean isFlag2006() {
        return flag2006;
    }

    public void setFlag2006(boolean flag2006) {
        this.flag2006 = flag2006;
    }

    /**
     * There is no no-argument constructor, so every instance must be given the flag explicitly.
     */
    public HibernateTFormDAO(boolean flag2006) {
        this.flag2006 = flag2006;
    }

    /**
     * This method returns a TForm object for the given tFormID after the
     * database look up. If the object does not exists, null is returned. It is
     * a one-to-one operation. The method accepts a boolean flag, which
     * determines if the row needs to be locked with write lock.
     * 
     * @param tFormID
     *            to search the database for the corresponding row and to
     *            retrieve the row and return the corresponding domain object
     * @param lock
     *            to specify whether to lock the row being retreived or not. A
     *            true value results in a row lock.
     * @return the retrieved TForm setter object
     * @exception InfrastructureException
     *                thrown when a <code>HibernateException</code> occurs.
     */
    public TForm getTFormById(Long tFormID, boolean lock) throws InfrastructureException {

        Session session = null;
        TForm tForm = null;

        try {

            session = HibernateAppUtil.getSession(isFlag2006());

            if (lock) {
                // UPGRADE reads the row with a database write lock, as select ... for update where
                // the dialect supports it.
                tForm = (TForm) session.get(TForm.class, tFormID, LockMode.UPGRADE);
            } else {
                // session.get returns null for an unknown id rather than throwing, which gives the
                // documented null result.
                tForm = (TForm) session.get(TForm.class, tFormID);
            }

            session.flush();
        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            // This runs even when getSession failed, so session may still be null when it reaches
            // closeSession.
            HibernateAppUtil.closeSession(session);
        }
        return tForm;
    }

    /**
     * This method returns a List of TForm entries in the database. It is
     * a one-to-many operation.
     * 
     * @return a List of TForm setter objects
     * @exception InfrastructureException
     *                thrown when a <code>HibernateException</code> occurs.
     * 
     */
    public List findAll() throws InfrastructureException {

        Session session = null;
        List forms = null;

        try {

            session = HibernateAppUtil.getSession(isFlag2006());
            // A criteria with no restrictions selects every row; an empty table gives an empty
            // list, not null.
            forms = session.createCriteria(TForm.class).list();
            session.flush();
        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return forms;
    }

    /**
     * This method returns a List of TForm entries in the database which
     * satisfies the conditions of the TForm object provided as argument. It is
     * a one-to-many operation.
     * 
     * @param exampleTForm
     *            to find all the TForm records that satisfies the example
     *            object.
     * @return a List of TForm setter objects
     * @exception InfrastructureException
     *                thrown when a <code>HibernateException</code> occurs.
     * 
     */
    public List findByExample(TForm exampleTForm) throws InfrastructureException {

        Session session = null;
        List forms = null;

        try {

            session = HibernateAppUtil.getSession(isFlag2006());
            Criteria crit = session.createCriteria(TForm.class);
            // Example ignores null properties, the identifier and associations, so only simple
            // properties that are set narrow the search. An example with only formID set therefore
            // matches every row.
            forms = crit.add(Example.create(exampleTForm)).list();
            session.flush();

        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return forms;
    }

    /**
     * This method returns the TForm entries listed for the given category in
     * TCATEGORY_FORM. It is a one-to-many operation.
     * 
     * @param category
     *            id of the category for which to find all the TForm records.
     */
    public List findByCategory(String category) throws InfrastructureException {

        Session session = null;
        List forms = null;

        TForm exampleTForm = new TForm();

        try {

            session = HibernateAppUtil.getSession(isFlag2006());
            Criteria crit = session.createCriteria(TForm.class);
            crit.add(Expression.sql("{alias}.FORMID in (select FORMID from TCATEGORY_FORM where CATEGORYID = ?)", category, Hibernate.STRING));
            forms = crit.add(Example.create(exampleTForm)).list();
            session.flush();

        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return forms;

    }

    /**
     * This method returns a TForm object for the given formName and version
     * after the database look up. If the corresponding entry does not exist,
     * <code>null</code> is returned.
     * 
     * @param formName
     *            the form name
     * @param version
     *            the form version
     */
    public TForm findByFormNameAndVersion(String formName, String version) {

        Session session = null;
        TForm tForm = null;

        // Both values go through Example, so a null one is dropped from the match. For instance,
        // findByFormNameAndVersion(null, "1.0") selects every form of version 1.0.
        TForm exampleTForm = new TForm();
        exampleTForm.setFormName(formName);
        exampleTForm.setVersion(version);

        try {

            session = HibernateAppUtil.getSession(isFlag2006());
            Criteria crit = session.createCriteria(TForm.class);
            // uniqueResult gives null when no row matches and throws a HibernateException when
            // more than one does, which reaches the caller as InfrastructureException. That
            // exception is thrown with no throws clause, so it is unchecked.
            tForm = (TForm) crit.add(Example.create(exampleTForm)).uniqueResult();

        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return tForm;
    }

    /**
     * This method saves or updates database with the domain object given as
     * argument. It is a one-to-one operation.
     * 
     * @param tForm
     *            to save the database with the corresponding row.
     * @exception InfrastructureException
     *                thrown when a <code>HibernateException</code> occurs.
     */
    public void makePersistent(TForm tForm) throws InfrastructureException {

        Session session = null;
        Transaction transaction = null;
        Long formId;

        try {

            session = HibernateAppUtil.getSession(isFlag2006());
            transaction = session.beginTransaction();

            // The stored row is read by id inside the same transaction and passed, together with
            // the caller's object, to HibernateAppUtil.saveOrUpdate. aForm is null when no row has
            // this id yet.
            formId = tForm.getFormID();

            TForm aForm = (TForm) session.get(TForm.class, formId);

            HibernateAppUtil.saveOrUpdate(aForm, tForm, session);

            // Flushing before commit makes any write error surface here, inside the try, so the
            // catch rolls the transaction back.
            session.flush();

            transaction.commit();

        } catch (HibernateException ex) {
            // transaction is still null if getSession or beginTransaction failed, and rollback
            // receives it as it is.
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
     * @param tForm
     *            to delete the corresponding row.
     * @exception InfrastructureException
     *                thrown when a <code>HibernateException</code> occurs.
     */
    public void makeTransient(TForm tForm) throws InfrastructureException {

        Session session = null;
        Transaction transaction = null;

        try {

            session = HibernateAppUtil.getSession(isFlag2006());
            transaction = session.beginTransaction();

            // delete works from the identifier of the given object, which need not have been
            // loaded in this session.
            session.delete(tForm);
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
     * This method returns the corresponding TForm object after the database
     * look up. This method returns null, if there are no corresponding rows.
     * 
     * @param name
     *            the form name
     * @param version
     *            the form version
     * @return the corresponding row as a TForm domain object. If the
     *         corresponding rows do not exists, null is returned.
     * @throws DataAccessException
     *             if there are errors encountered while method execution
     */
    public TForm findByNameAndVersion(String name, String version) throws DataAccessException {
        Session session = null;
        TForm tForm = null;

        // This is the same query as findByFormNameAndVersion, with the same null and duplicate
        // cases; failures surface as DataAccessException instead.
        TForm exampleTForm = new TForm();
        exampleTForm.setFormName(name);
        exampleTForm.setVersion(version);

        try {

            session = HibernateAppUtil.getSession(isFlag2006());
            Criteria crit = session.createCriteria(TForm.class);
            tForm = (TForm) crit.add(Example.create(exampleTForm)).uniqueResult();
        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new DataAccessException("Error encountered while querying TForm", ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return tForm;

    }

    /**
     * This method returns a TForm object for the given TForm id after the
     * database look up. If the corresponding row does not exists, null is
     * returned.
     * 
     * @param formId
     *            to retrieve the corresponding row. If the corresponding row
     *            does not exists, null is returned.
     * @return the corresponding TForm object.
     * @exception DataAccessException
     *                exception is thrown if there are errors encountered while
     *                method execution
     */
    public TForm findByPrimaryKey(long formId) throws DataAccessException {
        Session session = null;
        TForm tForm = null;

        try {

            session = HibernateAppUtil.getSession(isFlag2006());
            // The primitive id is boxed here, so a null key can never reach session.get.
            tForm = (TForm) session.get(TForm.class, new Long(formId));
            session.flush();

        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new DataAccessException("Error encountered while querying TForm", ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return tForm;
    }

    /**
     * Not yet implemented
     */
    public void deleteTForm(long formId) throws DataAccessException, ObjectNotFoundException {
        throw new UnsupportedOperationException("deleteTForm is yet to be implemented");
    }

    /**
     * This method saves or updates database with the domain object given as
     * argument.
     * 
     * @param tForm
     *            to save the database with the corresponding row.
     * @exception DataAccessException
     *                thrown when a <code>HibernateException</code> occurs.
     */
    public void saveOrUpdateTForm(TForm tForm) throws DataAccessException {

        Session session = null;
        Transaction transaction = null;
        Long formId;

        try {

            session = HibernateAppUtil.getSession(isFlag2006());
            transaction = session.beginTransaction();

            formId = tForm.getFormID();

            // The stored row with this id is read in the same transaction; aForm is null for a new
            // form, and both objects go to HibernateAppUtil.saveOrUpdate.
            TForm aForm = (TForm) session.get(TForm.class, formId);

            HibernateAppUtil.saveOrUpdate(aForm, tForm, session);

            // Flush before commit so a write error is raised inside the try and leads to the
            // rollback.
            session.flush();

            transaction.commit();

        } catch (HibernateException ex) {
            HibernateAppUtil.rollback(transaction);
            _log.error("Hibernate exception:", ex);
            throw new DataAccessException("Error encountered while saving a TForm entry", ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
    }

    /*
     * queries the database for forms listed in table TOpportunityForm based on a opportunityID and form status
     * 
     * @param status
     *            the status of the opportunity form entries
     * @param opportunityID
     *            the opportunity whose forms are looked up
     * @return List collection of TForm objects involved in the opportunity, ordered by form name
     */
    public List getOpportunityForms(String status, Long opportunityID) throws InfrastructureException {
        Session session = null;

        // The list starts empty and is only appended to, so the method returns an empty list
        // rather than null when nothing matches.
        List forms = new ArrayList();
        Iterator i;
        try {

            session = HibernateAppUtil.getSession(isFlag2006());
            // With two entities in FROM and no SELECT clause, each result row is an Object[] in
            // FROM order: TForm first, TOpportunityForm second.
            String sqlQuery = "FROM TForm TF, TOpportunityForm TOF "
                    + "WHERE TOF.opportunityFormPK.formID = TF.formID AND "
                    + "TOF.status = :status AND TOF.opportunityFormPK.opportunityID = :opportunityID ORDER BY TF.formName";

            // opportunityID must not be null, because longValue() is called before the query runs.
            // The resulting NullPointerException is not caught here, though finally still closes
            // the session.
            List list = session.createQuery(sqlQuery).setString("status", status).setLong("opportunityID", opportunityID
                    .longValue()).list();

            i = list.iterator();
            while (i.hasNext()) {

                // Only the TForm half of each pair is kept; copying in iteration order preserves
                // the ORDER BY formName.
                Object[] pair = (Object[]) i.next();
                TForm tForm = (TForm) pair[0];
                forms.add(tForm);

            }

        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return forms;

    }

    private static Logger _log = Logger.getLogger(HibernateTFormDAO.class);
}
