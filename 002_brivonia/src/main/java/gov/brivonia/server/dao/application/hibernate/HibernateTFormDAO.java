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

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Restrictions;

/**
 * DAO for TForm rows. Each call uses its own session, closed in finally. The older methods wrap
 * Hibernate errors in InfrastructureException, while the TFormDAO methods further down use
 * DataAccessException.
 */
public class HibernateTFormDAO implements TFormDAO {

    private static Logger log = Logger.getLogger(HibernateTFormDAO.class);

    public HibernateTFormDAO() {
    }

    /** 
     *  This method fetches TForm identified by the specified primary key.
     *  @param tFormID 
     *  @return TForm corresponding to the primary key param. 
     *  Returns null if such object was not found.
     *  @throws InfrastructureException 
     */
    public TForm getTFormById(Long tFormID, boolean lock) throws InfrastructureException {

        Session session = null;
        TForm tForm = null;

        try 
        {
            session = HibernateAppUtil.getSession();

            if(lock) {         
                // lock=true reads with LockMode.UPGRADE, a pessimistic row lock. No transaction is
                // begun here, so the lock lasts only as long as the session's current transaction.
                tForm = (TForm) session.get(TForm.class, tFormID, LockMode.UPGRADE);            
            }else{
                tForm = (TForm) session.get(TForm.class, tFormID);            
            }
            session.flush();
        }
        catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } 
        finally 
        {
            HibernateAppUtil.closeSession(session);
        }
        return tForm;
    }

    /** 
     *  This method fetches all the TForms 
     * @return List of all TForm objects. 
     * Returns an empty list if no objects were found.
     * @throws InfrastructureException 
     */
    public List findAll() throws InfrastructureException {

        Session session = null;
        List forms;

        try 
        {
            session = HibernateAppUtil.getSession();
            // No restriction is added, so every row is loaded; an empty table gives an empty list.
            forms = (List) session.createCriteria(TForm.class).list();
            session.flush();
        }
        catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } 
        finally 
        {
            HibernateAppUtil.closeSession(session);
        }
        return forms;
    }

    /** 
     *  This method fetches all the TForms  
     *  that match with the specified example object. 
     *  @param exampleTForm TForm object that specifies
     *  the criteria for searching. 
     *  @return List of TForm objects that pass the search. 
     *  Returns an empty list if no objects were found.
     *  @throws InfrastructureException
     */
    public List findByExample(TForm exampleTForm) throws InfrastructureException {

        Session session = null;
        List forms;

        try {
            session = HibernateAppUtil.getSession();
            Criteria crit = session.createCriteria(TForm.class);
            // Example matches only on non-null properties and ignores the identifier, so a null
            // field means any value for that column.
            forms = (List)crit.add(Example.create(exampleTForm)).list();
            session.flush();
        }
        catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } 
        finally 
        {
            HibernateAppUtil.closeSession(session);
        }
        return forms;
    }

    /** 
     *  This method fetches the TForms listed for the category in TCATEGORY_FORM.
     *  @param category id of the category of the forms
     *  @return List of TForm objects that pass the search. 
     *  Returns an empty list if no objects were found.
     *  @throws InfrastructureException
     */
    public List findByCategory(String category) throws InfrastructureException {

        Session session = null;
        List forms;
        // The example carries only TForm's default field values, and whichever of those are
        // non-null become criteria besides the category.
        TForm exampleTForm = new TForm();

        try {
            session = HibernateAppUtil.getSession();
            Criteria crit = session.createCriteria(TForm.class);
            crit.add(Restrictions.sqlRestriction("{alias}.FORMID in (select FORMID from TCATEGORY_FORM where CATEGORYID = ?)", category, Hibernate.STRING));
            forms = (List)crit.add(Example.create(exampleTForm)).list();
            session.flush();
        }
        catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } 
        finally 
        {
            HibernateAppUtil.closeSession(session);
        }
        return forms;
    }

    /**
     * This method fetches the TForm object which match the specified formName & version
     * @param formName
     * @param version
     * @return
     */
    public TForm findByFormNameAndVersion(String formName, String version){

        Session session = null;
        TForm tForm = null;
        TForm exampleTForm = new TForm();
        exampleTForm.setFormName(formName);
        exampleTForm.setVersion(version);

        try 
        {
            session = HibernateAppUtil.getSession();
            Criteria crit = session.createCriteria(TForm.class);
            // uniqueResult returns null when nothing matches. It throws NonUniqueResultException,
            // a HibernateException and wrapped here, when more than one row matches. A null
            // formName or version is dropped from the criteria, which makes several matches more
            // likely.
            tForm = (TForm)crit.add( Example.create(exampleTForm) ).uniqueResult();
        }
        catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } 
        finally 
        {
            HibernateAppUtil.closeSession(session);
        }
        return tForm;
    }



    public void makePersistent(TForm tForm) throws InfrastructureException {

        Session session = null;
        Transaction transaction = null;

        try {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();

            Long formId = tForm.getFormID();
            // The stored row for formId, or null if none exists, goes to saveOrUpdate together
            // with the incoming form.
            TForm aForm = (TForm) session.get(TForm.class, formId);
            HibernateAppUtil.saveOrUpdate(aForm,tForm,session);
            // Flush sends the SQL before commit, so any failure from either step reaches the
            // rollback below.
            session.flush();
            transaction.commit();
        }
        catch (HibernateException ex) 
        {
            HibernateAppUtil.rollback(transaction);
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } 
        finally 
        {
            HibernateAppUtil.closeSession(session);
        }

    }

    /** 
     *  This method deletes the speicifed TForm object from the database. 
     *  @param tForm TForm object that needs to be deleted. 
     *  @throws InfrastructureException
     */
    public void makeTransient(TForm tForm) throws InfrastructureException{

        Session session = null;
        Transaction transaction = null;

        try 
        {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();
            // The object must carry its formID; the row is removed when the flush below runs.
            session.delete(tForm);
            session.flush();
            transaction.commit();
        }
        catch (HibernateException ex) 
        {
            HibernateAppUtil.rollback(transaction);
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } 
        finally 
        {
            HibernateAppUtil.closeSession(session);
        }
    }

    /**
     * This method fetches the TForm object which matches the speicifed name and version.
     * @see gov.brivonia.server.dao.application.TFormDAO#findByNameAndVersion(java.lang.String, java.lang.String)
     */
    public TForm findByNameAndVersion(String name, String version) throws DataAccessException {
        Session session = null;
        TForm tForm = null;
        TForm exampleTForm = new TForm();
        exampleTForm.setFormName(name);
        exampleTForm.setVersion(version);

        try 
        {
            session = HibernateAppUtil.getSession();
            Criteria crit = session.createCriteria(TForm.class);
            // Same query and uniqueResult rules as findByFormNameAndVersion; only the wrapping
            // exception type differs.
            tForm = (TForm)crit.add( Example.create(exampleTForm) ).uniqueResult();
        }
        catch (HibernateException ex) 
        {
            log.error("Hibernate exception:", ex);
            throw new DataAccessException("Error encountered while querying TForm", ex);
        } 
        finally 
        {
            HibernateAppUtil.closeSession(session);
        }
        return tForm;
    	
    }

    /**
     * This method fetches the TForm object using the primary key.
     * @see gov.brivonia.server.dao.application.TFormDAO#findByPrimaryKey(long)
     */
    public TForm findByPrimaryKey(long formId) throws DataAccessException {
        Session session = null;
        TForm tForm = null;

        try 
        {
            session = HibernateAppUtil.getSession();
            // The primitive id is boxed for session.get; null is returned when no row has this id.
            tForm = (TForm) session.get(TForm.class, new Long(formId));            
            session.flush();
        }
        catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new DataAccessException("Error encountered while querying TForm", ex);
        } 
        finally 
        {
            HibernateAppUtil.closeSession(session);
        }
        return tForm;
    }

    
    
    /**
     * This method deletes the TForm object identified by the specified primaryKey.
     * @see gov.brivonia.server.dao.application.TFormDAO#deleteTForm(long)
     */
    public void deleteTForm(long formId) throws DataAccessException, ObjectNotFoundException {
        throw new UnsupportedOperationException("deleteTForm is yet to be implemented");
    }

    
    /**
     * This method saves or updates the specified Form to the database.
     * @see gov.brivonia.server.dao.application.TFormDAO#saveOrUpdateTForm(gov.brivonia.server.valueObject.forms.TForm)
     */
    public void saveOrUpdateTForm(TForm tForm) throws DataAccessException {
        Session session = null;
        Transaction transaction = null;

        try 
        {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();

            // Same steps as makePersistent; failures are reported as DataAccessException instead.
            Long formId = tForm.getFormID();
            TForm aForm = (TForm) session.get(TForm.class, formId);
            HibernateAppUtil.saveOrUpdate(aForm,tForm,session);
            session.flush();
            transaction.commit();
        }
        catch (HibernateException ex) 
        {
            HibernateAppUtil.rollback(transaction);
            log.error("Hibernate exception:", ex);
            throw new DataAccessException("Error encountered while saving a TForm entry",ex);
        } 
        finally 
        {
            HibernateAppUtil.closeSession(session);
        }
    }


	/**
	 * Returns the forms linked to the opportunity through TOpportunityForm rows with the given
	 * status, sorted by formName. If no link matches, the list is empty.
	 */
	public List getOpportunityForms(String status, Long opportunityID) throws InfrastructureException {
        Session session = null;
        List forms = new ArrayList();
        try {
            session = HibernateAppUtil.getSession();
            // With two entities in the FROM clause, each result row is an Object[] holding TForm
            // at index 0 and TOpportunityForm at index 1, in FROM order.
            String sqlQuery = "FROM TForm TF, TOpportunityForm TOF WHERE "
                    + "TOF.opportunityFormPK.formID = TF.formID AND TOF.status = :status "
                    + "AND TOF.opportunityFormPK.opportunityID = :opportunityID " 
                    + "ORDER BY TF.formName";
            // opportunityID must be non-null, since longValue() throws NullPointerException before
            // the query runs. A null status binds SQL NULL, and "= NULL" matches no row.
            Iterator i = session.createQuery(sqlQuery).setString("status",status).setLong("opportunityID",opportunityID.longValue()).list().iterator();
            while(i.hasNext()){
                Object[] pair = (Object[]) i.next();
                // Only the TForm half of each pair is kept, and the list stays in formName order.
                TForm tForm = (TForm) pair[0];
                forms.add(tForm);
            }
        }
        catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } 
        finally 
        {
            HibernateAppUtil.closeSession(session);
        }
        return forms;
	}
	
	
}
