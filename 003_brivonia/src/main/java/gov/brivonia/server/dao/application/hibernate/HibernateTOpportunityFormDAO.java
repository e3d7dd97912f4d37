/*
 * Reads, searches and deletes TOpportunityForm rows, which are keyed by the composite
 * TOpportunityFormPK, and saves new or changed ones. The read methods always open and close their
 * own session through HibernateAppUtil, using the inherited isFlag2006(). The write methods first
 * ask the inherited inTransaction(): when it is true they work on the IFSTransaction's session and
 * leave commit, rollback and closing to that transaction's owner. Otherwise they begin, commit or
 * roll back, and close their own session. Failures are logged and wrapped, as
 * InfrastructureException or, in deleteByOpportunityPropID, as DataAccessException.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.dao.TransactableDAO;
import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TOpportunityFormDAO;
import gov.brivonia.server.valueObject.opportunity.TOpportunityForm;
import gov.brivonia.server.valueObject.opportunity.TOpportunityFormPK;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

import org.apache.log4j.Logger;

/**
 * Hibernate DAO for TOpportunityForm entities.
 */
public class HibernateTOpportunityFormDAO extends TransactableDAO implements TOpportunityFormDAO 
{
  public HibernateTOpportunityFormDAO() {}

  /**
   * Hands the transaction to TransactableDAO, whose inTransaction() and getTransaction() decide
   * which session the write methods below use.
   */
  public HibernateTOpportunityFormDAO(IFSTransaction tx) { super(tx); }

  /**
   * Static, so one logger serves every instance of this DAO.
   */
  private static Logger _log = 
      Logger.getLogger( HibernateTOpportunityFormDAO.class );
  
  /**
   * Return the TOpportunityForm with the given key, optionally locking its row.
   */
  public TOpportunityForm getTOpportunityFormById( TOpportunityFormPK tOpportunityFormPK, boolean lock )
      throws gov.brivonia.server.InfrastructureException
  {
      Session session = null;
      TOpportunityForm tOpportunityForm = null;
      
      try {
          // Reads never join an enclosing IFSTransaction; they always open and close a separate
          // session.
          session = HibernateAppUtil.getSession(isFlag2006());
          if (lock) {
              // Lock the row as we get it so we can update it safely
              tOpportunityForm = (TOpportunityForm)session.get( 
                  TOpportunityForm.class, tOpportunityFormPK, LockMode.UPGRADE );
          } else {
              tOpportunityForm = (TOpportunityForm)session.get( 
                      TOpportunityForm.class, tOpportunityFormPK );
          }
          session.flush();
      } 
      catch ( HibernateException ex) {
          _log.error("Hibernate exception:", ex);
          throw new InfrastructureException(ex);
      } 
      finally {
          HibernateAppUtil.closeSession(session);
      }
      return tOpportunityForm;
  }

  /**
   * Return all persistent TOpportunityForm entities
   */
  public List findAll() 
    throws gov.brivonia.server.InfrastructureException
  {
      Session session = null;
      List tOpportunityForms = null;
      
      try {
          session = HibernateAppUtil.getSession(isFlag2006());
          tOpportunityForms = session.createCriteria(
                  TOpportunityForm.class ).list();
          session.flush();
      } 
      catch ( HibernateException ex) {
          _log.error("Hibernate exception:", ex);
          throw new InfrastructureException(ex);
      } 
      finally {
          HibernateAppUtil.closeSession(session);
      }
      return tOpportunityForms;
  }

  /**
   * Find all TOpportunityForm entities with a specific property 
   * value.  
   */
  public List findByExample( TOpportunityForm exampleTOpportunityForm ) 
    throws gov.brivonia.server.InfrastructureException
  {
      Session session = null;
      List tOpportunityForms = null;
      
      try {
          session = HibernateAppUtil.getSession(isFlag2006());
          Criteria crit = session.createCriteria(
                  TOpportunityForm.class );
          // Example leaves the identifier out of the match, so the TOpportunityFormPK fields on
          // the sample do not narrow the result.
          tOpportunityForms = crit.add( Example.create(exampleTOpportunityForm) ).list();
          session.flush();
      } 
      catch ( HibernateException ex) {
          _log.error("Hibernate exception:", ex);
          throw new InfrastructureException(ex);
      } 
      finally {
          HibernateAppUtil.closeSession(session);
      }
      return tOpportunityForms;
  }

  /**
   * Save or update a TOpportunityForm entity. Uses the enclosing
   * transaction if there is one, otherwise starts its own.
   */
  public void makePersistent( TOpportunityForm tOpportunityForm )
    throws gov.brivonia.server.InfrastructureException
  {      
      Session session = null;
      Transaction transaction = null;

      try {
          // Inside an enclosing transaction, transaction stays null; every later commit, rollback
          // or close is guarded by inTransaction() for that reason.
          if( inTransaction() ) {
              session = getTransaction().getSession();
          } else {
              session = HibernateAppUtil.getSession(isFlag2006());
              transaction = session.beginTransaction();
          }
          
          TOpportunityFormPK tOpportunityFormPK = tOpportunityForm.getOpportunityFormPK();

          // Looks up the stored copy by its composite key, or gets null when none exists, and
          // passes it to saveOrUpdate along with the caller's instance.
          TOpportunityForm aOpportunityForm = (TOpportunityForm)session.get( 
                  TOpportunityForm.class, tOpportunityFormPK );
          
          HibernateAppUtil.saveOrUpdate(aOpportunityForm, tOpportunityForm, session );          
          
          // Flushing in the shared-session case as well sends the SQL now, so database errors come
          // out of this call rather than at the owner's commit.
          session.flush();

          if(!inTransaction())
              transaction.commit();
      } 
      catch ( HibernateException ex) {
          _log.error("Hibernate exception:", ex);
          if(!inTransaction())
              HibernateAppUtil.rollback(transaction);
          throw new InfrastructureException(ex);
      } 
      catch ( Exception ex) {
          // Any non-Hibernate exception, such as a NullPointerException from a null argument, gets
          // the same logging, rollback and wrapping.
          _log.error("Hibernate exception:", ex);
          if(!inTransaction())
              HibernateAppUtil.rollback(transaction);
          throw new InfrastructureException(ex);
      } 
      finally {
          try
          {
              // Only a session this method opened is closed; an exception from closing is
              // swallowed so it cannot replace an exception already being thrown or fail a write
              // that has committed.
              if(!inTransaction())
                  HibernateAppUtil.closeSession(session);
          }
          catch(Exception e)
          {
              // errors while closing the session are ignored
          }
      }
  }

  /**
   * Remove a persisent TOpportunityForm entity
   * @param persistentTOpportunityForm the entity to delete
   */
  public void makeTransient( TOpportunityForm persistentTOpportunityForm )
      throws gov.brivonia.server.InfrastructureException
  {
      
      Session session = null;
      Transaction transaction = null;
      try {
          if( inTransaction() ) {
              session = getTransaction().getSession();
          } else {
              session = HibernateAppUtil.getSession(isFlag2006());
              transaction = session.beginTransaction();
          }
          
          // Deletes by the instance's composite key, in whichever session was chosen above.
          session.delete( persistentTOpportunityForm );          
          session.flush();          
          
          if(!inTransaction())
              transaction.commit();
      } 
      catch ( HibernateException ex) {
          _log.error("Hibernate exception:", ex);
          if(!inTransaction())
              HibernateAppUtil.rollback(transaction);
          throw new InfrastructureException(ex);
      } 
      catch ( Exception ex) {
          _log.error("Hibernate exception:", ex);
          if(!inTransaction())
              HibernateAppUtil.rollback(transaction);
          throw new InfrastructureException(ex);
      } 
      finally {
          try
          {
              if(!inTransaction())
                  HibernateAppUtil.closeSession(session);
          }
          catch(Exception e)
          {
              // errors while closing the session are ignored
          }
      }
  }

  /**
   * Delete all persistent TOpportunityForm entities for a given opportunity.
   */
  public void deleteByOpportunityID(Long opportunityID) throws InfrastructureException
  {
      Session session = null;
      Transaction transaction = null;
      try {
          if( inTransaction() ) {
              session = getTransaction().getSession();
          } else {
              session = HibernateAppUtil.getSession(isFlag2006());
              transaction = session.beginTransaction();
          }
          
          // This Hibernate delete runs the HQL, loads each matching form and deletes them one by
          // one; no match deletes nothing and raises no error, and the returned count is not used.
          session.delete( "from TOpportunityForm of where of.opportunityFormPK.opportunityID=?",
              opportunityID, Hibernate.LONG );          
          session.flush();          
          
          if(!inTransaction())
              transaction.commit();
      } 
      catch ( HibernateException ex) {
          _log.error("Hibernate exception:", ex);
          if(!inTransaction())
              HibernateAppUtil.rollback(transaction);
          throw new InfrastructureException(ex);
      } 
      catch ( Exception ex) {
          _log.error("Hibernate exception:", ex);
          if(!inTransaction())
              HibernateAppUtil.rollback(transaction);
          throw new InfrastructureException(ex);
      } 
      finally {
          try
          {
              if(!inTransaction())
                  HibernateAppUtil.closeSession(session);
          }
          catch(Exception e)
          {
              // errors while closing the session are ignored
          }
      }
  }
  
  /**
 * Delete the forms of the competitions belonging to this opportunity.
 * 
 * @see gov.brivonia.server.dao.application.TOpportunityFormDAO#deleteByOpportunityPropID(java.lang.Long)
 */
public void deleteByOpportunityPropID(Long opportunityPropID)
	throws DataAccessException {
	
	Session session = null;
	Transaction transaction = null;

	try {
		if (inTransaction()) {
			session = getTransaction().getSession();
		} else {
			session = HibernateAppUtil.getSession(isFlag2006());
			transaction = session.beginTransaction();
		}

        // Deletes forms whose opportunityFormPK.opportunityID equals the compID of a TCompetition
        // linked through oppCfdaID to a TOpportunityCfda whose opportunity_id is the argument; in
        // this query that key field is compared with competition IDs.
        session.delete("from TOpportunityForm of " +
                       "where of.opportunityFormPK.opportunityID in (select tc.compID from TCompetition tc, TOpportunityCfda toc " +
                               "where tc.oppCfdaID= toc.oppCfdaId and toc.opportunity_id=?)",
			opportunityPropID, Hibernate.LONG);
		session.flush();

		if (!inTransaction())
			transaction.commit();
	} catch (HibernateException ex) {
		_log.error("Hibernate exception:", ex);
		if (!inTransaction())
			HibernateAppUtil.rollback(transaction);
		// DataAccessException rather than InfrastructureException, as this method's signature
		// declares; the transaction handling is the same as in the other write methods.
		throw new DataAccessException("hibernate exception", ex);
	} catch (Exception ex) {
		_log.error("Hibernate exception:", ex);
		if (!inTransaction())
			HibernateAppUtil.rollback(transaction);
		throw new DataAccessException("hibernate exception", ex);
	} finally {
		try {
			if (!inTransaction())
				HibernateAppUtil.closeSession(session);
		} catch (Exception e) {
			// errors while closing the session are ignored
		}
	}
}
  
}
