/*
 * Reads, lists, searches, saves and deletes TGroups records through Hibernate, and reports whether
 * a group with a given value exists. Every method opens its own session through
 * HibernateAppUtil.getSession, passing the flag2006 field, and closes it in a finally block, so
 * nothing is shared between calls except that flag. Lookups and searches run without an explicit
 * transaction. Saves and deletes begin a transaction, flush, commit, and roll back on failure.
 * Each HibernateException is logged and rethrown wrapped in InfrastructureException.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TGroupsDAO;
import gov.brivonia.server.valueObject.opportunity.TGroups;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

import org.apache.log4j.Logger;

/**
 *  Hibernate impl for Opportunity forms groups DAO
 *  Class Name: HibernateTGroupsDAO
 *
 */
public class HibernateTGroupsDAO implements TGroupsDAO{
	    private static Logger _log = Logger.getLogger(HibernateTGroupsDAO.class);
	    /**
	     * Read on every call and passed to getSession; it is false unless it is set by the
	     * one-argument constructor or setFlag2006.
	     */
	    private boolean flag2006;

	    /**
	     * @param flag2006
	     */
	    public HibernateTGroupsDAO(boolean flag2006) {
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
	public HibernateTGroupsDAO() {
        super();
    }

	/**
	 * TGroups is keyed by a String keyfield rather than a number. The method returns null when no
	 * row has that key, and with lock set it reads with LockMode.UPGRADE instead of with a plain
	 * get.
	 */
	public gov.brivonia.server.valueObject.opportunity.TGroups getTGroupsById(java.lang.String tKeyfield, boolean lock)
    throws gov.brivonia.server.InfrastructureException {
        Session session = null;
        TGroups tGroups = null;

        try {
            session = HibernateAppUtil.getSession(isFlag2006());

            if (lock) {
                tGroups = (TGroups) session.get(TGroups.class, tKeyfield,
                        LockMode.UPGRADE);
            } else {
                tGroups = (TGroups) session
                        .get(TGroups.class, tKeyfield);
            }

            session.flush();
        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            // Runs whether the lookup succeeded or threw, so the session is always handed back to
            // HibernateAppUtil.
            HibernateAppUtil.closeSession(session);
        }

        return tGroups;
	}

	public List findAll() throws InfrastructureException {

        Session session = null;
        List groups = null;

        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            // An unrestricted criteria, so every group is listed; an empty table gives an empty
            // list rather than null.
            groups = session.createCriteria(TGroups.class).list();
            session.flush();
        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return groups;
	}

	public List findByExample(gov.brivonia.server.valueObject.opportunity.TGroups exampleTGroups)
    throws gov.brivonia.server.InfrastructureException {
        Session session = null;
        List groups = null;

        try {
            session = HibernateAppUtil.getSession(isFlag2006());

            Criteria crit = session.createCriteria(TGroups.class);
            // Only the example's non-null properties become conditions, and its identifier is
            // ignored. For instance, an example with only value set returns all groups that have
            // that value.
            groups = crit.add(Example.create(exampleTGroups)).list();
            session.flush();

        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return groups;
	}

	public void makePersistent(gov.brivonia.server.valueObject.opportunity.TGroups tGroups)
    throws gov.brivonia.server.InfrastructureException {
        Session session = null;
        Transaction transaction = null;

        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            transaction = session.beginTransaction();
            String keyfield = tGroups.getKeyfield();

            TGroups aGroup = null;

            // A null keyfield marks a group that has not been stored yet. The lookup is skipped,
            // and saveOrUpdate receives null as the stored copy.
            if (keyfield != null) {
                aGroup = (TGroups) session.get(TGroups.class,
                        keyfield);
            }
            HibernateAppUtil.saveOrUpdate(aGroup, tGroups, session);

            // The flush must come before the commit so that the SQL runs inside the transaction;
            // any failure then reaches the catch block, which rolls back.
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

	public void makeTransient(gov.brivonia.server.valueObject.opportunity.TGroups tGroups)
    throws gov.brivonia.server.InfrastructureException {
            Session session = null;
            Transaction transaction = null;

            try {
                session = HibernateAppUtil.getSession(isFlag2006());
                transaction = session.beginTransaction();
                // The object is deleted by its key within the transaction, and a failed flush or
                // commit undoes the delete through the rollback.
                session.delete(tGroups);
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

	/**
	 * Returns true when a group whose value equals the argument exists. It reads without a
	 * transaction or a flush.
	 */
	public boolean isGroupsExisted(String value)
    throws gov.brivonia.server.InfrastructureException {
        Session session = null;
        boolean existed = false;
        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            // The value is bound to the positional parameter instead of being joined into the
            // query text.
            Query sqlQuery = session.createQuery("from TGroups g where g.value=?");
            sqlQuery.setString(0, value);
            // uniqueResult returns null when nothing matches, which leaves existed false. If two
            // or more groups share the value, it throws a HibernateException, so the call ends in
            // InfrastructureException rather than returning true.
            TGroups tGroups = (TGroups) sqlQuery.uniqueResult();
            if(tGroups != null) {
                existed = true;
            }
        } catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return existed;

	}

}
