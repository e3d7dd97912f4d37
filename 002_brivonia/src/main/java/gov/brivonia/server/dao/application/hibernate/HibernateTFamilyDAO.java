package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TFamilyDAO;
import gov.brivonia.server.valueObject.family.TFamily;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Example;

/**
 * DAO for TFamily rows. Each call uses its own session, closed in finally, so returned objects are
 * detached. A HibernateException rolls back any open transaction and is rethrown as
 * InfrastructureException after logging.
 */
public class HibernateTFamilyDAO implements TFamilyDAO
{

    private static final Logger log = Logger.getLogger(HibernateTFamilyDAO.class.getName());

    public HibernateTFamilyDAO() {
    }
    
    /** 
     *  This method fetches TFamily identified by the specified primary key.
     *  @param tFamilyID 
     *  @return TFamily corresponding to the primary key param. 
     *  Returns null if such object was not found.
     *  @throws InfrastructureException 
     */
    public TFamily getTFamilyById(Long tFamilyID, boolean lock) throws InfrastructureException {

        Session session = null;
        TFamily tFamily = null;

        try 
        {
            session = HibernateAppUtil.getSession();

            // lock=true reads with LockMode.UPGRADE, a pessimistic row lock. No transaction is
            // begun here, so the lock lasts only as long as the session's current transaction.
            if(lock) {         
                tFamily = (TFamily) session.get(TFamily.class, tFamilyID, LockMode.UPGRADE);            
            }else{
                tFamily = (TFamily) session.get(TFamily.class, tFamilyID);            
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
        return tFamily;
    }

    /** 
     *  This method fetches all the TFamilys 
     * @return List of all TFamily objects. 
     * Returns an empty list if no objects were found.
     * @throws InfrastructureException 
     */
    public List findAll() throws InfrastructureException {

        Session session = null;
        List familys;

        try 
        {
            session = HibernateAppUtil.getSession();
            // No restriction is added, so every row is loaded; an empty table gives an empty list.
            familys = (List) session.createCriteria(TFamily.class).list();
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
        return familys;
    }

    /** 
     *  This method fetches all the TFamilys  
     *  that match with the specified example object. 
     *  @param exampleTFamily TFamily object that specifies
     *  the criteria for searching. 
     *  @return List of TFamily objects that pass the search. 
     *  Returns an empty list if no objects were found.
     *  @throws InfrastructureException
     */
    public List findByExample(TFamily exampleTFamily) throws InfrastructureException {

        Session session = null;
        List familys;

        try {
            session = HibernateAppUtil.getSession();
            Criteria crit = session.createCriteria(TFamily.class);
            // Example matches only on non-null properties and ignores the identifier, so familyID
            // set on the example has no effect.
            familys = (List)crit.add(Example.create(exampleTFamily)).list();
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
        return familys;
    }

    public void makePersistent(TFamily tFamily) throws InfrastructureException
    {
        Session session = null;
        Transaction transaction = null;

        try 
        {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();

            // A null familyID means the family has no stored row yet; the lookup is skipped and
            // saveOrUpdate receives null as the existing row.
            Long familyId = tFamily.getFamilyID();
	        TFamily aFamily = null;
			if (familyId != null)
			{
	            // The stored row is loaded in the same session and transaction that the write
	            // uses.
	            aFamily = (TFamily) session.get(TFamily.class, familyId);
			}
            HibernateAppUtil.saveOrUpdate(aFamily,tFamily,session);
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
     *  This method deletes the speicifed TFamily object from the database. 
     *  @param tFamily TFamily object that needs to be deleted. 
     *  @throws InfrastructureException
     */
    public void makeTransient(TFamily tFamily) throws InfrastructureException {

        Session session = null;
        Transaction transaction = null;

        try 
        {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();
            // The object must carry its familyID; the row is removed when the flush below runs.
            session.delete(tFamily);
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
