/*
 * Reads, saves and deletes TPackages rows through Hibernate; it also picks the newest
 * TPackageTimestampView for an opportunity. The read methods always open and close their own
 * session via HibernateAppUtil.getSession(isFlag2006()). The write methods first ask the inherited
 * inTransaction(). If it is true, they borrow the session of the enclosing IFSTransaction and
 * leave commit, rollback and close to its owner. Otherwise they open their own session and
 * transaction, commit after flushing, roll back on failure, and close the session. Errors are
 * logged and rethrown as InfrastructureException, except in deleteByOpportunityPropID, which
 * throws DataAccessException.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.dao.TransactableDAO;
import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TPackagesDAO;
import gov.brivonia.server.valueObject.opportunity.TPackageTimestampView;
import gov.brivonia.server.valueObject.opportunity.TPackages;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

import org.apache.log4j.Logger;

public class HibernateTPackagesDAO extends TransactableDAO
	implements TPackagesDAO
{

	private static Logger _log = Logger.getLogger(HibernateTPackagesDAO.class);


	public HibernateTPackagesDAO()
	{
	}

	public HibernateTPackagesDAO(boolean inFlag2006)
	{
		super(inFlag2006);
	}

	/**
	 * A DAO built this way gives its write methods the transaction's session, so several writes
	 * can commit or roll back together.
	 */
	public HibernateTPackagesDAO(IFSTransaction transaction)
	{
		super(transaction);
	}

	/**
	 * Returns null when no row has the ID. A true lock reads with LockMode.UPGRADE, a pessimistic
	 * row lock.
	 */
	public TPackages getTPackagesById(Long tPackagesID, boolean lock)
			throws InfrastructureException
	{
		Session session = null;
		TPackages tPackages = null;
		try
		{
			session = HibernateAppUtil.getSession(isFlag2006());
			if (lock)
			{
				tPackages = (TPackages) session.get(TPackages.class, tPackagesID, LockMode.UPGRADE);
			}
			else
			{
				tPackages = (TPackages) session.get(TPackages.class, tPackagesID);
			}
			session.flush();
		}
		catch (HibernateException ex)
		{
			_log.error("Hibernate exception:", ex);
			throw new InfrastructureException(ex);
		}
		finally
		{
			HibernateAppUtil.closeSession(session);
		}
		return tPackages;
	}
	/* (non-Javadoc)
	 * @see gov.brivonia.server.dao.application.TPackagesDAO#findAll()
	 */
	public List findAll() throws InfrastructureException
	{
		Session session = null;
		List Packages;
		try
		{
			session = HibernateAppUtil.getSession(isFlag2006());
			// No order is added, so rows come back in whatever order the database returns them.
			Packages = session.createCriteria(TPackages.class).list();
			session.flush();
		}
		catch (HibernateException ex)
		{
			_log.error("Hibernate exception:", ex);
			throw new InfrastructureException(ex);
		}
		finally
		{
			HibernateAppUtil.closeSession(session);
		}
		return Packages;
	}
	/* (non-Javadoc)
	 * @see gov.brivonia.server.dao.application.TPackagesDAO#findByExample(gov.brivonia.server.valueObject.opportunity.TPackages)
	 */
	public List findByExample(TPackages aPackages) throws InfrastructureException
	{
		Session session = null;
		List Packages;
		try
		{
			session = HibernateAppUtil.getSession(isFlag2006());
			Criteria crit = session.createCriteria(TPackages.class);
			Packages = crit.add(Example.create(aPackages)).list();
			session.flush();
		}
		catch (HibernateException ex)
		{
			_log.error("Hibernate exception:", ex);
			throw new InfrastructureException(ex);
		}
		finally
		{
			HibernateAppUtil.closeSession(session);
		}
		return Packages;
	}

	// Returns the view with the latest form dialect timestamp for the opportunity.
    public TPackageTimestampView findTimestampViewByOpportunityID(Long opportunityID, boolean lock)
		throws InfrastructureException
	{
		Session session = null;
		TPackageTimestampView tPackageTimestampView = null;
		try
		{
			session = HibernateAppUtil.getSession(isFlag2006());	
			StringBuffer queryString = new StringBuffer();
			// The filter goes through the composite key's opportunityID. Several views can match
			// one opportunity, and the loop below chooses among them.
			queryString.append("FROM TPackageTimestampView TPTV WHERE TPTV.packageTimestampViewPK.opportunityID = :opportunityID ");
			Query query = session.createQuery(queryString.toString());
			// A null opportunityID fails here with a NullPointerException. That is not a
			// HibernateException, so it passes the catch unwrapped, though finally still closes
			// the session.
			query.setLong("opportunityID", opportunityID.longValue());		
			
			TPackageTimestampView tPackageTimestampViewTemp = null;
			List tPackageTimestampViewList = query.list();
			
			// Keeps the view with the strictly latest formDialectTimestamp. For timestamps [t2,
			// t5, t3] it returns the t5 view. On a tie the earlier row in the list wins, and an
			// empty list returns null.
			if (tPackageTimestampViewList != null){								
				for (int i=0; i<tPackageTimestampViewList.size(); i++){
					tPackageTimestampViewTemp = (TPackageTimestampView) tPackageTimestampViewList.get(i);
					if (i==0){
						tPackageTimestampView = tPackageTimestampViewTemp;
					}
					else if(tPackageTimestampViewTemp.getFormDialectTimestamp().after(tPackageTimestampView.getFormDialectTimestamp())){
						tPackageTimestampView = tPackageTimestampViewTemp;					
					}
					else{
						tPackageTimestampViewTemp = null;
					}					
				}
			}
			session.flush();
		}
		catch (HibernateException ex)
		{
			_log.error("Hibernate exception:", ex);
			throw new InfrastructureException(ex);
		}
		finally
		{
			HibernateAppUtil.closeSession(session);
		}	
		
		return tPackageTimestampView;
	}
	
	/* (non-Javadoc)
	 * @see gov.brivonia.server.dao.application.TPackagesDAO#makePersistent(gov.brivonia.server.valueObject.opportunity.TPackages)
	 */
	public void makePersistent(TPackages Packages) throws InfrastructureException
	{
		Session session = null;
		Transaction transaction = null;
		try
		{
			// Inside an enclosing transaction, no local Transaction is begun. The local variable
			// stays null and every commit or rollback below is guarded by the same check.
			if (this.inTransaction())
			{
				session = getTransaction().getSession();
			}
			else
			{
				session = HibernateAppUtil.getSession(isFlag2006());
				transaction = session.beginTransaction();
			}

			Long opportunityId = Packages.getOpportunityID();
			// The TPackages row is looked up with the object's opportunityID as its identifier.
			// The loaded instance, or null when none exists, goes to HibernateAppUtil.saveOrUpdate
			// together with the incoming object.
			TPackages aPackages = (TPackages) session.get(TPackages.class, opportunityId);
			
			HibernateAppUtil.saveOrUpdate(aPackages, Packages, session);

			// Flushing sends the changes to the database even when joined to an outer transaction.
			// SQL errors therefore surface here and not at the outer commit.
			session.flush();
			if (!this.inTransaction())
				transaction.commit();
		}
		catch (HibernateException ex)
		{
			_log.error("Hibernate exception:", ex);
			if (!this.inTransaction())
				HibernateAppUtil.rollback(transaction);
			throw new InfrastructureException(ex);
		}
		catch (Exception ex)
		{
			_log.error("Hibernate exception:", ex);
			if (!this.inTransaction())
				HibernateAppUtil.rollback(transaction);
			throw new InfrastructureException(ex);
		}
		finally
		{
			// An exception from closing is swallowed, so it cannot replace an exception already
			// being thrown from the try or catch blocks.
			try
			{
				if (!this.inTransaction())
					HibernateAppUtil.closeSession(session);
			}
			catch (Exception ignore)
			{
			}
		}
	}
	/* (non-Javadoc)
	 * @see gov.brivonia.server.dao.application.TPackagesDAO#makeTransient(gov.brivonia.server.valueObject.opportunity.TPackages)
	 */
	public void makeTransient(TPackages aPackage) throws InfrastructureException
	{
		Session session = null;
		Transaction transaction = null;
		try
		{
			if (this.inTransaction())
			{
				session = getTransaction().getSession();
			}
			else
			{
				session = HibernateAppUtil.getSession(isFlag2006());
				transaction = session.beginTransaction();
			}
			// The object must carry the identifier of an existing row. The flush that follows
			// sends the DELETE inside whichever transaction is active.
			session.delete(aPackage);
			session.flush();
			if (!this.inTransaction())
				transaction.commit();
		}
		catch (HibernateException ex)
		{
			_log.error("Hibernate exception:", ex);
			if (!this.inTransaction())
				HibernateAppUtil.rollback(transaction);
			throw new InfrastructureException(ex);
		}
		catch (Exception ex)
		{
			_log.error("Hibernate exception:", ex);
			if (!this.inTransaction())
				HibernateAppUtil.rollback(transaction);
			throw new InfrastructureException(ex);
		}
		finally
		{
			try
			{
				if (!this.inTransaction())
					HibernateAppUtil.closeSession(session);
			}
			catch (Exception ignore)
			{
			}
		}
	}
	// Failures are logged, rolled back and rethrown.
	public void deleteByOpportunityID(Long opportunityID) throws InfrastructureException{
		Session session = null;
		Transaction transaction = null;
		try
		{
			if (this.inTransaction())
			{
				session = getTransaction().getSession();
			}
			else
			{
				session = HibernateAppUtil.getSession(isFlag2006());
				transaction = session.beginTransaction();
			}
			// Hibernate's query form of delete loads every TPackages matching the opportunityID
			// and deletes each one. When nothing matches, nothing is deleted and no error is
			// raised.
			session.delete("from TPackages tp where tp.opportunityID=?",opportunityID,Hibernate.LONG);
			session.flush();
			if (!this.inTransaction())
				transaction.commit();
		}
		catch (HibernateException ex)
		{
			_log.error("Hibernate exception:", ex);
			if (!this.inTransaction())
				HibernateAppUtil.rollback(transaction);
			throw new InfrastructureException(ex);
		}
		catch (Exception ex)
		{
			_log.error("Hibernate exception:", ex);
			if (!this.inTransaction())
				HibernateAppUtil.rollback(transaction);
			throw new InfrastructureException(ex);
		}
		finally
		{
			try
			{
				if (!this.inTransaction())
					HibernateAppUtil.closeSession(session);
			}
			catch (Exception ignore)
			{
			}
		}
		
	}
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
            // The subquery joins TCompetition to TOpportunityCfda on oppCfdaID. It gathers the
            // compID of every competition under the given opportunity_id, then deletes each
            // TPackages whose opportunityID equals one of those values.
            session.delete("from TPackages tp where tp.opportunityID in (select tc.compID from TCompetition tc, TOpportunityCfda toc where tc.oppCfdaID= toc.oppCfdaId and toc.opportunity_id=? )",
                            opportunityPropID, Hibernate.LONG);
            session.flush();
            if (!inTransaction())
                transaction.commit();
        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            if (!inTransaction())
                HibernateAppUtil.rollback(transaction);
            // Here failures are wrapped as DataAccessException, while every other method in this
            // class throws InfrastructureException.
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
            } catch (Exception ignore) {
            }
        }
    }

}
