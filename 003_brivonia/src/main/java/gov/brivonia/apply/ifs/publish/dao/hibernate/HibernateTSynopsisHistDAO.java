/*
 * Reads and writes synopsis history rows, each identified by an opportunity id and a revision
 * number, through Hibernate sessions. Add, update and delete ask the inherited transaction whether
 * one is active: if so they work in its session and leave commit, rollback and close to it,
 * otherwise they open a session, begin a transaction, flush, commit, roll back on failure and
 * close the session in finally. Lookup by key borrows its session from readSession and hands it
 * back through releaseReadSession. findAll, findByExample and getOriginalCreateDate open and close
 * a session of their own. Most failures become a DataAccessException, but findAll and
 * findByExample wrap a HibernateException in an InfrastructureException instead.
 */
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

import net.sf.hibernate.Criteria;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;
import net.sf.hibernate.type.Type;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * Each write method either joins the caller's IFSTransaction when one is in progress, or opens,
 * commits and closes its own session and transaction. Reads use a short-lived session of their
 * own, except a locking read made while an IFSTransaction is in progress, which joins it.
 */
public class HibernateTSynopsisHistDAO extends TransactableDAO  implements TSynopsisHistDAO {
  private static Logger _log = Logger.getLogger(HibernateTSynopsisHistDAO.class);

  public HibernateTSynopsisHistDAO() {
  }

  /**
   * The flag is kept by the parent and read back through isFlag2006(), which each method passes to
   * HibernateAppUtil.getSession when it opens its own session.
   */
  public HibernateTSynopsisHistDAO(boolean flag2006) {
    super(flag2006);
  }

   /**
    * Supplies the IFSTransaction that the write methods check through getTransaction() and
    * inTransaction() before choosing a session.
    */
   public HibernateTSynopsisHistDAO(IFSTransaction transaction) {
     super(transaction);
   }

  public TSynopsisHist getTSynopsisHistById(TSynopsisHistPK tSynopsisHistPK, boolean lock) throws DataAccessException {
    Session session = null;
    TSynopsisHist tHibernateTSynopsisHist = null;
    // The message is built before the try block, so a null key throws a NullPointerException
    // before any session is borrowed.
    String errMsg = " - While retrieving Synopsis=" + tSynopsisHistPK.getOpportunity_id() +
        " revisionNumber=" + tSynopsisHistPK.getRevisionNumber();
    try
    {
      // The lock flag goes to readSession as well as deciding the LockMode below, and the session
      // is handed back through releaseReadSession in finally.
      session = readSession(lock);
      if(lock)
      {
        // LockMode.UPGRADE asks the database for a row lock, which is held until the transaction
        // that owns the session ends.
        tHibernateTSynopsisHist = (TSynopsisHist) session.get(TSynopsisHist.class, tSynopsisHistPK, LockMode.UPGRADE);
      }
      else
      {
        // Session.get returns null when no row matches, so a missing key gives a null result
        // rather than DataNotFoundException.
        tHibernateTSynopsisHist = (TSynopsisHist) session.get(TSynopsisHist.class, tSynopsisHistPK);
      }
      session.flush();
    }
    catch (HibernateException ex)
    {
      _log.error(errMsg, ex);
      throw new DataAccessException(errMsg, ex);
    }
    finally
    {
      releaseReadSession(session);
    }
    return tHibernateTSynopsisHist;
  }

  public List findAll() throws DataAccessException
  {
    Session session = null;
    List synopsis;
    try {
      session = HibernateAppUtil.getSession(isFlag2006());
      // A Criteria with no restrictions loads every history row of every opportunity into memory.
      synopsis = session.createCriteria(TSynopsisHist.class).list();
      session.flush();
    }
    catch (HibernateException ex) {
      throw new InfrastructureException(ex);
    } finally {
      HibernateAppUtil.closeSession(session);
    }
    return synopsis;
  }

  public List findByExample(TSynopsisHist exampleTSynopsisHist) throws DataAccessException
  {
    Session session = null;
    List synopsis;
    try {
      session = HibernateAppUtil.getSession(isFlag2006());
      Criteria crit = session.createCriteria(TSynopsisHist.class);
      // Example.create compares only non-identifier properties and skips null ones by default, so
      // the composite key set on the probe does not narrow the result.
      synopsis = crit.add(  Example.create(exampleTSynopsisHist) ).list();
      session.flush();
    }
    catch (HibernateException ex) {
      throw new InfrastructureException(ex);
    } finally {
      HibernateAppUtil.closeSession(session);
    }
    return synopsis;
  }

  /**
   * Adds TSynopsisHist to the database.
   * @param tTSynopsisHist the TSynopsisHist object to be added
   * @throws DataAccessException if there is a problem adding TSynopsisHist
   */
  public void addSynopsisHist(TSynopsisHist tTSynopsisHist) throws DataAccessException
  {
    Session session = null;
    Transaction transaction = null;
    // Read once, so the commit, rollback and close branches below all follow the same decision.
    boolean inTransaction = getTransaction().inTransaction();

    String errMsg = " - While adding Synopsis=" + tTSynopsisHist.getSynopsisHistPK().getOpportunity_id() +
          " revisionNumber=" + tTSynopsisHist.getSynopsisHistPK().getRevisionNumber();
    try {
      if(inTransaction)
      {
        session = getTransaction().getSession();
      }
      else
      {
        session = HibernateAppUtil.getSession(isFlag2006());
        transaction = session.beginTransaction();
      }
      // The key is not generated here; the caller must set it, as the error message above already
      // reads it.
      session.save(tTSynopsisHist);
      // Flushing before any commit forces the INSERT now, so a duplicate key fails inside this
      // method even when the surrounding transaction commits later.
      session.flush();
      if(!inTransaction) {
        transaction.commit();
      }
    }
    catch (HibernateException ex) {
      _log.error(ex.getMessage() + errMsg);
      if(!inTransaction) {
        // Only a transaction opened here is rolled back; a joined one is left for its owner to
        // end.
        HibernateAppUtil.rollback(transaction);
      }
      throw new DataAccessException(errMsg, ex);
    }
    catch (RuntimeException ex) {
      _log.error(ex.getMessage() + errMsg);
      if(!inTransaction) {
        HibernateAppUtil.rollback(transaction);
      }
      // Runtime exceptions are rethrown unchanged here, while updateSynopsisHist wraps them in a
      // DataAccessException.
      throw ex;
    }
    finally {
      // Errors from closing are swallowed so they cannot replace an exception that is already
      // propagating.
      try {
        if(!inTransaction) {
          HibernateAppUtil.closeSession(session);
        }
      }
      catch (Exception ex) {}
    }
  }

  /**
   * Updates a TSynopsisHist.
   * @param tSynopsisHist the TSynopsisHist object to be updated
   * @throws DataAccessException if TSynopsisHist does not exist or on database errors
   */
  public void updateSynopsisHist(TSynopsisHist tSynopsisHist) throws DataAccessException
  {
    Session session = null;
    Transaction transaction = null;
    boolean inTransaction = getTransaction().inTransaction();

    String errMsg = " - While adding Synopsis=" + tSynopsisHist.getSynopsisHistPK().getOpportunity_id() +
        " revisionNumber=" + tSynopsisHist.getSynopsisHistPK().getRevisionNumber();
    try {
      if(this.inTransaction())
      {
        session = getTransaction().getSession();
      }
      else
      {
        session = HibernateAppUtil.getSession(isFlag2006());
        transaction = session.beginTransaction();
      }

      //retrieve the instance
      TSynopsisHistPK tSynopsisHistPK = tSynopsisHist.getSynopsisHistPK();
      TSynopsisHist aSynopsis = null;

        // Loads the stored copy first, so an absent key is reported instead of Hibernate issuing
        // an update that touches no row.
        aSynopsis = (TSynopsisHist) session.get(TSynopsisHist.class, tSynopsisHistPK);

      if (aSynopsis == null)
      {
            // This is thrown inside the try, so a catch block below logs it, rolls back a
            // transaction opened here and rethrows it as the cause of a DataAccessException.
            throw new DataNotFoundException("tOpportunity_id="
                + tSynopsisHistPK.getOpportunity_id()
                + " revisionNumber="
                + tSynopsisHistPK.getRevisionNumber());
      }
      else
      {
        // Every readable property of the argument, including nulls and the key, is copied onto the
        // loaded object, so a field the caller left null overwrites the stored value.
        PropertyUtils.copyProperties(aSynopsis, tSynopsisHist);
        session.update(aSynopsis);
        session.flush();
        if (!this.inTransaction()) {
          transaction.commit();
        }
      }

    } catch (HibernateException ex) {
      _log.error(ex.getMessage() + errMsg);

      if (!this.inTransaction()) {
        try {
          HibernateAppUtil.rollback(transaction);
        } catch (Exception e) {
        }
      }
      throw new DataAccessException(errMsg, ex);
    } catch (RuntimeException ex) {
      _log.error(ex.getMessage() + errMsg);

      if (!this.inTransaction()) {
        try {
          HibernateAppUtil.rollback(transaction);
        } catch (Exception e) {
        }
      }
      // Checked exceptions from reflective copying, such as IllegalAccessException or
      // NoSuchMethodException, reach the next catch block instead.
      throw new DataAccessException("hibernate exception", ex);
    } catch (Exception ex) {
      _log.error(ex.getMessage() + errMsg);

      if (!this.inTransaction()) {
        try {
          HibernateAppUtil.rollback(transaction);
        } catch (Exception exc) {
        }
      }
      throw new DataAccessException(errMsg, ex);
    }
    finally {

      try {
        if (!this.inTransaction()) {
          HibernateAppUtil.closeSession(session);
        }
      }
        catch (Exception ex) {}

    }
  }

  /**
   * Deletes the TSynopsisHist from the database by passing in the TSynopsisHistPK
   * @param tSynopsisHistPK  the primary key for TSynopsisHist
   * @throws DataAccessException will be thrown on database errors
   */
  public void deleteSynopsisHist(TSynopsisHistPK tSynopsisHistPK) throws DataAccessException
  {
    Session session = null;
    Transaction transaction = null;

    try {
      if (inTransaction()) {
        session = getTransaction().getSession();
      }
      else {
        session = HibernateAppUtil.getSession(isFlag2006());
        transaction = session.beginTransaction();
      }

      // The two key parts fill the two placeholders in order, and both are bound as LONG, so the
      // key getters must return Long values.
      Object[] Pks = {tSynopsisHistPK.getOpportunity_id(), tSynopsisHistPK.getRevisionNumber()};
      Type[] types = {Hibernate.LONG, Hibernate.LONG};
      // This form of delete loads the matching rows and removes each one; if no row matches,
      // nothing happens and no exception is raised.
      session.delete("from TSynopsisHist TS where TS.synopsisHistPK.opportunity_id=? and TS.synopsisHistPK.revisionNumber = ?", Pks, types);

      session.flush();
      if(!inTransaction())
        transaction.commit();
    } catch (HibernateException ex) {
      if(!inTransaction())
        HibernateAppUtil.rollback(transaction);
      throw new DataAccessException("While deleting oppId=" + tSynopsisHistPK.getOpportunity_id(), ex);
    } catch (RuntimeException ex) {
      if(!inTransaction())
        HibernateAppUtil.rollback(transaction);
      _log.error(ex.getMessage() + "While deleting oppId=" + tSynopsisHistPK.getOpportunity_id() +
          " revisionNumber=" + tSynopsisHistPK.getRevisionNumber());
      throw new DataAccessException("hibernate exception", ex);
    } finally {
      try {
        if(!inTransaction())
          HibernateAppUtil.closeSession(session);
      } catch (Exception ex) {}
    }

  }


  /**
   * get original create date of revision number = 0 by opportunity id
   * @param oppId the opportunity id
   * @return the create date of revision 0, or null if none is found
   * @throws DataAccessException will be thrown on database errors
   */
  public Date getOriginalCreateDate(Long oppId) throws DataAccessException
  {
    Session session = null;
    List synopsises = null;
    Date oriCreateDate = null;
    String sql = "";

    try {
      session = HibernateAppUtil.getSession(isFlag2006());
      sql =  "from TSynopsisHist TS where TS.synopsisHistPK.opportunity_id=? and TS.synopsisHistPK.revisionNumber = ?";
      Query sqlQuery = session.createQuery(sql);

      sqlQuery.setLong(0, oppId.longValue());
      // Revision 0 is the first revision, so its create timestamp is the opportunity's original
      // creation date; a null oppId fails at longValue above.
      sqlQuery.setLong(1, 0);

      synopsises = sqlQuery.list();
      if(synopsises == null || synopsises.isEmpty()) {
        // Returning from inside the try still runs the finally block, which closes the session.
        return null;
      }else {
        // Opportunity id and revision number together form the primary key, so the list holds at
        // most one row.
        oriCreateDate = ((TSynopsisHist) (synopsises.get(0))).getCreateTs()   ;
      }
    } catch (HibernateException ex) {
      // The wrapped message is Hibernate's own and does not include the opportunity id.
      throw new DataAccessException(ex.getMessage(), ex);
    } finally {
      HibernateAppUtil.closeSession(session);
    }

    return oriCreateDate;
  }
}
