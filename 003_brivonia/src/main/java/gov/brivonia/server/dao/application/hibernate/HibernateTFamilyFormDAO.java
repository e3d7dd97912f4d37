/*
 * Gives TFamilyForm records, keyed by the composite TFamilyFormPK, the same Hibernate access as
 * HibernateTFamilyDAO: lookup by key with an optional upgrade lock, listing all rows, query by
 * example, save and delete. It also adds a bulk delete of every form belonging to one family. Each
 * method opens its own session through HibernateAppUtil.getSession with this instance's flag2006
 * value and closes it in finally. Writes run in a transaction that is flushed and committed, and
 * rolled back on HibernateException. Reads only flush. Failures are logged and rethrown as
 * InfrastructureException.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TFamilyFormDAO;
import gov.brivonia.server.valueObject.family.TFamilyForm;
import gov.brivonia.server.valueObject.family.TFamilyFormPK;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

import org.apache.log4j.Logger;

public class HibernateTFamilyFormDAO implements TFamilyFormDAO {

    private static Logger _log = Logger.getLogger(HibernateTFamilyFormDAO.class);

	/**
	 * Read at each call through isFlag2006. The no-argument constructor leaves it false.
	 */
	private boolean flag2006;

	public HibernateTFamilyFormDAO(boolean flag2006){
		this.flag2006 = flag2006;
	}
	public boolean isFlag2006() {
		return flag2006;
	}

	public void setFlag2006(boolean flag2006) {
		this.flag2006 = flag2006;
	}

	public HibernateTFamilyFormDAO(){
		
	}

    /**
     * @see gov.brivonia.server.dao.application.TFamilyFormDAO#getTFormDialectById(gov.brivonia.server.valueObject.family.TFamilyFormPK, boolean)
     */
    public TFamilyForm getTFormDialectById(TFamilyFormPK tFamilyFormPK, boolean lock) throws InfrastructureException {

        Session session = null;
        TFamilyForm tFamilyForm = null;
        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            if (lock) {
                // UPGRADE requests a locking read. Both branches return null when no form has this
                // composite key.
                tFamilyForm = (TFamilyForm) session.get(TFamilyForm.class, tFamilyFormPK, LockMode.UPGRADE);
            } else {
                tFamilyForm = (TFamilyForm) session.get(TFamilyForm.class, tFamilyFormPK);
            }
            session.flush();
        }
        catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        }finally{
              	// Runs whether the lookup succeeded or not. session is still null if getSession
              	// threw.
              	HibernateAppUtil.closeSession(session);
        }
        return tFamilyForm;
    }

    /**
     * @see gov.brivonia.server.dao.application.TFamilyFormDAO#findAll()
     */
    public List findAll() throws InfrastructureException {
        Session session = null;
        List tFamilyForm;
        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            // No restrictions are added, so every form row is loaded, and an empty table yields an
            // empty list.
            tFamilyForm = session.createCriteria(TFamilyForm.class).list();
            session.flush();
        }
        catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}
        return tFamilyForm;
    }

    /**
     * @see gov.brivonia.server.dao.application.TFamilyFormDAO#findByExample(gov.brivonia.server.valueObject.family.TFamilyForm)
     */
    public List findByExample(TFamilyForm exampleTFamilyForm) throws InfrastructureException {
        Session session = null;
        List tFamilyForm;
        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            Criteria crit = session.createCriteria(TFamilyForm.class);
            // Only the example's non-null properties become AND-ed conditions. The composite key
            // is the identifier, so Example ignores it.
            tFamilyForm = crit.add(Example.create(exampleTFamilyForm)).list();
            session.flush();
        }catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}
        return tFamilyForm;
    }

    /**
     * @see gov.brivonia.server.dao.application.TFamilyFormDAO#makePersistent(gov.brivonia.server.valueObject.family.TFamilyForm)
     */
    public void makePersistent(TFamilyForm tFamilyForm) throws InfrastructureException
    {
    	Session session = null;
       	Transaction transaction = null;
    	
    	try
    	{
    		session = HibernateAppUtil.getSession(isFlag2006());
    		//Get the Transaction object
    		transaction = session.beginTransaction();

    		// Unlike HibernateTFamilyDAO.makePersistent, this lookup has no null check on the key.
    		// Every save first fetches the stored form, or null when no row has this key, and
    		// passes it to HibernateAppUtil.saveOrUpdate alongside the incoming object.
    		TFamilyFormPK tFamilyFormPK = tFamilyForm.getFamilyFormPK();
    		TFamilyForm aFamilyForm = (TFamilyForm)session.get(TFamilyForm.class, tFamilyFormPK);
    			
            HibernateAppUtil.saveOrUpdate(aFamilyForm,tFamilyForm,session);

            session.flush();
            // Flushing before the commit sends the pending inserts or updates inside this
            // transaction.
            transaction.commit();
    	}
    	catch (HibernateException ex) {
    		// Rolls back the transaction begun above. It is null if the failure came before
    		// beginTransaction returned.
    		HibernateAppUtil.rollback(transaction);
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}
    }

    /**
     * @see gov.brivonia.server.dao.application.TFamilyFormDAO#makeTransient(gov.brivonia.server.valueObject.family.TFamilyForm)
     */
    public void makeTransient(TFamilyForm tFamilyForm) throws InfrastructureException
	{
		Session session = null;
		Transaction transaction = null;

		try {
			session = HibernateAppUtil.getSession(isFlag2006());
			//Get the Transaction object
			transaction = session.beginTransaction();

			// Deletes by the form's composite identifier, so the instance need not come from this
			// session.
			session.delete(tFamilyForm);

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
	 * Removes, in one transaction, every form whose composite key carries this family ID. A family
	 * with no forms deletes nothing but still commits.
	 */
	public void deleteByFamilyID(Long familyID) throws InfrastructureException {
		Session session = null;
		Transaction transaction = null;

		try {
			session = HibernateAppUtil.getSession(isFlag2006());
			//Get the Transaction object
			transaction = session.beginTransaction();

			// familyID is part of the composite key familyFormPK
			String deleteQuery = "from TFamilyForm ff where ff.familyFormPK.familyID=?";
			// Hibernate's query form of delete binds familyID to the ? as a LONG, loads each
			// matching TFamilyForm and deletes them one by one. The count it returns is not used.
			session.delete(deleteQuery,familyID,Hibernate.LONG);

			session.flush();
			transaction.commit();
		} catch (HibernateException ex) {
			HibernateAppUtil.rollback(transaction);
			_log.error("Hibernate exception:", ex);
			throw new InfrastructureException(ex);
		} finally {
			// Closes the session in every case, including after a rollback.
			HibernateAppUtil.closeSession(session);
		}
	}

}
