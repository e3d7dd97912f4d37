/*
 * Reads and writes TCategoryForm rows through Hibernate, keyed by the composite TCategoryFormPK.
 * Every method opens its own session from HibernateAppUtil using the flag2006 field, does one
 * piece of work and closes the session in a finally block, so no session or transaction outlives a
 * call. Lookups run without a transaction. The write methods wrap their work in a transaction that
 * is flushed and then committed. On a HibernateException they roll back, log and rethrow it
 * wrapped in InfrastructureException.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TCategoryFormDAO;
import gov.brivonia.server.valueObject.category.TCategoryForm;
import gov.brivonia.server.valueObject.category.TCategoryFormPK;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

import org.apache.log4j.Logger;

public class HibernateTCategoryFormDAO implements TCategoryFormDAO {
	private static Logger _log = Logger.getLogger(HibernateTCategoryFormDAO.class);
	/**
	 * Passed to HibernateAppUtil.getSession on every call. The no-argument constructor leaves it
	 * false, and the setter changes the value that later calls pass.
	 */
	private boolean flag2006;

	public HibernateTCategoryFormDAO(boolean flag) {
		this.flag2006 = flag;
	}

	public boolean isFlag2006() {
		return flag2006;
	}

	public void setFlag2006(boolean flag2006) {
		this.flag2006 = flag2006;
	}

	public HibernateTCategoryFormDAO() {
	}

	public TCategoryForm getTFormDialectById(TCategoryFormPK id, boolean lock) throws InfrastructureException {
		Session session = null;
		TCategoryForm category = null;
		try {
			session = HibernateAppUtil.getSession(isFlag2006());

			if (lock) {
				// LockMode.UPGRADE asks the database for a pessimistic row lock while reading. In
				// both branches session.get returns null when no row has this key.
				category = (TCategoryForm) session.get(TCategoryForm.class, id, LockMode.UPGRADE);
			} else {
				category = (TCategoryForm) session.get(TCategoryForm.class, id);
			}

			session.flush();
		} catch (HibernateException ex) {
			_log.error("Hibernate exception:", ex);
			throw new InfrastructureException(ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}

		return category;
	}

	public List findAll() throws InfrastructureException {
		Session session = null;
		List category = null;
		try {
			session = HibernateAppUtil.getSession(isFlag2006());

			category = session.createCriteria(TCategoryForm.class).list();

			session.flush();
		} catch (HibernateException ex) {
			_log.error("Hibernate exception:", ex);
			throw new InfrastructureException(ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}

		return category;
	}

	public List findByExample(TCategoryForm example) throws InfrastructureException {
		Session session = null;
		List category = null;
		try {
			session = HibernateAppUtil.getSession(isFlag2006());

			Criteria crit = session.createCriteria(TCategoryForm.class);
			category = crit.add(Example.create(example)).list();

			session.flush();
		} catch (HibernateException ex) {
			_log.error("Hibernate exception:", ex);
			throw new InfrastructureException(ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}

		return category;
	}

	public void makePersistent(TCategoryForm category) throws InfrastructureException {
		Session session = null;
		Transaction tx = null;
		try {
			session = HibernateAppUtil.getSession(isFlag2006());
			tx = session.beginTransaction();
			TCategoryFormPK id = category.getCategoryFormPK();
			// Loads the stored row with the same key, or null if there is none, so
			// HibernateAppUtil.saveOrUpdate receives both the current database copy and the
			// incoming object inside the same transaction.
			TCategoryForm existingObject = (TCategoryForm) session.get(TCategoryForm.class, id);

			HibernateAppUtil.saveOrUpdate(existingObject, category, session);
			session.flush();
			tx.commit();
		} catch (HibernateException ex) {
			HibernateAppUtil.rollback(tx);
			_log.error("Hibernate exception:", ex);
			throw new InfrastructureException(ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}
	}

	public void makeTransient(TCategoryForm category) throws InfrastructureException {
		Session session = null;
		Transaction tx = null;
		try {
			session = HibernateAppUtil.getSession(isFlag2006());
			tx = session.beginTransaction();
			// Deletes the given object by its identifier inside this call's own transaction. The
			// flush before commit sends the DELETE, so a database error surfaces here and takes
			// the rollback path.
			session.delete(category);
			session.flush();
			tx.commit();
		} catch (HibernateException ex) {
			HibernateAppUtil.rollback(tx);
			_log.error("Hibernate exception:", ex);
			throw new InfrastructureException(ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}
	}

	public void deleteByCategoryID(Long categoryID) throws InfrastructureException {
		Session session = null;
		Transaction tx = null;
		try {
			session = HibernateAppUtil.getSession(isFlag2006());
			tx = session.beginTransaction();
			// Hibernate's query form of delete loads every TCategoryForm whose key holds this
			// categoryID, whatever its other key parts are, and deletes each one. If nothing
			// matches, nothing is deleted and the transaction still commits.
			session.delete("from TCategoryForm ff where ff.categoryFormPK.categoryID=?", categoryID, Hibernate.LONG);
			session.flush();
			tx.commit();
		} catch (HibernateException ex) {
			HibernateAppUtil.rollback(tx);
			_log.error("Hibernate exception:", ex);
			throw new InfrastructureException(ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}
	}
}
