/*
 * Reads, lists, searches, saves and deletes TInstructions records through Hibernate, and reads
 * TInstructionsInfo by ID. It builds on TransactableDAO, which supplies isFlag2006, inTransaction
 * and getTransaction. The read methods always open and close their own session. The write methods
 * first call inTransaction(). When it reports true, they reuse the session of the current
 * IFSTransaction and leave commit, rollback and closing to its owner. Otherwise they open a
 * session, begin and commit their own transaction, and close the session. Failures are logged and
 * wrapped in InfrastructureException, except in deleteByOpportunityPropID, which throws
 * DataAccessException.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.dao.TransactableDAO;
import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TInstructionsDAO;
import gov.brivonia.server.valueObject.opportunity.TInstructions;
import gov.brivonia.server.valueObject.opportunity.TInstructionsInfo;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

import org.apache.log4j.Logger;

public class HibernateTInstructionsDAO extends TransactableDAO implements
		TInstructionsDAO {
	private static Logger _log = Logger.getLogger(HibernateTInstructionsDAO.class);

    /**
     * @param flag2006
     */
    public HibernateTInstructionsDAO(boolean flag2006) {
    	super(flag2006);
    }

	public HibernateTInstructionsDAO() {
		super();
	}

	/**
	 * Hands txn to TransactableDAO. The write methods below take their session from
	 * getTransaction().getSession() whenever inTransaction() reports true.
	 */
	public HibernateTInstructionsDAO(IFSTransaction txn) {
		super(txn);
	}
	/**
	 * Always opens a separate session, even when the DAO is bound to a transaction. The method
	 * returns null when no row has the ID, and with lock set it reads with LockMode.UPGRADE.
	 */
	public gov.brivonia.server.valueObject.opportunity.TInstructions getTInstructionsById(java.lang.Long tInstructionsID, boolean lock)
	 throws gov.brivonia.server.InfrastructureException {
		Session session = null;
              TInstructions tInstructions = null;

              try {
                  session = HibernateAppUtil.getSession(isFlag2006());

                  if (lock) {
                      tInstructions = (TInstructions) session.get(TInstructions.class, tInstructionsID,
		                     LockMode.UPGRADE);
                  } else {
                      tInstructions = (TInstructions) session.get(TInstructions.class, tInstructionsID);
		          }
                  session.flush();
              } catch (HibernateException ex) {
                  _log.error("Hibernate exception:", ex);
                  throw new InfrastructureException(ex);
              } finally {
                  HibernateAppUtil.closeSession(session);
              }

 	    return tInstructions;
	}

	/**
	 * The same lookup, but against the TInstructionsInfo mapping, which uses the same ID.
	 */
	public TInstructionsInfo getTInstructionsInfoById(Long tInstructionsID, boolean lock)
	throws InfrastructureException
	{
	   Session session = null;
	   TInstructionsInfo tInstructionsInfo = null;

	   try {
		   session = HibernateAppUtil.getSession(isFlag2006());

		   if (lock) {
			   tInstructionsInfo = (TInstructionsInfo) session
					.get(TInstructionsInfo.class, tInstructionsID,
							LockMode.UPGRADE);
		   } else {
			   tInstructionsInfo = (TInstructionsInfo) session
					.get(TInstructionsInfo.class, tInstructionsID);
		   }
		   session.flush();
	   } catch (HibernateException ex) {
		   _log.error("Hibernate exception:", ex);
		   throw new InfrastructureException(ex);
	   } finally {
		   HibernateAppUtil.closeSession(session);
	   }

	   return tInstructionsInfo;
	}

	public java.util.List findAll()throws gov.brivonia.server.InfrastructureException {
		Session session = null;

        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            // An unrestricted criteria, so all instructions are returned; an empty table gives an
            // empty list.
            List instructions = session.createCriteria(TInstructions.class)
                    .list();

            session.flush();

            return instructions;
        } catch (HibernateException ex) {
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
	}

	public java.util.List findByExample(gov.brivonia.server.valueObject.opportunity.TInstructions exampleTInstructions)
	 throws gov.brivonia.server.InfrastructureException {
		 Session session = null;

		 try {
			 session = HibernateAppUtil.getSession(isFlag2006());

			 Criteria crit = session
					.createCriteria(TInstructions.class);
			 // The example's non-null properties become the match conditions, and its identifier
			 // is ignored.
			 List instructions = crit.add(Example.create(exampleTInstructions)).list();

			 session.flush();

			 return instructions;
		 } catch (HibernateException ex) {
			 _log.error("Hibernate exception:", ex);
			 throw new InfrastructureException(ex);
		 } finally {
			 HibernateAppUtil.closeSession(session);
		 }
	}

	public void makePersistent(gov.brivonia.server.valueObject.opportunity.TInstructions tInstructions)
	throws gov.brivonia.server.InfrastructureException {
       Session session = null;
	   Transaction transaction = null;

	   try {
		    // Joining an active transaction means that this save commits or rolls back together
		    // with the other work in that transaction, not on its own.
		    if(inTransaction()) {
	           session = getTransaction().getSession();
	        } else {
		        session = HibernateAppUtil.getSession(isFlag2006());
		        transaction = session.beginTransaction();
	        }

			Long opportunityId = tInstructions.getOpportunityID();
			// The stored copy is looked up with the opportunity ID as the identifier. The row
			// passed to saveOrUpdate is therefore the one keyed by tInstructions' opportunity ID,
			// or null if there is none.
			TInstructions aInstructions = (TInstructions) session.get(
			        TInstructions.class, opportunityId);

		   HibernateAppUtil.saveOrUpdate(aInstructions, tInstructions, session);

	        session.flush();

        // Commits only a transaction opened here; a joined transaction is committed later by its
        // owner.
        if (!inTransaction()) {
            transaction.commit();
        }
       } catch (HibernateException ex) {
           _log.error("Hibernate exception:", ex);

	       // Only a transaction opened here is rolled back. Inside a joined transaction the
	       // failure is only rethrown, and the owner decides what to do.
	       if (!inTransaction()) {
	           HibernateAppUtil.rollback(transaction);
	       }

		   	throw new InfrastructureException(ex);
	   } 
	   catch (Exception ex) {
		   _log.error("Hibernate exception:", ex);

		   if (!inTransaction()) {
			   HibernateAppUtil.rollback(transaction);
		   }

		   throw new InfrastructureException(ex);
	   }
	   finally {
	       // Errors from closing are swallowed so that they cannot replace the exception already
	       // thrown. A joined transaction's session is left open for its owner.
	       try {
	           if (!inTransaction()) {
	               HibernateAppUtil.closeSession(session);
	           }
	       } catch (Exception ignore) {
	       }
	   }
     }

	public void makeTransient(gov.brivonia.server.valueObject.opportunity.TInstructions tInstructions)
	 throws gov.brivonia.server.InfrastructureException {
	             Session session = null;
	             Transaction transaction = null;

	             try {
	                 if(inTransaction()) {
	                     session = getTransaction().getSession();
	                 } else {
		                 session = HibernateAppUtil.getSession(isFlag2006());
		                 transaction = session.beginTransaction();
	                 }

					 // Deletes the given object by its identifier, in whichever session was chosen
					 // above.
					 session.delete(tInstructions);

		             session.flush();

		        if (!inTransaction()) {
		            transaction.commit();
		        }
		       } catch (HibernateException ex) {
			       _log.error("Hibernate exception:", ex);

			       if (!inTransaction()) {
			           HibernateAppUtil.rollback(transaction);
			       }

		           throw new InfrastructureException(ex);
		       } 
		       catch (Exception ex) {
			       _log.error("Hibernate exception:", ex);

			       if (!inTransaction()) {
			           HibernateAppUtil.rollback(transaction);
			       }

		           throw new InfrastructureException(ex);
		       }
		       finally {
		           try {
			           if (!inTransaction()) {
			               HibernateAppUtil.closeSession(session);
			           }
			       } catch (Exception ignore) {
		           }
	               }
	}

	/**
	 * Deletes every TInstructions row whose opportunityID equals the argument. If no row matches,
	 * it does nothing.
	 */
	public void deleteByOpportunityID(Long opportunityID)
	    throws InfrastructureException
	{
		Session session = null;
		Transaction transaction = null;

		try {
    		if(inTransaction()) {
	    		session = getTransaction().getSession();
    		} else {
    			session = HibernateAppUtil.getSession(isFlag2006());
    			transaction = session.beginTransaction();
    		}

        	// The query form of Session.delete loads each matching object and deletes it, binding
        	// opportunityID to the ? as a Long. The count it returns is not used.
        	session.delete("from TInstructions ti where ti.opportunityID=?",
				    opportunityID,
    				Hibernate.LONG);

			session.flush();

		    if (!inTransaction()) {
			    transaction.commit();
		    }
       } catch (HibernateException ex) {
	       _log.error("Hibernate exception:", ex);

	       if (!inTransaction()) {
	           HibernateAppUtil.rollback(transaction);
	       }

	       throw new InfrastructureException(ex);
	   }
	   catch (Exception ex) {
		   _log.error("Hibernate exception:", ex);

		   if (!inTransaction()) {
			   HibernateAppUtil.rollback(transaction);
		   }

		   throw new InfrastructureException(ex);
	   }
	   finally {
	       try {
	           if (!inTransaction()) {
	               HibernateAppUtil.closeSession(session);
	           }
	       } catch (Exception ignore) {
	       }
	   }
	}

    /**
     * Unlike the other methods, this one reports failures as DataAccessException, so callers have
     * to handle that type instead of InfrastructureException.
     */
    public void deleteByOpportunityPropID(Long opportunityPropID)
           throws DataAccessException
    {
    	Session session = null;
   		Transaction transaction = null;

   		try {
       		if(inTransaction()) {
       			session = getTransaction().getSession();
       		} else {
       			session = HibernateAppUtil.getSession(isFlag2006());
       			transaction = session.beginTransaction();
       		}

           	// The instructions deleted are those whose opportunityID equals a competition's
           	// compID, for competitions linked through TOpportunityCfda to the given opportunity.
           	// For example, if opportunity 7 has competitions with compIDs 11 and 12, instructions
           	// with opportunityID 11 and 12 are removed.
           	session.delete("from TInstructions ti where ti.opportunityID in"
                    + " (select tc.compID from TCompetition tc, TOpportunityCfda toc"
                    + " where tc.oppCfdaID= toc.oppCfdaId and toc.opportunity_id=?)",
                   opportunityPropID,
				   Hibernate.LONG);

			   session.flush();

		   if (!inTransaction()) {
			   transaction.commit();
		   }
	      } catch (HibernateException ex) {
		      _log.error("Hibernate exception:", ex);

		      if (!inTransaction()) {
		          HibernateAppUtil.rollback(transaction);
		      }

		      // Both catch branches use the same message and keep the cause attached.
		      throw new DataAccessException("hibernate exception", ex);
	      }
		  catch (Exception ex) {
		       _log.error("Hibernate exception:", ex);
		
		       if (!inTransaction()) {
		          HibernateAppUtil.rollback(transaction);
		       }
		
		       throw new DataAccessException("hibernate exception", ex);
		  }
	      finally {
		      try {
			      // As in the other write methods, a session taken from a joined transaction is
			      // not closed here.
			      if (!inTransaction()) {
		              HibernateAppUtil.closeSession(session);
			      }
		      } catch (Exception ignore) {
		      }
		  }
  	}
}
