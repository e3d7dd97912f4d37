package gov.brivonia.apply.ifs.publish.dao.hibernate;

import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.dao.TFundInstrSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.TransactableDAO;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TFundInstrSynopsis;
import gov.brivonia.server.appsys.util.HibernateAppUtil;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

/**
 * This is the Hibernate implementation of the
 *               TFundInstrSynopsisDAO interface.
 *               It provides database access specialized for the
 *  TFundInstrSynopsis POJO.
 */
public class HibernateTFundInstrSynopsisDAO extends TransactableDAO 
    implements TFundInstrSynopsisDAO
{
    
    /**
	 * Default constructor
	 */
	public HibernateTFundInstrSynopsisDAO() {
	}
	
	/**
	 * Constructor with a boolean indicating whether to use 2006 schema.
	 * @param flag2006 If true, use the 2006 schema.
	 */
	public HibernateTFundInstrSynopsisDAO(boolean flag2006) {
		// flag2006 decides which schema's session isFlag2006() asks HibernateAppUtil.getSession
		// for, in every method.
		super(flag2006);
	}
	
	/**
	 * Constructor that takes an existing transaction for use in this class.
	 * @param tx The IFS transaction object to use when connecting to the database.
	 */
	public HibernateTFundInstrSynopsisDAO(IFSTransaction tx) {
		// The delete and add methods, and a locking read by id, use this transaction when it is
		// active; the others always open and close their own session.
		super(tx);
	}
	
	/**
	 *  Get a fund instrument by fi_syn_id
	 * @param fiSynId fi_syn_id
	 * @param lock  - a boolean indicating whether to lock this is db
	 * @return TFundInstrSynopsis
	 * @throws DataAccessException 
	 */
	public TFundInstrSynopsis getTFundInstrSynopsisById(Long fiSynId, boolean lock)
        throws DataAccessException
    { 
	    Session s = null;
	    TFundInstrSynopsis rTFFA = null;
        try 
        {
            s = readSession(lock);
            if(lock) 
            {
	           // UPGRADE reads the row with a pessimistic lock. In both branches a missing row
	           // yields null rather than an exception.
	           rTFFA = (TFundInstrSynopsis) s.get(TFundInstrSynopsis.class, fiSynId, LockMode.UPGRADE);
            }
            else 
            {
    	       rTFFA = (TFundInstrSynopsis) s.get(TFundInstrSynopsis.class, fiSynId
               );
            }
            s.flush();
       } 
	    catch(HibernateException he) {
            throw new DataAccessException("hibernate exception",he);
        } finally {
        	releaseReadSession(s);
        }
        return rTFFA;
	}
	
	/**
	 * Gets fund instruments by opportunity id
	 * @param lock boolean - whether to lock the rows read
	 * @param opportunityId long
	 * @return List
	 * @throws DataAccessException
	 */
	public List getTFundInstrSynopsisByOppId(Long opportunityId, boolean lock
			)throws DataAccessException
	{
		 Session s = null;
		 List rFundInstrumentList =null;
	        try 
	        {
	            s = HibernateAppUtil.getSession(isFlag2006());
	            String stInstrHql = "from TFundInstrSynopsis tfa " +
	            					"where tfa.opportunity_id=?";
	            Query q = s.createQuery(stInstrHql);
	            // opportunityId is bound as a string, so a null id
	            // throws NullPointerException here, outside the DataAccessException wrapping.
	            q.setString(0,opportunityId.toString());
	            if (lock) {
	                q.setLockMode("tfa", LockMode.UPGRADE);
	            }
	            rFundInstrumentList = q.list();
	       } catch(HibernateException he) {
	           throw new DataAccessException(he.getMessage(),he.getCause());
	       } finally {
	       	HibernateAppUtil.closeSession(s);
	     }
		
		return rFundInstrumentList;
	}
	
	
	/**
	 * Get all
	 * 
	 * @return List
	 * @throws DataAccessException 
	 */
	public List findAll() throws DataAccessException {
        Session s = null;
        List rFundInstrumentList = null;

        try {
            s = HibernateAppUtil.getSession(isFlag2006());
            rFundInstrumentList = s.createCriteria(TFundInstrSynopsis.class).list();
            s.flush();
        } catch(HibernateException he) {
            throw new DataAccessException("hibernate exception",he);
        } finally {
        	HibernateAppUtil.closeSession(s);
        }
        return rFundInstrumentList;
	}

	/**
	 * Get by example
	 * 
	 * @param eTFundInstrument
	 *            TFundInstrSynopsis
	 * @return List
	 * @throws DataAccessException
	 */
	public List findByExample(TFundInstrSynopsis eTFundInstrument)
        throws DataAccessException
    {
        Session s = null;
        List rTFundInstrFunAct = null;
        try 
        {
            s = HibernateAppUtil.getSession(isFlag2006());
            Criteria crit = s.createCriteria(TFundInstrSynopsis.class);
            // Example matches on the non-null properties of the sample only; its identifier is not
            // used as a criterion.
            rTFundInstrFunAct = crit.add(Example.create(eTFundInstrument)).list();
            s.flush();
        } 
        catch(HibernateException he) 
        {
            throw new DataAccessException("hibernate exception",he);
        } 
        finally 
        {
        	HibernateAppUtil.closeSession(s);
        }
        return rTFundInstrFunAct;
	}

	/**
	 * Put into DB
	 * 
	 * @param eTFundInstr
	 *            TFundInstrSynopsis
	 * @throws DataAccessException
	 */
	public void makePersistent(TFundInstrSynopsis eTFundInstr)
        throws DataAccessException
    {
        Session s = null;
        Transaction tx = null;

        try 
        {
            s = HibernateAppUtil.getSession(isFlag2006());
            tx = s.beginTransaction();
            Long fiSynId = eTFundInstr.getFiSynId();
            TFundInstrSynopsis dbTFundInstr = null;
            // The stored copy is read inside the same transaction that writes it. Without an id
            // there is nothing to load, so the helper receives null as the stored copy.
            if(fiSynId != null) 
            {
                dbTFundInstr = (TFundInstrSynopsis) s.get(TFundInstrSynopsis.class, fiSynId );
            }
            HibernateAppUtil.saveOrUpdate(dbTFundInstr, eTFundInstr, s);
            s.flush();
            tx.commit();
        } 
        catch(HibernateException he) 
        {
            // Rolling back keeps a partial write from being committed; the session is still closed
            // in finally.
            HibernateAppUtil.rollback(tx);
            throw new DataAccessException("hibernate exception",he);
        } 
        finally 
        {
           HibernateAppUtil.closeSession(s);
        }
	}

	/**
	 * Single Delete
	 * 
	 * @param eTFundInstr
	 *            TFundInstrSynopsis
	 * @throws DataAccessException
	 */
	public void makeTransient(TFundInstrSynopsis eTFundInstr)
        throws DataAccessException
    {
        Session s = null;
        Transaction tx = null;
        try 
        {
            s = HibernateAppUtil.getSession(isFlag2006());
            tx = s.beginTransaction();
            // Runs in its own transaction, so the delete is committed before this method returns.
            s.delete(eTFundInstr);
            s.flush();
            tx.commit();
        } 
        catch(HibernateException he) {
            HibernateAppUtil.rollback(tx);
            throw new DataAccessException("hibernate exception",he);
        } 
        finally {
        	HibernateAppUtil.closeSession(s);
        }
	}
	/**
	 * Delete from DB based off of fi_syn_id.
	 * @param fiSynId long
	 * @throws DataAccessException
	 */
	public void deleteFundInstrumentById(Long fiSynId
            ) throws DataAccessException
    {
		Session s = null;
        Transaction tx = null;
        try
        {
        	// When the caller's IFSTransaction is active, its session is reused and tx stays null.
        	// Commit, rollback and close below run only when this method opened the session
        	// itself.
        	if (inTransaction()) {
                s = getTransaction().getSession();
            } else {
                s = HibernateAppUtil.getSession(isFlag2006());
                tx = s.beginTransaction();
            }
            String qstring = "from TFundInstrSynopsis TF where TF.fiSynId=?";
            // Hibernate loads every row matching the query and deletes each one. No match deletes
            // nothing and raises no error.
            s.delete(qstring, fiSynId, Hibernate.LONG);
            s.flush();
            // inTransaction() is asked again here and in the catch and finally blocks. The answer
            // must match the one at the start, or tx would be null on commit.
            if (!inTransaction()) {
                tx.commit();
            } 
        }
        catch(HibernateException he) {
        	if (!inTransaction()) {
                HibernateAppUtil.rollback(tx);
            }
            throw new DataAccessException("hibernate exception", he);
        } catch (Exception e) {
        	if (!inTransaction()) {
                HibernateAppUtil.rollback(tx);
            }
           throw new DataAccessException("hibernate exception", e);
        } finally {
           
            // A failure while closing is swallowed so it cannot replace an exception already
            // thrown from the try block.
            try {
            	 if (!inTransaction()) {
                    HibernateAppUtil.closeSession(s);
                 }
            } catch (Exception e) {
               // doNothing
            }
        }
    }
	
	/**
	 * Deletes fund instruments by opportunity id.
	 */
	public void deleteFundInstrumentByOppId(Long opportunityId
	)throws DataAccessException
	{
		Session s = null;
        Transaction tx = null;
        try
        {
        	// Same ownership rule as deleteFundInstrumentById: an active caller transaction owns
        	// the session, its commit and its close.
        	if (inTransaction()) {
                s = getTransaction().getSession();
            } else {
                s = HibernateAppUtil.getSession(isFlag2006());
                tx = s.beginTransaction();
            }
	        String qstring = "from TFundInstrSynopsis tts where tts.opportunity_id=?";
	        // All synopses of the opportunity are removed in one call, inside the same
	        // transaction.
	        s.delete(qstring, opportunityId, Hibernate.LONG);
            s.flush();
            if (!inTransaction()) {
                tx.commit();
            } 
        }
        catch(HibernateException he) {
        	if (!inTransaction()) {
                HibernateAppUtil.rollback(tx);
            }
            throw new DataAccessException("hibernate exception", he);
        } catch (Exception e) {
        	if (!inTransaction()) {
                HibernateAppUtil.rollback(tx);
            }
           throw new DataAccessException("hibernate exception", e);
        } finally {
           
            try {
            	 if (!inTransaction()) {
                    HibernateAppUtil.closeSession(s);
                 }
            } catch (Exception e) {
               // doNothing
            }
        }
	}
	
	/**
	 * Saves a new fund instrument synopsis.
	 * @param fundInsSyn the fund instrument synopsis to save
	 * @throws DataAccessException if the save fails
	 */
	public void addFundInstSynopsis(TFundInstrSynopsis fundInsSyn) throws DataAccessException {
		
		Session s = null;
        Transaction tx = null;
        // Read once so that the open, commit, rollback and close decisions all agree, even if the
        // shared transaction's state changes during the call.
        boolean useExternalTransactions = getTransaction().inTransaction();

        try {

            if (useExternalTransactions) {
                s = getTransaction().getSession();
            } else {
                s = HibernateAppUtil.getSession(isFlag2006());
                tx = s.beginTransaction();

            }
           
            // save always schedules an insert; flush sends it now, so errors surface before commit
            // or before the caller's transaction goes on.
            s.save(fundInsSyn);
            
            s.flush();
            
            if (!useExternalTransactions) {
                tx.commit();
            } 
        	
        } catch (HibernateException he) {
            if (!useExternalTransactions) {
                 HibernateAppUtil.rollback(tx);
             }
            throw new DataAccessException("hibernate exception", he);
        } catch (Exception e) {
        	if (!useExternalTransactions) {
                HibernateAppUtil.rollback(tx);
            }
            throw new DataAccessException(e);
	    }  finally {
	    	try {
                if (!useExternalTransactions) {
                    HibernateAppUtil.closeSession(s);
                }
	    	} catch (Exception e) {
	    		// do nothing with this
	    	}
	    }
	}
}
