/*
 * Reads, searches and writes TOpportunity rows through Hibernate sessions from HibernateAppUtil,
 * passing flag2006 to getSession each time so the flag picks the session source. Each method opens
 * its own session and closes it in finally, so no entity stays attached after a call returns.
 * Methods that write begin a transaction, flush and then commit. A HibernateException is logged
 * and rethrown wrapped in InfrastructureException. The key lookups either match an example built
 * from the non-blank keys or build HQL whose text depends on which keys are null.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TOpportunityDAO;
import gov.brivonia.server.valueObject.opportunity.TOpportunity;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * A data access object (DAO) providing persistence and search support for TOpportunity entities.
 * Each write operation runs in its own Hibernate transaction.
 */
public class HibernateTOpportunityDAO implements TOpportunityDAO {

	/**
	 * Read by every method at the moment it opens a session; stays false when the no-argument
	 * constructor is used.
	 */
	private boolean flag2006 = false;

	public HibernateTOpportunityDAO(boolean flag) {
		this.flag2006 = flag;
	}
	
	public boolean isFlag2006() {
		return flag2006;
	}

	/**
	 * Takes effect from the next method call, since nothing caches the session between calls.
	 */
	public void setFlag2006(boolean flag2006) {
		this.flag2006 = flag2006;
	}
    
  /**
   * Per-instance logger; all failure paths below log the exception here before wrapping it.
   */
  private Logger _log = 
      Logger.getLogger( HibernateTOpportunityDAO.class );

  public HibernateTOpportunityDAO( ) {  
  }
  
  /**
   * Return the TOpportunity with the given id, optionally locking its row.
   */
  public TOpportunity getTOpportunityById( Long tOpportunityID, boolean lock )
      throws gov.brivonia.server.InfrastructureException
  {
      Session session = null;
      TOpportunity tOpportunity = null;
      
      try {
          // Returns null rather than throwing when no row has this id, because session.get is used
          // instead of load.
          session = HibernateAppUtil.getSession(isFlag2006());
          // LockMode.UPGRADE has Hibernate read the row with a pessimistic (for update) lock
          // instead of a plain select.
          if (lock) {
              // Lock the row as we get it so we can update it safely
              tOpportunity = (TOpportunity)session.get( 
                  TOpportunity.class, tOpportunityID, LockMode.UPGRADE );
          } else {
              tOpportunity = (TOpportunity)session.get( 
                      TOpportunity.class, tOpportunityID );
          }
          session.flush();
      } 
      catch ( HibernateException ex) {
          _log.error("Hibernate exception:", ex);
          throw new InfrastructureException(ex);
      } 
      finally {
          // Runs whether the read succeeded or threw, so the session opened above is released on
          // both paths.
          HibernateAppUtil.closeSession(session);
      }
      return tOpportunity;
  }

  /**
   * Return all persistent TOpportunity entities
   */
  public List findAll() 
    throws gov.brivonia.server.InfrastructureException
  {
      Session session = null;
      List opportunities = null;
      
      try {
          session = HibernateAppUtil.getSession(isFlag2006());
          // A Criteria with no restrictions added lists every TOpportunity row.
          opportunities = session.createCriteria(
                  TOpportunity.class ).list();
          session.flush();
      } 
      catch ( HibernateException ex) {
          _log.error("Hibernate exception:", ex);
          throw new InfrastructureException(ex);
      } 
      finally {
          HibernateAppUtil.closeSession(session);
      }
      return opportunities;
  }

  /**
   * Find all TOpportunity entities with a specific property 
   * value.  
   */
  public List findByExample( TOpportunity exampleTOpportunity ) 
    throws gov.brivonia.server.InfrastructureException
  {
      Session session = null;
      List opportunities = null;
      
      try {
          session = HibernateAppUtil.getSession(isFlag2006());
          Criteria crit = session.createCriteria(
                  TOpportunity.class );

          // Example.create turns the sample's properties into equality restrictions; by default it
          // leaves out null-valued properties and the identifier, so setting the id on the sample
          // does not narrow the result.
          opportunities = crit.add( Example.create(exampleTOpportunity) ).list();
          session.flush();
      } 
      catch ( HibernateException ex) {
          _log.error("Hibernate exception:", ex);
          throw new InfrastructureException(ex);
      } 
      finally {
          HibernateAppUtil.closeSession(session);
      }
      return opportunities;
  }

  /**
   * Save or update a TOpportunity entity in a new transaction,
   * rolling back on failure.
   */
  public void makePersistent(TOpportunity tOpportunity)
    throws gov.brivonia.server.InfrastructureException
  {      
    
      Session session = null;
      Transaction transaction = null;

      try {
          session = HibernateAppUtil.getSession(isFlag2006());
          // The transaction covers the lookup below and the save, so both commit or roll back
          // together.
          transaction = session.beginTransaction();
                    
          Long opportunityId = tOpportunity.getOpportunityID();
          // Loads the stored copy with the caller's id, or null when no such row exists;
          // saveOrUpdate receives both the stored copy and the caller's instance.
          TOpportunity aOpportunity = (TOpportunity)session.get(
                  TOpportunity.class,
                          opportunityId );
          HibernateAppUtil.saveOrUpdate(aOpportunity, tOpportunity, session );

          // Flushing before commit sends the pending SQL while the transaction is still open, so a
          // failure is caught below and rolled back.
          session.flush();
          transaction.commit();
      } 
      catch (HibernateException ex) {
          HibernateAppUtil.rollback(transaction);
          _log.error("Hibernate exception:", ex);
          throw new InfrastructureException(ex);
      } 
      finally {
          HibernateAppUtil.closeSession(session);
      }
  }

  /**
   * Insert a new TOpportunity entity into the DB
   * @param persistentTOpportunity The entity to insert
   * @throws InfrastructureException
   */
  public void add( TOpportunity persistentTOpportunity )
      throws gov.brivonia.server.InfrastructureException     
  {   
      Session session = null;
      Transaction transaction = null;
      try {
          
          session = HibernateAppUtil.getSession(isFlag2006());
          transaction = session.beginTransaction();
          
          // save assigns the identifier according to the entity's mapping and schedules the insert
          // that the flush below executes.
          session.save(persistentTOpportunity);
                    
          session.flush();          
          transaction.commit();
      } 
      catch ( HibernateException ex ) {
          HibernateAppUtil.rollback(transaction);
          _log.error("Hibernate exception:", ex);
          throw new InfrastructureException(ex);
      } 
      finally {
          HibernateAppUtil.closeSession(session);
      }
      return;
  }


  /**
   * Update the property values of an existing persistent TOpportunity
   * by copying them onto the stored entity with the same id.
   * @param persistentTOpportunity The entity with updated property values
   * @throws InfrastructureException
   */
  public void update( TOpportunity persistentTOpportunity )
          throws gov.brivonia.server.InfrastructureException     
  {      
      Session session = null;
      Transaction transaction = null;
      try {
          session = HibernateAppUtil.getSession(isFlag2006());
          transaction = session.beginTransaction();
          
          // The caller's instance is only a source of values; the row is changed through the
          // entity loaded into this session.
          Long opportunityId = persistentTOpportunity.getOpportunityID();
          TOpportunity aOpportunity = null;
          
          // make sure the oppotunityID is not null
          if (opportunityId != null) {
              aOpportunity = (TOpportunity)session.get(
                      TOpportunity.class,
                      opportunityId );
          }
          
          // Copies every readable property of the caller's instance onto the loaded entity through
          // its setters. When the id is null, aOpportunity stays null, copyProperties rejects the
          // null target with an exception, and because the catch below takes any Exception, that
          // case and the reflection errors copyProperties can throw are rolled back and wrapped
          // like Hibernate failures.
          PropertyUtils.copyProperties(aOpportunity, persistentTOpportunity);
          
          // aOpportunity is already attached to this session, so update only confirms it; the
          // copied values reach the database at the flush.
          session.update(aOpportunity);
          
          session.flush();          
          transaction.commit();
      } 
      catch (Exception ex ) {
          HibernateAppUtil.rollback(transaction);
          _log.error("Hibernate exception:", ex);
          throw new InfrastructureException(ex);
      } 
      finally {
          HibernateAppUtil.closeSession(session);
      }
      return;
  }

  /**
   * Remove a persisent TOpportunity entity
   * @param persistentTOpportunity the entity to delete
   */
  public void makeTransient( TOpportunity persistentTOpportunity )
      throws gov.brivonia.server.InfrastructureException
  {
      
      Session session = null;
      try {
          session = HibernateAppUtil.getSession(isFlag2006());
          Transaction transaction = session.beginTransaction();
          
          // Deletes the row identified by the instance's id; the instance passed in need not come
          // from this session.
          session.delete(persistentTOpportunity);          
          session.flush();          
          transaction.commit();
      } 
      catch (HibernateException ex) {
          _log.error("Hibernate exception:", ex);
          throw new InfrastructureException(ex);
      } 
      finally {
          HibernateAppUtil.closeSession(session);
      }
      return;
  }

  
/**
 * Search by business keys where a null or empty argument puts no condition on that column. For
 * example ("10", "", null, "AG") sets only cfdaNumber and owningAgency on the sample, so rows are
 * matched on those two columns alone.
 */
public List getTOpportunityByKeys(String cfdaNumber, String oppNumber,
                                  String competitionId,String owningAgency) throws InfrastructureException {
    Session session = null;
    List opportunities = null;
    // The sample is filled in before the session is opened, so building it cannot fail inside the
    // try.
    TOpportunity exampleTOpportunity = new TOpportunity();
    if(cfdaNumber != null && !"".equals( cfdaNumber )) {
    	exampleTOpportunity.setCfdaNumber(cfdaNumber);
    }
    if(oppNumber != null && !"".equals( oppNumber )) {
    	exampleTOpportunity.setOppNumber(oppNumber);
    }
    if(competitionId != null && !"".equals( competitionId )) {
    	exampleTOpportunity.setCompetitionID(competitionId);
    }
    if(owningAgency != null && !"".equals( owningAgency )) {
    	exampleTOpportunity.setOwningAgency(owningAgency);
    }
    
    try {
        session = HibernateAppUtil.getSession(isFlag2006());
        Criteria crit = session.createCriteria(
                TOpportunity.class );
        // Example matching is plain, case-sensitive equality, unlike the upper() comparisons in
        // getUniqueTOpportunityByKeys.
        opportunities = crit.add( Example.create(exampleTOpportunity) ).list();          
        session.flush();
    } 
    catch ( HibernateException ex) {
        _log.error("Hibernate exception:", ex);
        throw new InfrastructureException(ex);
    } 
    finally {
        HibernateAppUtil.closeSession(session);
    }
    return opportunities;
}


    /**
     * An empty cfdaNumber or competitionId is treated like null and matches rows where that column
     * is null. oppNumber is not normalised this way and is always bound.
     */
    public TOpportunity getUniqueTOpportunityByKeys(String cfdaNumber,
                                    String oppNumber,
                                    String competitionId) throws InfrastructureException

    {
        Session session = null;
        TOpportunity tOpportunity = null;
        TOpportunity exampleTOpportunity = new TOpportunity();
        if("".equals( cfdaNumber )) {
            cfdaNumber = null;
        }
        if("".equals( competitionId )) {
            competitionId = null;
        }
        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            // null keys are matched with "is null" instead of a bound parameter
            StringBuffer queryString = new StringBuffer();
            // Each condition appended below supplies its own trailing "AND " where needed. For
            // cfdaNumber "" and competitionId "C1" the full text is "... upper( TO.oppNumber ) =
            // :oppNumber AND TO.cfdaNumber is null AND upper( TO.competitionID ) = :competitionID
            // ".
            queryString.append("FROM TOpportunity TO WHERE upper( TO.oppNumber ) = :oppNumber " +
                               "AND ");
            String cfdaCondition = null;
            String competitionIdCondition = null;
            if (cfdaNumber == null) {
                cfdaCondition = "TO.cfdaNumber is null AND ";
            } else {
                cfdaCondition = "TO.cfdaNumber = :cfdaNumber AND ";
            }
            if (competitionId == null) {
                competitionIdCondition = "TO.competitionID is null";
            } else {
                // The column is uppercased but the bound value is not, so an oppNumber or
                // competitionId argument containing lowercase letters cannot match any row.
                competitionIdCondition = "upper( TO.competitionID ) = :competitionID ";
            }
            queryString.append(cfdaCondition).append(competitionIdCondition);
  
            Query query = session.createQuery(queryString.toString());
        
            query.setString("oppNumber", oppNumber);
     
            // Each parameter is bound only when its :name was written into the query text above,
            // which keeps the text and the bindings in step.
            if (cfdaNumber != null) {
                query.setString("cfdaNumber", cfdaNumber);
            }
            if (competitionId != null) {
                query.setString("competitionID", competitionId);
            }
            
            // Gives null when no row matches; when more than one row matches, Hibernate throws a
            // HibernateException, which surfaces as InfrastructureException.
            tOpportunity = (TOpportunity)query.uniqueResult();
            
            session.flush();
        } 
        catch ( HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } 
        finally {
            HibernateAppUtil.closeSession(session);
        }
        return tOpportunity;
    }
}
