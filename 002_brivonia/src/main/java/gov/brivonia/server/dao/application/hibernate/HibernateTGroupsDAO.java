/*
 * Reads, queries, writes and deletes TGroups records keyed by a String keyfield, and tests whether
 * any group already carries a given value. Each method gets a session from HibernateAppUtil and
 * hands it to HibernateAppUtil.closeSession in finally. Reads run outside a transaction.
 * makePersistent and makeTransient begin one, commit after flushing, and roll back through
 * HibernateAppUtil on HibernateException. Hibernate failures are logged and rethrown as
 * InfrastructureException.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TGroupsDAO;
import gov.brivonia.server.valueObject.opportunity.TGroups;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Example;

public class HibernateTGroupsDAO implements TGroupsDAO {

    private static final Logger log = Logger.getLogger(HibernateTGroupsDAO.class.getName());

    @Override
    public TGroups getTGroupsById(final String tKeyfield, boolean lock) throws InfrastructureException {

        TGroups tGroups = null;

        Session session = null;
        try {
            session = HibernateAppUtil.getSession();

            if (lock) {
                tGroups = (TGroups) session.get(TGroups.class, tKeyfield, LockMode.UPGRADE);
            } else {
                tGroups = (TGroups) session.get(TGroups.class, tKeyfield);
            }

            session.flush();
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);

            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return tGroups;
    }

    @Override
    public List findAll() throws InfrastructureException {
        List groups = null;
        Session session = null;
        try {
            session = HibernateAppUtil.getSession();
            // No restrictions, so every TGroups row is returned; the result is an empty list, not
            // null, when there are none.
            groups = session.createCriteria(TGroups.class).list();
            session.flush();
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);

            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return groups;
    }

    @Override
    public List findByExample(TGroups exampleTGroups) throws InfrastructureException {
        List groups = null;
        Session session = null;
        try {
            session = HibernateAppUtil.getSession();
            Criteria crit = session.createCriteria(TGroups.class);
            // Matches on the example's non-null simple properties. Hibernate ignores the
            // identifier in query by example, so the keyfield does not filter.
            groups = crit.add(Example.create(exampleTGroups)).list();
            session.flush();
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);

            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return groups;
    }

    @Override
    public void makePersistent(TGroups tGroups) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;
        try {

            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();

            String keyfield = tGroups.getKeyfield();
            TGroups aGroup = null;

            // With a null keyfield no lookup is made and saveOrUpdate receives null as the stored
            // row. Otherwise it receives the row found for that keyfield, or null if none exists,
            // together with the incoming object.
            if (keyfield != null) {
                aGroup = (TGroups) session.get(TGroups.class, keyfield);
            }

            HibernateAppUtil.saveOrUpdate(aGroup, tGroups, session);

            session.flush();
            transaction.commit();

        } catch (HibernateException ex) {
            HibernateAppUtil.rollback(transaction);
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

    }

    @Override
    public void makeTransient(TGroups tGroups)
            throws InfrastructureException {

        Session session = null;
        Transaction transaction = null;
        try {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();

            // Deletes the given instance, loaded or not; the SQL is issued by the flush below and
            // made permanent by the commit.
            session.delete(tGroups);

            session.flush();
            transaction.commit();
        } catch (HibernateException ex) {
            HibernateAppUtil.rollback(transaction);
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
    }
    
    /*
    Checks whether a group with the given value already exists.
    */
    @Override
    public boolean isGroupsExisted(String value)
    throws InfrastructureException{
        Session session = null;
        boolean existed = false;
        try
        {
            session = HibernateAppUtil.getSession();
            // Positional parameter 0 binds the value. A null argument makes the SQL comparison
            // value = NULL, which matches no row, so the method returns false.
            Query sqlQuery = session.createQuery("from TGroups g where g.value=?");
            sqlQuery.setString(0,value);
            // uniqueResult returns null when nothing matches, but throws NonUniqueResultException,
            // a HibernateException, when two or more groups share the value. That case ends in
            // InfrastructureException rather than true.
            TGroups tGroups = (TGroups)sqlQuery.uniqueResult();
            if(tGroups!=null){
                existed = true;
            }
        }
        catch (HibernateException ex)
        {
          log.error("Hibernate exception:", ex);
          throw new InfrastructureException(ex);
        }
        finally {
            HibernateAppUtil.closeSession(session);

        }
        return existed; 
    }
}
