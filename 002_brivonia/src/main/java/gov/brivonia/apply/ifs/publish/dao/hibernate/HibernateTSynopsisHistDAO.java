package gov.brivonia.apply.ifs.publish.dao.hibernate;

import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.exception.DataNotFoundException;
import gov.brivonia.apply.ifs.publish.dao.TSynopsisHistDAO;
import gov.brivonia.apply.ifs.publish.dao.TransactableDAO;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsisHist;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsisHistPK;
import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;

import java.util.Date;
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
 *     Has the dao implementation for SynopsisHist 
 * 
 *                                                                                                                                                           
 */
public class HibernateTSynopsisHistDAO extends TransactableDAO implements TSynopsisHistDAO {
    
    /**
     * DAO for TSynopsisHist rows, whose key TSynopsisHistPK holds an opportunity id and a revision
     * number. Writes join the shared IFSTransaction when one is active and otherwise own their
     * session and transaction. Reads close their session before returning, except a locking read
     * made while an IFSTransaction is in progress, which joins it.
     */
    private static Logger log = Logger.getLogger(HibernateTSynopsisHistDAO.class.getName());
    
    public HibernateTSynopsisHistDAO() {
    }

    public HibernateTSynopsisHistDAO(IFSTransaction transaction) {
        super(transaction);
    }

    /**
     * get <code>TSynopsisHist</code> by primary key
     * 
     * @param tSynopsisHistPK primary key of the synopsis history
     * @param lock whether to get the row with an upgrade lock
     * @return TSynopsisHist if found else null if a lock is requested then the
     *         session will be hold lock until commit or roll back
     * @throws DataAccessException
     */
    @Override
    public TSynopsisHist getTSynopsisHistById(TSynopsisHistPK tSynopsisHistPK,
                                      boolean lock ) throws DataAccessException {
        Session session = null;;
        TSynopsisHist tHibernateTSynopsisHist = null;
        
        // The key is dereferenced before the try, so a null tSynopsisHistPK throws
        // NullPointerException before any session is opened.
        String errMsg = " - While retrieving Synopsis=" + tSynopsisHistPK.getOpportunity_id() + " revisionNumber=" + tSynopsisHistPK.getRevisionNumber();

        try{
            session = readSession(lock);
            // LockMode.UPGRADE asks Hibernate for a pessimistic row lock, issued as SELECT ... FOR
            // UPDATE where the dialect supports it.
            if(lock)
                tHibernateTSynopsisHist = (TSynopsisHist)session.get(TSynopsisHist.class, tSynopsisHistPK,LockMode.UPGRADE);            
            else
                tHibernateTSynopsisHist = (TSynopsisHist)session.get(TSynopsisHist.class, tSynopsisHistPK);
            
            session.flush();
        }catch (HibernateException ex){
            log.error(errMsg,ex);
            throw new DataAccessException(errMsg,ex);
        }finally{
            releaseReadSession(session);
        }//end of try/catch/finally
        
        // Null when no row has this key. Unless it was read with a lock inside a shared
        // transaction, the entity is detached, because its session is already closed.
        return tHibernateTSynopsisHist;
    }
    
    /**
     * 
     * gets all synopsisHist history Items 
     */
    @Override
    public List findAll() throws DataAccessException {
        List synopsis;
        Session session = null;
        try {
            session =  HibernateAppUtil.getSession();
            // Every revision of every synopsis, with no paging.
            synopsis = session.createCriteria(TSynopsisHist.class).list();
            session.flush();;
        } catch (HibernateException ex) {
            // Failures surface as the unchecked InfrastructureException, not the declared
            // DataAccessException, and are not logged.
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
        return synopsis;
    }
    
    /**
     * find a tSynopsisHist by passed tSynopsisHist
     */
    @Override
    public List findByExample(TSynopsisHist exampleTSynopsisHist) throws DataAccessException {
        List synopsis;
        Session session = null;
        try {
            session =  HibernateAppUtil.getSession();
            Criteria crit = session.createCriteria(TSynopsisHist.class);
            // Example.create ignores the identifier, here the whole composite key, so the
            // example's opportunity id and revision number never affect matching. Only its other
            // non-null properties do, and if all of them are null every row is returned.
            synopsis = crit.add( Example.create(exampleTSynopsisHist)).list();
            session.flush();
        } catch (HibernateException ex) {
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
        return synopsis;
    }
    
    /**
     * add a tSynopsisHist
     */
    @Override
    public void addSynopsisHist(TSynopsisHist tTSynopsisHist) throws DataAccessException {
        
        Session session = null; 
        Transaction transaction = null;
                
        // Ownership rule: with a shared transaction active, its owner commits, rolls back and
        // closes. Otherwise this method does all three. The flag is read once, so every later step
        // follows the same decision.
        boolean inTransaction = this.getTransaction().inTransaction();
       
        // A null history object or key throws NullPointerException here, before any session is
        // opened.
        String errMsg = " - While adding Synopsis=" 
                        +  tTSynopsisHist.getSynopsisHistPK().getOpportunity_id() 
                        + " revisionNumber=" 
                        + tTSynopsisHist.getSynopsisHistPK().getRevisionNumber();
        
        try {
            if (inTransaction) {
                session = this.getTransaction().getSession();
            } 
            else{
            
                session = HibernateAppUtil.getSession();
                transaction = session.beginTransaction();
            }

            session.save(tTSynopsisHist);
            // Flushing sends the INSERT now, so a duplicate key or other constraint error is
            // raised inside this try even under a shared transaction.
            session.flush();

            if (!inTransaction)
                transaction.commit();
        }        
        catch (HibernateException ex) {            
            
            log.error(ex.getMessage()+ errMsg);
            if(!inTransaction)
                HibernateAppUtil.rollback(transaction);
            throw new DataAccessException(errMsg,ex);
        }
        catch (RuntimeException ex) {
            
            // Runtime exceptions are rethrown unwrapped, whereas the update and delete methods
            // wrap them in DataAccessException.
            log.error(ex.getMessage()+ errMsg);
            if(!inTransaction)
                HibernateAppUtil.rollback(transaction);
            
            throw ex;
        } // end of try/catch 
        finally {
            
            try {
                // A close failure is swallowed so it cannot replace the result or an exception
                // already in flight.
                if (!inTransaction)
                    HibernateAppUtil.closeSession(session);
            } catch (Exception ignore) {
            }
        }//end of try/catch/finally
    }//end of addSynopsisHist
    
    /**
     * update a tSynopsisHist
     */
    @Override
    public void updateSynopsisHist(TSynopsisHist tSynopsisHist) throws DataAccessException {
        
        Session session = null; 
        Transaction transaction = null;
        
        this.getTransaction().inTransaction();
       
        String errMsg = " - While adding Synopsis=" 
                        +  tSynopsisHist.getSynopsisHistPK().getOpportunity_id() 
                        + " revisionNumber=" 
                        +  tSynopsisHist.getSynopsisHistPK().getRevisionNumber();        
        try {
           
                if (this.inTransaction()) {
                    session = this.getTransaction().getSession();
                }
                
                
                else{
                    session = HibernateAppUtil.getSession();
                    transaction = session.beginTransaction();
                }
                
                TSynopsisHistPK tSynopsisHistPK = tSynopsisHist.getSynopsisHistPK();
                TSynopsisHist aSynopsis = null;
                // Loading first checks that this exact revision exists and yields the managed
                // instance. Updating the caller's object after this get would clash with it
                // (NonUniqueObjectException), so values are copied onto it instead.
                aSynopsis = (TSynopsisHist)session.get(TSynopsisHist.class, tSynopsisHistPK);
                
                // A missing revision ends as a DataAccessException from one of the catches below,
                // with the transaction rolled back if this method began it.
                if( aSynopsis == null ){
                    
                    throw new DataNotFoundException( "tOpportunity_id=" + tSynopsisHistPK.getOpportunity_id() 
                                                     +" revisionNumber=" + tSynopsisHistPK.getRevisionNumber() );
                }

                // Every property readable on the argument and writable on the loaded instance is
                // copied, nulls included, so fields the argument leaves null are cleared.
                PropertyUtils.copyProperties( aSynopsis, tSynopsisHist );
                session.update( aSynopsis );
                session.flush();
            
                if (!this.inTransaction())
                    transaction.commit();
             
        } catch (HibernateException ex) {

            log.error(ex.getMessage()+ errMsg);

            if (!this.inTransaction()) {
               // A rollback failure is ignored so the original exception is the one rethrown.
               try{
                    HibernateAppUtil.rollback(transaction);
                }catch(Exception ignore){
                }
            }//end of if(!this.inTransaction())
            throw new DataAccessException(errMsg,ex);            
        }
        
        //a runtime exception( such as a NullPointerException )//
        //rolls back a transaction created here// 
        catch(RuntimeException ex){
          
          log.error(ex.getMessage()+ errMsg);
              
            if(!this.inTransaction()){
                try{
                    HibernateAppUtil.rollback(transaction);
                }catch(Exception ignore){
                }
              
            }//end of if(!this.inTransaction())
            throw new DataAccessException("hibernate exception",ex);            
        }//end of catch(RunTime Exception)
        
        //a DataNotFoundException
        catch(Exception ex){
          
            log.error(ex.getMessage()+ errMsg);
          
            if(!this.inTransaction()){
                try{
                    HibernateAppUtil.rollback(transaction);
                }catch(Exception ignore){
                }

            }//end of if(!this.inTransaction())
            throw new DataAccessException(errMsg,ex);            
        }//end of catch(DataNotFoundException)
        finally {
          
            try {
                if (!this.inTransaction())
                    HibernateAppUtil.closeSession(session);
            }//end of try
            catch (Exception ignore) {
            }//end of catch (Exceptin) 
        }//end of try/catch/finally
    }//end of updateSynopsisHist
   
    /**
     * delete a tSynopsisHist
     */
    @Override
    public void deleteSynopsisHist(TSynopsisHistPK tSynopsisHistPK) throws DataAccessException {
        
        Session session = null;
        Transaction transaction = null;
       
        try {
            
            if (this.inTransaction()) {
                session = this.getTransaction().getSession();
                
            }
            else{ 
                 session = HibernateAppUtil.getSession();
                 transaction = session.beginTransaction();
            }
            
            
            // A bulk delete that bypasses the session: nothing cascades, and a loaded instance in
            // a shared session stays there. Both key parts must match, so at most this one
            // revision goes and the opportunity's other revisions remain.
            String hql = "delete from TSynopsisHist TS where TS.opportunity_id =:oppId and TS.revisionNumber =:revNum";
            
            Query query = session.createQuery( hql );
            // A null key or key part throws NullPointerException, which the RuntimeException catch
            // rolls back and wraps.
            query.setLong("oppId", tSynopsisHistPK.getOpportunity_id().longValue());
            query.setLong("revNum", tSynopsisHistPK.getRevisionNumber().longValue());
            
            // Zero affected rows is not an error; the count is only logged.
            int rowCount = query.executeUpdate();
            log.debug( "Rows affected=" + rowCount );
            session.flush();
            if(!this.inTransaction())
                transaction.commit();
                
        }//end of try
        catch (HibernateException ex){
    
            if(!this.inTransaction())
                HibernateAppUtil.rollback(transaction);
            
            // Hibernate failures are wrapped without being logged here.
            throw new DataAccessException("While deleting oppId=" + tSynopsisHistPK.getOpportunity_id(),ex);
        }//end of catch(HibernateException )
        
        catch (RuntimeException ex){
            
            if(!this.inTransaction())
                HibernateAppUtil.rollback(transaction);
            
            log.error(ex.getMessage() + "While deleting oppId=" 
                       + tSynopsisHistPK.getOpportunity_id() 
                       + " revisionNumber=" 
                       +tSynopsisHistPK.getRevisionNumber());
            
            throw new DataAccessException("hibernate exception",ex);
        }//endo of catch(RuntimeException ex)
        
        finally{
          
            try {
                if ( !this.inTransaction() )
                    HibernateAppUtil.closeSession(session);
            }//end of try//
            catch (Exception ignore) {
            }//end of catch(Exception)//
        }//end of try/catch/finally//
    }//end of deleteSynopsisHist
    
    /**
     * get <code>TSynopsisHist</code> by oppId
     * 
     * @param oppId opportunity id for synopsis
     * @return create date of the synopsis hist object with oppId and revision number 0, else null
     * @throws DataAccessException
     */
     @Override
     public Date getOriginalCreateDate(Long oppId) throws DataAccessException {
         Session session = null;
         List synopsises = null;
         String sql = "";
         Date oriCreateDate = null;
         
         try{
             session = HibernateAppUtil.getSession();
             // Revision 0 is read as the first revision of the opportunity, so its create
             // timestamp is the original create date.
             sql = "from TSynopsisHist TS where TS.opportunity_id=? and TS.revisionNumber = ?";
             Query sqlQuery = session.createQuery(sql);
             // Unboxing a null oppId throws NullPointerException, which is not caught; the finally
             // still closes the session.
             sqlQuery.setLong(0,oppId);
             sqlQuery.setLong(1,0l);
             synopsises = sqlQuery.list();
             
             if (synopsises != null && !synopsises.isEmpty())
             {               
                 // Only the first match is read. Null is also returned when that row's create
                 // timestamp is null.
                 oriCreateDate = ((TSynopsisHist)synopsises.get(0)).getCreateTs();
                 
                 return oriCreateDate;
             }
         } catch (HibernateException ex) {        
             throw new DataAccessException(ex.getMessage(), ex);            
         } finally {
             HibernateAppUtil.closeSession(session);
         }
         
         return null;
     }
}//end of HibernateTSynopsisHistDAO
