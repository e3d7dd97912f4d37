/*
 * Reads, lists, searches, saves and deletes TFormInfo records through Hibernate. Each call opens
 * its own session with HibernateAppUtil.getSession and closes it in a finally block, so no session
 * or entity state is kept between calls. The flag2006 field is the only instance state and is
 * passed to getSession on every call, so a setFlag2006 change applies from the next call on. Reads
 * run without an explicit transaction, while makePersistent and makeTransient wrap their work in
 * one and roll it back on failure.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TFormInfoDAO;
import gov.brivonia.server.valueObject.forms.TFormInfo;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

import org.apache.log4j.Logger;

/**
 *  Hibernate impl for Opportunity Forms Info DAO
 *  Class Name: HibernateTFormInfoDAO
 *
 */
public class HibernateTFormInfoDAO implements TFormInfoDAO{

		private static Logger _log = Logger.getLogger(HibernateTFormInfoDAO.class);
        /**
         * Passed to HibernateAppUtil.getSession on every call; the no-argument constructor leaves
         * it false.
         */
        private boolean flag2006;


		/**
	     * @param flag2006
	     */
	    public HibernateTFormInfoDAO(boolean flag2006) {
	        this.flag2006 = flag2006;
	    }
	    /**
	     * @return Returns the flag2006.
	     */
	    public boolean isFlag2006() {
	        return flag2006;
	    }

	    /**
	     * @param flag2006
	     *            The flag2006 to set.
	     */
	    public void setFlag2006(boolean flag2006) {
	        this.flag2006 = flag2006;
	    }
	    public HibernateTFormInfoDAO() {
	        super();
	    }

	/**
	 * Returns null when no row has the given ID. With lock set, the row is read with
	 * LockMode.UPGRADE, a pessimistic lock that Hibernate requests from the database, instead of
	 * with a plain read.
	 */
	public gov.brivonia.server.valueObject.forms.TFormInfo getTFormInfoById(java.lang.Long tFormID, boolean lock)
    throws gov.brivonia.server.InfrastructureException {
        TFormInfo tFormInfo = null;
        Session session = null;
        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            if (lock) {
                tFormInfo = (TFormInfo) session.get(TFormInfo.class, tFormID,
                        LockMode.UPGRADE);
            } else {
	            tFormInfo = (TFormInfo) session.get(TFormInfo.class, tFormID);
            }
            session.flush();
        } catch (HibernateException ex) {
            // Each HibernateException is logged and then rethrown wrapped in
            // InfrastructureException, so callers see only that type.
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            // Runs on success and on failure alike, so the session is released even when the
            // exception is rethrown.
            HibernateAppUtil.closeSession(session);
        }
        return tFormInfo;
	}

	public java.util.List findAll() throws gov.brivonia.server.InfrastructureException {
        Session session = null;

        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            // The criteria has no restrictions, so every TFormInfo row comes back; an empty table
            // yields an empty list.
            List forms = session.createCriteria(TFormInfo.class)
                    .list();

            session.flush();

            return forms;
        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
	}

	public java.util.List findByExample(gov.brivonia.server.valueObject.forms.TFormInfo exampleTFormInfo)
    throws gov.brivonia.server.InfrastructureException {
        Session session = null;

        try {
            session = HibernateAppUtil.getSession(isFlag2006());

            Criteria crit = session.createCriteria(TFormInfo.class);
            // Query by example matches on the example's non-null properties and ignores its
            // identifier, so an example with only one field set filters by that field alone.
            List forms = crit.add(Example.create(exampleTFormInfo)).list();
            session.flush();

            return forms;
        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
	}

	public void makePersistent(gov.brivonia.server.valueObject.forms.TFormInfo tFormInfo)
    throws gov.brivonia.server.InfrastructureException {
        Session session = null;
        Transaction transaction = null;

        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            transaction = session.beginTransaction();

            Long formId = tFormInfo.getFormID();
            // A null form ID skips the lookup, so saveOrUpdate receives null for the stored copy.
            // Otherwise it receives the row that currently has that ID, or null if there is none.
            TFormInfo aFormInfo = formId == null ? null : (TFormInfo) session.get(
                    TFormInfo.class, formId);

            HibernateAppUtil.saveOrUpdate(aFormInfo, tFormInfo, session);

            // Flushing before the commit sends the pending SQL inside the transaction, so a
            // constraint failure surfaces here as a HibernateException and triggers the rollback
            // below.
            session.flush();
            transaction.commit();
        } catch (HibernateException ex) {
            HibernateAppUtil.rollback(transaction);
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
    }

	public void makeTransient(gov.brivonia.server.valueObject.forms.TFormInfo tFormInfo)
    throws gov.brivonia.server.InfrastructureException {
            Session session = null;
            Transaction transaction = null;

            try {
                session = HibernateAppUtil.getSession(isFlag2006());
                transaction = session.beginTransaction();
                // The passed object is deleted by its identifier, and the delete becomes permanent
                // only through the flush and commit that follow.
                session.delete(tFormInfo);
                session.flush();
                transaction.commit();
            } catch (HibernateException ex) {
                HibernateAppUtil.rollback(transaction);
                _log.error("Hibernate exception:", ex);
                throw new InfrastructureException(ex);
            } finally {
                HibernateAppUtil.closeSession(session);
            }
	}

}
