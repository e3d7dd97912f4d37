package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TFamilyFormDAO;
import gov.brivonia.server.valueObject.family.TFamilyForm;
import gov.brivonia.server.valueObject.family.TFamilyFormPK;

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
 * DAO for TFamilyForm rows, identified by the composite key TFamilyFormPK. Each call uses its own
 * session, closed in finally, so returned objects are detached.
 */
public class HibernateTFamilyFormDAO implements TFamilyFormDAO
{

    private static final Logger log = Logger.getLogger(HibernateTFamilyFormDAO.class.getName());

    public HibernateTFamilyFormDAO() {
    }
    
    /** 
     *  This method fetches TFamilyForm identified by the specified primary key.
     *  @param tFamilyFormPK 
     *  @return TFamilyForm corresponding to the primary key param. 
     *  Returns null if such object was not found.
     *  @throws InfrastructureException 
     */
    public TFamilyForm getTFormDialectById(TFamilyFormPK tFamilyFormPK, boolean lock) throws InfrastructureException {

        Session session = null;
        TFamilyForm tFamilyForm = null;

        try 
        {
            session = HibernateAppUtil.getSession();

            if(lock) {         
                // lock=true reads with LockMode.UPGRADE, a pessimistic row lock. No transaction is
                // begun here, so the lock lasts only as long as the session's current transaction.
                tFamilyForm = (TFamilyForm) session.get(TFamilyForm.class, tFamilyFormPK, LockMode.UPGRADE);            
            }else{
                tFamilyForm = (TFamilyForm) session.get(TFamilyForm.class, tFamilyFormPK);            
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
        return tFamilyForm;
    }

    /** 
     *  This method fetches all the TFamilyForms 
     * @return List of all TFamilyForm objects. 
     * Returns an empty list if no objects were found.
     * @throws InfrastructureException 
     */
    public List findAll() throws InfrastructureException {

        Session session = null;
        List tFamilyForm;

        try 
        {
            session = HibernateAppUtil.getSession();
            // No restriction is added, so every row is loaded; an empty table gives an empty list.
            tFamilyForm = (List) session.createCriteria(TFamilyForm.class).list();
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
        return tFamilyForm;
    }

    /** 
     *  This method fetches all the TFamilyForms  
     *  that match with the specified example object. 
     *  @param exampleTFamilyForm TFamilyForm object that specifies
     *  the criteria for searching. 
     *  @return List of TFamilyForm objects that pass the search. 
     *  Returns an empty list if no objects were found.
     *  @throws InfrastructureException
     */
    public List findByExample(TFamilyForm exampleTFamilyForm) throws InfrastructureException {

        Session session = null;
        List tFamilyForm;

        try {
            session = HibernateAppUtil.getSession();
            Criteria crit = session.createCriteria(TFamilyForm.class);
            // Example ignores the identifier property, and here that is the whole familyFormPK, so
            // the key's parts cannot be matched this way; only other non-null properties count.
            tFamilyForm = (List)crit.add(Example.create(exampleTFamilyForm)).list();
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
        return tFamilyForm;
    }

    public void makePersistent(TFamilyForm tFamilyForm) throws InfrastructureException
    {
        Session session = null;
        Transaction transaction = null;

        try 
        {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();

	        // The composite key must be set, because session.get needs a non-null id. The stored
	        // row, or null if there is none, goes to saveOrUpdate together with the incoming
	        // object.
	        TFamilyFormPK tFamilyFormPK = tFamilyForm.getFamilyFormPK();
	        TFamilyForm aFamilyForm = (TFamilyForm) session.get(TFamilyForm.class, tFamilyFormPK);
            HibernateAppUtil.saveOrUpdate(aFamilyForm,tFamilyForm,session);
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
     *  This method deletes the speicifed TFamilyForm object from the database. 
     *  @param tFamilyForm TFamilyForm object that needs to be deleted. 
     *  @throws InfrastructureException
     */
    public void makeTransient(TFamilyForm tFamilyForm) throws InfrastructureException {

        Session session = null;
        Transaction transaction = null;

        try 
        {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();
            // The object must carry its full composite key; the row is removed when the flush
            // below runs.
            session.delete(tFamilyForm);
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
     *  This method deletes the speicifed TFamilyForm by familyID. 
     *  @param familyID 
     *  @throws InfrastructureException
     */
    public void deleteByFamilyID(Long familyID) throws InfrastructureException {

        Session session = null;
        Transaction transaction = null;

        try 
        {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();
            
            // Bulk delete on the familyID part of the composite key removes every form of that
            // family in one statement. It bypasses the session cache and does not cascade.
            // familyID must be non-null.
            String hql = "delete from TFamilyForm ff where ff.familyFormPK.familyID =:id";
            Query query = session.createQuery(hql);
            query.setLong("id", familyID.longValue());
            int rowCount = query.executeUpdate();
            // rowCount is 0 when the family has no forms; that case is not treated as an error.
            log.debug("Rows affected="+rowCount);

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
}
