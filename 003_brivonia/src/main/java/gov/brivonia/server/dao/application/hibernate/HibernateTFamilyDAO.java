/*
 * Reads, lists, queries by example, saves and deletes TFamily records through Hibernate, and opens
 * a new session for each call that it closes in a finally block. Every method passes the flag2006
 * field to HibernateAppUtil.getSession, so the field must be set before the first call. Reads run
 * without an explicit transaction and flush before closing. makePersistent and makeTransient begin
 * a transaction, flush, commit, and roll back on failure. Any HibernateException is logged and
 * rethrown wrapped in InfrastructureException, so callers only ever see that type.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TFamilyDAO;
import gov.brivonia.server.valueObject.family.TFamily;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

import org.apache.log4j.Logger;

public class HibernateTFamilyDAO implements TFamilyDAO {

    private static Logger _log = Logger.getLogger(HibernateTFamilyDAO.class);

	/**
	 * Read through isFlag2006 on every call rather than captured once, so a change made with
	 * setFlag2006 affects only later calls.
	 */
	private boolean flag2006;

	public boolean isFlag2006() {
		return flag2006;
	}

	public void setFlag2006(boolean flag2006) {
		this.flag2006 = flag2006;
	}
	
	public HibernateTFamilyDAO(boolean flag2006){
		this.flag2006 = flag2006;
	}
	/**
	 * Leaves flag2006 at its default of false.
	 */
	public HibernateTFamilyDAO(){
		
	}

    /**
     * @see gov.brivonia.server.dao.application.TFamilyDAO#getTFamilyById(java.lang.Long, boolean)
     */
    public TFamily getTFamilyById(Long tFamilyID, boolean lock) throws InfrastructureException {

        Session session = null;
        TFamily tFamily = null;
        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            if (lock) {
                // LockMode.UPGRADE asks Hibernate for a locking read, SELECT ... FOR UPDATE where
                // the dialect supports it, and the plain get takes no such lock. Both forms return
                // null when no row has this ID.
                tFamily = (TFamily) session.get(TFamily.class, tFamilyID, LockMode.UPGRADE);
            } else {
                tFamily = (TFamily) session.get(TFamily.class, tFamilyID);
            }
            session.flush();
        }
        catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        }finally{
        	// Runs on success and on failure alike. session is still null here if getSession
        	// itself threw.
        	HibernateAppUtil.closeSession(session);
        }
        return tFamily;
    }

    /**
     * @see gov.brivonia.server.dao.application.TFamilyDAO#findAll()
     */
    public List findAll() throws InfrastructureException {
        Session session = null;
        List familys;
        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            // A criteria query with no restrictions, so it loads every TFamily row. An empty table
            // gives an empty list.
            familys = session.createCriteria(TFamily.class).list();
            session.flush();
        }
        catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        }finally{
        	HibernateAppUtil.closeSession(session);
        }
        return familys;
    }

    /**
     * @see gov.brivonia.server.dao.application.TFamilyDAO#findByExample(gov.brivonia.server.valueObject.family.TFamily)
     */
    public List findByExample(TFamily exampleTFamily) throws InfrastructureException {
        Session session = null;
        List familys;
        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            Criteria crit = session.createCriteria(TFamily.class);
            // Example.create matches on the example's non-null properties, ignores the identifier,
            // and joins the conditions with AND. An example whose properties are all null
            // therefore matches every row.
            familys = crit.add(Example.create(exampleTFamily)).list();
            session.flush();
        }catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        }finally{
        	HibernateAppUtil.closeSession(session);
        }
        return familys;
    }

    /**
     * @see gov.brivonia.server.dao.application.TFamilyDAO#makePersistent(gov.brivonia.server.valueObject.family.TFamily)
     */
    public void makePersistent(TFamily tFamily) throws InfrastructureException
    {
    	Session session = null;
       	Transaction transaction = null;
    	
    	try
    	{
    		session = HibernateAppUtil.getSession(isFlag2006());
    		
    		//Get the Transaction object
    		transaction = session.beginTransaction();
    		    		
    		// A null ID marks an object that was never saved, so no lookup runs and saveOrUpdate
    		// receives null as the stored copy. Otherwise it receives whatever get finds, which is
    		// itself null if no row has that ID.
    		Long familyId = tFamily.getFamilyID();
    		TFamily aFamily = null;
    		if(familyId != null)
    			aFamily = (TFamily)session.get(TFamily.class, familyId);
    			
            HibernateAppUtil.saveOrUpdate(aFamily , tFamily,session);

            session.flush();
            // The flush comes first so that the pending SQL runs inside the transaction being
            // committed.
            transaction.commit();
    	}
    	catch (HibernateException ex) {
    		// Undoes the transaction begun above. transaction is still null if opening the session
    		// or beginning the transaction failed.
    		HibernateAppUtil.rollback(transaction);
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        }finally{
        	HibernateAppUtil.closeSession(session);
        }
    }

    /**
     * @see gov.brivonia.server.dao.application.TFamilyDAO#makeTransient(gov.brivonia.server.valueObject.family.TFamily)
     */
    public void makeTransient(TFamily tFamily) throws InfrastructureException
    {
        Session session = null;
        Transaction transaction = null;
        
        try
        {
            session = HibernateAppUtil.getSession(isFlag2006());
            //Get the Transaction object
            transaction = session.beginTransaction();
            
            // Deletes by the object's identifier, so the object need not have been loaded in this
            // session.
            session.delete(tFamily);
            
            session.flush();
            transaction.commit();
        }
        catch (HibernateException ex)
        {
            HibernateAppUtil.rollback(transaction);
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        }finally{
        	HibernateAppUtil.closeSession(session);
        }
    }
}
