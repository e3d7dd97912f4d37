/*
 * Reads, inserts, updates and deletes TSynopsis records keyed by an opportunity id through
 * Hibernate. Inserts, updates and deletes check inTransaction() first: if a shared IFSTransaction
 * is active they use its session and leave commit, rollback and close to its owner, otherwise they
 * open a session, begin and commit their own transaction, and roll back and close it on failure.
 * The id lookup gets and releases its session through readSession and releaseReadSession from
 * TransactableDAO. findAll, findByExample and synopsisExists always open and close a session of
 * their own.
 */
package gov.brivonia.apply.ifs.publish.dao.hibernate;

import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.exception.DataNotFoundException;
import gov.brivonia.apply.ifs.publish.dao.TSynopsisDAO;
import gov.brivonia.apply.ifs.publish.dao.TransactableDAO;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsis;
import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;

import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Example;

/**
 * DAO for TSynopsis rows keyed by opportunity id. Writes join the shared IFSTransaction when one
 * is active and otherwise run in a session and transaction of their own. Reads take a session
 * from HibernateAppUtil and close it before returning, except a locked read while a shared
 * IFSTransaction is active, which uses that transaction's session so the lock lasts until it ends.
 */
public class HibernateTSynopsisDAO extends TransactableDAO implements TSynopsisDAO {
    
    private static Logger log = Logger.getLogger(HibernateTSynopsisDAO.class);
    
    public HibernateTSynopsisDAO() {
    }

    /**
     * The IFSTransaction is handed to TransactableDAO, and the write methods consult it through
     * getTransaction() and inTransaction().
     */
    public HibernateTSynopsisDAO(IFSTransaction transaction) {
        super(transaction);
    }

   /**
    *    get a single synopsis
    */
    @Override
    public TSynopsis getTSynopsisById(Long tOpportunity_id,
                                      boolean lock) throws DataAccessException {
        // Returns null when no synopsis has this id. Unless it was read with a lock inside a
        // shared transaction, the entity is returned after its session is closed, so it is
        // detached, and changes to it persist only through updateSynopsis.
        Session session = null;
        TSynopsis tHibernateTSynopsis = null;
        // Built before the try so that every logged or thrown failure names the id, for example "
        // - While retrieving Synopsis=42".
        String errMsg = " - While retrieving Synopsis=" + tOpportunity_id;

        try{
            session = readSession(lock);
            if (lock) {
                // LockMode.UPGRADE asks Hibernate for a pessimistic row lock (SELECT ... FOR
                // UPDATE where the database supports it), which is held until the surrounding
                // transaction ends.
                tHibernateTSynopsis =
                        (TSynopsis)session.get(TSynopsis.class, tOpportunity_id,
                                               LockMode.UPGRADE); 
            } else {
                tHibernateTSynopsis = (TSynopsis)session.get(TSynopsis.class, tOpportunity_id);
            }//end if/else
            // Flushing a session that is shared with an IFSTransaction also writes that
            // transaction's pending changes at this point.
            session.flush();
        }catch (HibernateException ex){
            log.error(errMsg,ex);
            // Only HibernateException is wrapped; other runtime exceptions propagate unchanged,
            // and the finally block still releases the session.
            throw new DataAccessException(errMsg,ex);
        }finally{
           releaseReadSession(session);
        }
        return tHibernateTSynopsis;
    }
    /**
     * 
     * gets all synopsis
     */
    @Override
    public List findAll() throws DataAccessException {
        List synopsis;
        Session session = null;
        try {
            // Takes a fresh session even while an IFSTransaction is active, so this query does not
            // run in that transaction's session.
            session =  HibernateAppUtil.getSession();
            // A Criteria with no restrictions returns every row; an empty table gives an empty
            // list, not null.
            synopsis = session.createCriteria(TSynopsis.class).list();
            session.flush();;
        } catch (HibernateException ex) {
            // Unlike the id lookup, a Hibernate failure here surfaces as InfrastructureException
            // rather than DataAccessException.
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
        return synopsis;
    }

    /**
     * find a tSynopsis by passed tSynopsis
     */
    @Override
    public List findByExample(TSynopsis exampleTSynopsis) throws DataAccessException {
        List synopsis;
        Session session = null;
        try {
            session =  HibernateAppUtil.getSession();
            Criteria crit = session.createCriteria(TSynopsis.class);
            // Hibernate's Example ignores the identifier, version and association properties and,
            // by default, null-valued properties, so an example with only one field set matches
            // every row whose value for that field is equal.
            synopsis = crit.add(Example.create(exampleTSynopsis)).list();
            session.flush();
        } catch (HibernateException ex) {
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
        return synopsis;
    }
    
    /**
     * add a tSynopsis
     */
    @Override
    public void addSynopsis(TSynopsis tTSynopsis) throws DataAccessException {
        
        Session session = null; 
        Transaction transaction = null;
        // Read once so that the commit, rollback and close decisions below all follow the same
        // answer.
        boolean inTransaction = this.getTransaction().inTransaction();
       
        // A null tTSynopsis throws NullPointerException here, before any session is opened.
        String errMsg = " - While adding Synopsis=" + 
            tTSynopsis.getOpportunity_id();

        try {
            if (inTransaction) {
                session = this.getTransaction().getSession();
            } else {
                session = HibernateAppUtil.getSession();
                transaction = session.beginTransaction();
            }
            session.save(tTSynopsis);
            // Flushing forces the INSERT now, so a constraint failure such as a duplicate id is
            // raised inside this try even when a shared transaction commits later.
            session.flush();
            if (!inTransaction)
                transaction.commit();
        
        } catch (HibernateException ex) {

            log.error(ex.getMessage() + errMsg);
            // Only a transaction begun here is rolled back; in a shared transaction the exception
            // goes to the caller, who decides.
            if (!inTransaction)
                HibernateAppUtil.rollback(transaction);
            throw new DataAccessException(errMsg,ex);
        }// hibernate exception 
        catch (RuntimeException ex) {
            log.error(ex.getMessage() + errMsg);
            if (!inTransaction)
                HibernateAppUtil.rollback(transaction);
            // Runtime exceptions are rethrown unwrapped, whereas updateSynopsis and deleteSynopsis
            // wrap them in DataAccessException.
            throw ex;
        } finally {
            try {
                // Close errors are swallowed so they cannot replace an exception already
                // propagating from the try.
                if (!inTransaction)
                    HibernateAppUtil.closeSession(session);
            } catch (Exception ignore) {
            }
        }//end of try/catch/finally
    }//end of addSynopsis
    
    /**
     * update a tSynopsis
     */
    @Override
    public void updateSynopsis(TSynopsis tSynopsis) throws DataAccessException {
        
        Session session = null; 
        Transaction transaction = null;
       
        this.getTransaction().inTransaction();
        String errMsg = " - While updating Synopsis=" + 
        tSynopsis.getOpportunity_id();

        try {
            if (this.inTransaction()) {
                session = this.getTransaction().getSession();
            }else{ 
                session = HibernateAppUtil.getSession();
                transaction = session.beginTransaction();
            }
            Long tOpportunity_id = tSynopsis.getOpportunity_id();
            TSynopsis aSynopsis = null;
            // Loads the persistent copy into this session, so the changes copied onto it below are
            // tracked by Hibernate.
            aSynopsis = (TSynopsis)session.get(TSynopsis.class, tOpportunity_id);
           
            if( aSynopsis == null ){
                // One of the catches below rolls back a transaction begun here and wraps this in a
                // DataAccessException.
                throw new DataNotFoundException( "tOpportunity_id=" + tOpportunity_id );
            }
            // copyProperties(dest, orig) copies every readable property of tSynopsis onto the
            // loaded row, nulls included, so a field left null in the argument clears that column.
            PropertyUtils.copyProperties( aSynopsis, tSynopsis );
            session.update( aSynopsis );
            // The flush writes the UPDATE for the copied changes; in a transaction begun here the
            // commit follows.
            session.flush();
            if (!this.inTransaction())
                transaction.commit();
        } catch (HibernateException ex) {
            log.error(ex.getMessage() + errMsg);
            
            //we will rollback only if we created the transaction
            if (!this.inTransaction()) {
                try {
                    HibernateAppUtil.rollback(transaction);
                } catch (Exception ignore) {
                }
            }
            throw new DataAccessException(errMsg,ex);
            
        }// hibernate exception 
        catch (RuntimeException ex) {
            log.error(ex.getMessage() + errMsg);

            //we will rollback only if we created the transaction
            if (!this.inTransaction()) {
                try {
                    HibernateAppUtil.rollback(transaction);
                } catch (Exception ignore) {
                }
            }
            // The thrown message is generic; the id appears only in the log line above.
            throw new DataAccessException("hibernate exception",ex);

        } catch (Exception ex) {

            log.error(ex.getMessage() + errMsg);
            
            //we will rollback only if we created the transaction
            if (!this.inTransaction()) {
                try {
                    HibernateAppUtil.rollback(transaction);
                } catch (Exception ignore) {
                }
            }
            throw new DataAccessException(errMsg,ex);
        } finally {
            try {
                if (!this.inTransaction())
                    HibernateAppUtil.closeSession(session);
            } catch (Exception ignore) {
            }
        }//end of try/catch/finally
    }//end of updateSynopsis
    
   
    /**
     * delete a tSynopsis
     */
    @Override
    public void deleteSynopsis(Long opportuntity_id) throws DataAccessException {
        Session session = null;
        Transaction transaction = null;
       
        try {
            if (this.inTransaction()) {
                session = this.getTransaction().getSession();
            }
            else { 
                session = HibernateAppUtil.getSession();
                transaction = session.beginTransaction();
            }
            
            // An HQL bulk delete runs directly against the table, bypassing the session cache, so
            // a TSynopsis already loaded in this session stays in memory.
            String hql = "delete from TSynopsis TS where TS.opportunity_id =:id";
            
            Query query = session.createQuery( hql );
            // A null id causes a NullPointerException on unboxing, which the RuntimeException
            // catch wraps.
            query.setLong("id", opportuntity_id.longValue());
            // A count of zero, when no row has the id, is only logged and not treated as an error,
            // unlike updateSynopsis, which throws DataNotFoundException.
            int rowCount = query.executeUpdate();
            log.debug( "Rows affected=" + rowCount );
            session.flush();
            if (!this.inTransaction())
                transaction.commit();
        }catch (HibernateException ex){
           if(!this.inTransaction())
            HibernateAppUtil.rollback(transaction);
            // Unlike the RuntimeException path, this path does not log before throwing.
            throw new DataAccessException("While deleting oppId=" + opportuntity_id,ex);
        }
        catch (RuntimeException ex){
            if(!this.inTransaction())
                HibernateAppUtil.rollback(transaction);
            log.error(ex.getMessage() + "While deleting oppId=" + opportuntity_id);
            throw new DataAccessException("hibernate exception",ex);
        }finally{
            try {
                if ( ! this.inTransaction() ){
                    HibernateAppUtil.closeSession(session);
                }
            } catch (Exception ignore) {
            }
        }//end of try/catch/finally
    }//end of deleteSynopsis
    
    
    
    
    
    /**
     * checks whether a <code>TSynopsis</code> exists for the opportunity id
     * 
     * @param oppId opportunity id for synopsis
     * @return true if a synopsis was found else false
     * @throws DataAccessException
     */
     @Override
     public boolean synopsisExists(Long oppId) throws DataAccessException {
         Session session = null;
         List synopsises = null;
         String sql = "";
         try{
             session = HibernateAppUtil.getSession();
             // Positional HQL parameter, bound by index 0 below.
             sql = "from TSynopsis TS where TS.opportunity_id=?";
             Query sqlQuery = session.createQuery(sql);
             // A null oppId causes a NullPointerException on unboxing, which is not a
             // HibernateException, so it propagates unwrapped.
             sqlQuery.setLong(0,oppId);
             synopsises = sqlQuery.list();
             
             if (synopsises != null && !synopsises.isEmpty())
             {
                 log.error("synopsises="  + synopsises.size() + "= oppId=" + oppId + "=");
                 // The finally block still closes the session on this early return.
                 return true;
             }
         } catch (HibernateException ex) {        
             throw new DataAccessException(ex.getMessage(), ex);            
         } finally {
             HibernateAppUtil.closeSession(session);
         }
         
         // Reached when the query returns no rows.
         return false;
     }
    
    
} // end of HibernateTSynopsisDAO
