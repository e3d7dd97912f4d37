/*
 * Reads and writes TOpportunityInfo rows through Hibernate, each public method opening its own
 * session from HibernateAppUtil.getSession(isFlag2006()) and closing it in a finally block.
 * Lookups come by ID, full list, example object, or key fields. The key lookups differ in how they
 * treat a missing key. getTOpportunityInfoByKeys leaves that property out of the filter.
 * getUniqueTOpportunityInfoByKeys requires the column to be null. Writes run in a transaction
 * opened on that same session. A HibernateException is logged and rethrown as
 * InfrastructureException. The write methods roll back before rethrowing.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TOpportunityInfoDAO;
import gov.brivonia.server.valueObject.opportunity.TOpportunityInfo;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;
import net.sf.hibernate.expression.Order;

import org.apache.log4j.Logger;

public class HibernateTOpportunityInfoDAO implements
		TOpportunityInfoDAO
{

	private static Logger _log = Logger.getLogger(HibernateTOpportunityInfoDAO.class);


	/**
	 * Passed to HibernateAppUtil.getSession by every method; the no-arg constructor leaves it
	 * false, and the setter changes it for later calls on the same instance.
	 */
	private boolean flag2006;

	public HibernateTOpportunityInfoDAO(boolean flag2006)
	{
		super();
		this.flag2006 = flag2006;
	}
	/**
	 * @return Returns the flag2006.
	 */
	public boolean isFlag2006()
	{
		return flag2006;
	}
	/**
	 * @param flag2006 The flag2006 to set.
	 */
	public void setFlag2006(boolean flag2006)
	{
		this.flag2006 = flag2006;
	}
	public HibernateTOpportunityInfoDAO()
	{
		super();
	}
	/**
	 * Returns null when no row has the given ID, since Session.get returns null rather than
	 * throwing for a missing row.
	 */
	public TOpportunityInfo getTOpportunityInfoById(Long tOpportunityID, boolean lock)
			throws InfrastructureException
	{
		Session session = null;
		TOpportunityInfo tOpportunityInfo = null;
		try
		{
			session = HibernateAppUtil.getSession(isFlag2006());
			// LockMode.UPGRADE makes Hibernate read the row with a pessimistic lock (SELECT ...
			// FOR UPDATE where the dialect supports it). Without it, a plain read is done.
			if (lock)
			{
				tOpportunityInfo = (TOpportunityInfo) session.get(TOpportunityInfo.class, tOpportunityID, LockMode.UPGRADE);
			}
			else
			{
				tOpportunityInfo = (TOpportunityInfo) session.get(TOpportunityInfo.class, tOpportunityID);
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
			// Runs on success and failure alike, so a session obtained before an exception is
			// still handed back to HibernateAppUtil.
			HibernateAppUtil.closeSession(session);
		}
		return tOpportunityInfo;
	}
	/* (non-Javadoc)
	 * @see gov.brivonia.server.dao.application.TOpportunityInfoDAO#findAll()
	 */
	public List findAll() throws InfrastructureException
	{
		Session session = null;
		List opportunities;
		try
		{
			session = HibernateAppUtil.getSession(isFlag2006());
			// The sort runs on cfdaNumber, then oppNumber, then competitionID. opportunityID comes
			// last, so rows that tie on the three keys still come back in a fixed order.
			opportunities = session
			        .createCriteria(TOpportunityInfo.class)
					.addOrder(Order.asc("cfdaNumber")).addOrder(Order.asc("oppNumber")).addOrder(Order.asc("competitionID"))
					.addOrder(Order.asc("opportunityID"))
					.list();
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
		return opportunities;
	}
	/* (non-Javadoc)
	 * @see gov.brivonia.server.dao.application.TOpportunityInfoDAO#findByExample(gov.brivonia.server.valueObject.opportunity.TOpportunityInfo)
	 */
	public List findByExample(TOpportunityInfo anOpportunityInfo) throws InfrastructureException
	{
		Session session = null;
		List opportunities;
		try
		{
			session = HibernateAppUtil.getSession(isFlag2006());
			Criteria crit = session.createCriteria(TOpportunityInfo.class);
			// Example.create builds an equality filter from the object's properties, skipping
			// null-valued ones by default. A property the caller left null therefore does not
			// narrow the result.
			opportunities = crit.add(Example.create(anOpportunityInfo)).list();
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
		return opportunities;
	}
	/* (non-Javadoc)
	 * @see gov.brivonia.server.dao.application.TOpportunityInfoDAO#makePersistent(gov.brivonia.server.valueObject.opportunity.TOpportunityInfo)
	 */
	public void makePersistent(TOpportunityInfo anOpportunityInfo) throws InfrastructureException
	{
		Session session = null;
		Transaction transaction = null;
		try
		{
			session = HibernateAppUtil.getSession(isFlag2006());
			transaction = session.beginTransaction();
			Long opportunityId = anOpportunityInfo.getOpportunityID();
			TOpportunityInfo aOpportunityInfo = null;
			// A new object without an ID skips the lookup. HibernateAppUtil.saveOrUpdate then
			// receives null as the loaded instance, which is also what it gets when the ID matches
			// no row.
			if (opportunityId != null)
			{
				aOpportunityInfo = (TOpportunityInfo) session.get(TOpportunityInfo.class, opportunityId);
			}
			HibernateAppUtil.saveOrUpdate(aOpportunityInfo, anOpportunityInfo, session);

			session.flush();
			transaction.commit();
		}
		catch (HibernateException ex)
		{
			// Undoes any partial write before the exception is wrapped. The session itself is
			// still closed by the finally block.
			HibernateAppUtil.rollback(transaction);
			_log.error("Hibernate exception:", ex);
			throw new InfrastructureException(ex);
		}
		finally
		{
			HibernateAppUtil.closeSession(session);
		}
	}
	/* (non-Javadoc)
	 * @see gov.brivonia.server.dao.application.TOpportunityInfoDAO#makeTransient(gov.brivonia.server.valueObject.opportunity.TOpportunityInfo)
	 */
	public void makeTransient(TOpportunityInfo anOpportunityInfo) throws InfrastructureException
	{
		Session session = null;
		Transaction transaction = null;
		try
		{
			session = HibernateAppUtil.getSession(isFlag2006());
			transaction = session.beginTransaction();
			// The passed object must carry the identifier of an existing row for Hibernate to know
			// which row to delete.
			session.delete(anOpportunityInfo);
			session.flush();
			transaction.commit();
		}
		catch (HibernateException ex)
		{
			HibernateAppUtil.rollback(transaction);
			_log.error("Hibernate exception:", ex);
			throw new InfrastructureException(ex);
		}
		finally
		{
			HibernateAppUtil.closeSession(session);
		}
	}

	/* (non-Javadoc)
	 * @see gov.brivonia.server.dao.application.TOpportunityInfoDAO#getTOpportunityInfoByKeys(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public List getTOpportunityInfoByKeys(String cfdaNumber, String oppnumber, String competitionID,
	        String owningAgency) throws InfrastructureException
	{
		List opportunities = null;
		TOpportunityInfo opportunity = new TOpportunityInfo();
		// A null or empty key leaves that property unset on the probe object. For example,
		// ("10.001", "", null, "X") filters only on cfdaNumber and owningAgency, since Example
		// skips the null properties.
		if ((cfdaNumber != null) && (!"".equals(cfdaNumber)))
		{
			opportunity.setCfdaNumber(cfdaNumber);
		}
		if ((oppnumber != null) && (!"".equals(oppnumber)))
		{
			opportunity.setOppNumber(oppnumber);
		}
		if ((competitionID != null) && (!"".equals(competitionID)))
		{
			opportunity.setCompetitionID(competitionID);
		}
		if ((owningAgency != null) && (!"".equals(owningAgency)))
		{
			opportunity.setOwningAgency(owningAgency);
		}

		Session session = null;
		try
		{
			session = HibernateAppUtil.getSession(isFlag2006());
			Criteria crit = session.createCriteria(TOpportunityInfo.class);
			opportunities = crit.add(Example.create(opportunity)).list();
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

		return opportunities;
	}

	/* (non-Javadoc)
	 * @see gov.brivonia.server.dao.application.TOpportunityInfoDAO#getUniqueTOpportunityInfoByKeys(java.lang.String, java.lang.String, java.lang.String)
	 */
	public TOpportunityInfo getUniqueTOpportunityInfoByKeys(String cfdaNumber, String oppnumber,
	        String competitionID) throws InfrastructureException
	{		
		TOpportunityInfo opportunity = null;
		
		// Empty strings are turned into null so that they produce an "is null" condition below.
		// This is unlike getTOpportunityInfoByKeys, where an empty key means no condition at all.
		if ("".equals(cfdaNumber))
		{
			cfdaNumber = null;
		}
		if ("".equals(oppnumber)){
			oppnumber = null;
		}
		if ("".equals(competitionID)){
			competitionID = null;
		}

		Session session = null;
		try
		{
			session = HibernateAppUtil.getSession(isFlag2006());
			// For example, cfdaNumber "10.001", oppnumber "" and competitionID null build "FROM
			// TOpportunityInfo TO WHERE TO.oppNumber is null AND TO.cfdaNumber = :cfdaNumber AND
			// TO.competitionID is null".
			StringBuffer queryString = new StringBuffer();
			// oppNumber is compared with "=" when set and with "is null" when it is
			// null.
			queryString.append("FROM TOpportunityInfo TO WHERE ").append(oppnumber == null ? "TO.oppNumber is null AND " : "TO.oppNumber = :oppNumber AND ");
			String cfdaCondition = null;
			String competitionCondition = null;
			
			if (cfdaNumber == null){
				cfdaCondition = "TO.cfdaNumber is null AND ";
			}
			else{
				cfdaCondition = "TO.cfdaNumber = :cfdaNumber AND ";
			}
			// The competition condition carries no trailing AND, so it must stay the last fragment
			// appended.
			if (competitionID == null){
				competitionCondition = "TO.competitionID is null";
			}
			else{
				competitionCondition = "TO.competitionID = :competitionID ";
			}
			
			queryString.append(cfdaCondition).append(competitionCondition);
			Query query = session.createQuery(queryString.toString());
			// Each parameter is bound only when its "= :name" clause was added, keeping the bound
			// names in step with the query text.
			if (oppnumber != null){
				query.setString("oppNumber", oppnumber);
			}
			if (cfdaNumber != null){
				query.setString("cfdaNumber", cfdaNumber);	
			}
			if (competitionID != null){
				query.setString("competitionID", competitionID);
			}
			
			// uniqueResult returns null when nothing matches. It throws a HibernateException,
			// wrapped below as InfrastructureException, when more than one row matches.
			opportunity = (TOpportunityInfo) query.uniqueResult();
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

		return opportunity;
	}

}
