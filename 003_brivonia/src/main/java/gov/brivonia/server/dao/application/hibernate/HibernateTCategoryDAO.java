/*
 * Reads, saves and deletes TCategory rows, opening a Hibernate session from HibernateAppUtil for
 * each call (picked by flag2006) and closing it in finally. Lookups by ID, of all rows, or by
 * example return objects that are detached once the session closes. Saving and deleting run in a
 * transaction that is flushed and then committed. Every HibernateException is logged and rethrown
 * as InfrastructureException, after a rollback for the two writes.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TCategoryDAO;
import gov.brivonia.server.valueObject.category.TCategory;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

import org.apache.log4j.Logger;

/**
 * Hibernate Data Access Object to encapsulate calls to the TCategory table
 */
public class HibernateTCategoryDAO implements TCategoryDAO {

	/**
	 * Class variables
	 */
	private static Logger _log = Logger.getLogger(HibernateTCategoryDAO.class);
	
	/**
	 * This variable indicates whether a call must be made to the 2006 database.
	 */
	private boolean flag2006;

	/**
	 * @param flag2006 the flag2006 to set
	 */
	public HibernateTCategoryDAO(boolean flag2006) {
		this.flag2006 = flag2006;
	}

	/**
	 * @return the flag2006
	 */
	public boolean isFlag2006() {
		return flag2006;
	}

	/**
	 * @param flag2006 the flag2006 to set
	 */
	public void setFlag2006(boolean flag2006) {
		this.flag2006 = flag2006;
	}

	/** 
	 * Constructor
	 */
	public HibernateTCategoryDAO() {

	}

	/**
	 * Gets category via Hibernate Session
	 */
	public TCategory getTCategoryById(Long tCategoryID, boolean lock)
			throws InfrastructureException {
		Session session = null;
		TCategory tCategory = null;
		try {
			// flag2006 is read here on each call, so changing it with setFlag2006 affects only
			// later calls; the no-arg constructor leaves it false.
			session = HibernateAppUtil.getSession(isFlag2006());
			// LockMode.UPGRADE asks the database for a row lock for update. Without lock a plain
			// read is done, and in both branches a missing ID yields null.
			if (lock) {
				tCategory = (TCategory) session.get(TCategory.class,
						tCategoryID, LockMode.UPGRADE);
			} else {
				tCategory = (TCategory) session.get(TCategory.class,
						tCategoryID);
			}
			session.flush();
		} catch (HibernateException ex) {
			_log.error("Hibernate exception:", ex);
			throw new InfrastructureException(ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}
		return tCategory;
	}

	/**
	 * Gets all categories via Hibernate Session
	 */
	public List findAll() throws InfrastructureException {
		Session session = null;
		List categorys;
		try {
			session = HibernateAppUtil.getSession(isFlag2006());
			// No restrictions are added, so every category row is returned.
			categorys = session.createCriteria(TCategory.class).list();
			session.flush();
		} catch (HibernateException ex) {
			_log.error("Hibernate exception:", ex);
			throw new InfrastructureException(ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}
		return categorys;
	}

	/**
	 * Gets categories matching the example via Hibernate Session
	 */
	public List findByExample(TCategory exampleTCategory) throws InfrastructureException {

		Session session = null;
		List categories;
		try {
			session = HibernateAppUtil.getSession(isFlag2006());
			Criteria crit = session.createCriteria(TCategory.class);
			// Matches on the example's non-null properties by equality; the category ID is not
			// part of the match.
			categories = crit
					.add(Example.create(exampleTCategory)).list();
			session.flush();
		} catch (HibernateException ex) {
			_log.error("Hibernate exception:", ex);
			throw new InfrastructureException(ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}
		return categories;
	}

	/**
	 * Saves or updates category via Hibernate Session
	 */
	public void makePersistent(TCategory tCategory)
			throws InfrastructureException {
		Session session = null;
		Transaction transaction = null;
		try {
			session = HibernateAppUtil.getSession(isFlag2006());
			transaction = session.beginTransaction();
			Long categoryId = tCategory.getCategoryID();
			TCategory aCategory = null;
			// A category without an ID skips the lookup, so saveOrUpdate receives null as the
			// stored copy together with the new object.
			if (categoryId != null) {
				aCategory = (TCategory) session.get(TCategory.class,
						categoryId);
			}
			HibernateAppUtil.saveOrUpdate(aCategory, tCategory, session);
			// The flush sends the pending SQL inside the open transaction before commit makes it
			// permanent.
			session.flush();
			transaction.commit();
		} catch (HibernateException ex) {
			// The rollback comes first, while the session is still open; transaction is null if
			// getSession or beginTransaction threw.
			HibernateAppUtil.rollback(transaction);
			_log.error("Hibernate exception:", ex);
			throw new InfrastructureException(ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}
		return;
	}

	/**
	 * Deletes category via Hibernate Session
	 */
	public void makeTransient(TCategory tCategory)
			throws InfrastructureException {
		Session session = null;
		Transaction transaction = null;
		try {
			session = HibernateAppUtil.getSession(isFlag2006());
			transaction = session.beginTransaction();
			// The object is deleted as passed, so it must identify an existing row by its ID.
			// Nothing is permanent until the commit.
			session.delete(tCategory);
			session.flush();
			transaction.commit();
		} catch (HibernateException ex) {
			HibernateAppUtil.rollback(transaction);
			_log.error("Hibernate exception:", ex);
			throw new InfrastructureException(ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}
		return;
	}
}
