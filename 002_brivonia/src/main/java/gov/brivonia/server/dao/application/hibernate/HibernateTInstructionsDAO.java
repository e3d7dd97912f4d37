/*
 * Reads, queries, writes and deletes TInstructions records and reads the TInstructionsInfo
 * mapping, both keyed by a Long ID. Through TransactableDAO it can join an enclosing
 * IFSTransaction. The write and delete methods check inTransaction(); when it is true they use
 * that transaction's session and leave commit, rollback and closing to its owner. Otherwise they
 * open a session from HibernateAppUtil, run their own transaction and close the session
 * themselves. The read methods always use their own HibernateAppUtil session. Failures are
 * rethrown as InfrastructureException, except in deleteByOpportunityPropID, which throws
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

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Example;

public class HibernateTInstructionsDAO extends TransactableDAO implements TInstructionsDAO {

    private static Logger log = Logger.getLogger(HibernateTInstructionsDAO.class);

    /**
     * Builds the DAO without passing an IFSTransaction; each write method still asks
     * inTransaction() on every call to choose its session.
     */
    public HibernateTInstructionsDAO() {
    }

    /**
     * Gives the caller's IFSTransaction to TransactableDAO so the write methods can work on its
     * session through getTransaction().getSession().
     */
    public HibernateTInstructionsDAO(IFSTransaction transaction) {
        super(transaction);
    }
        
    @Override
    public TInstructions getTInstructionsById(final Long tInstructionsID,
            boolean lock) throws InfrastructureException {

        Session session = null;
        TInstructions tInstructions = null;
        try {

            session = HibernateAppUtil.getSession();
            if (lock) {
                tInstructions = (TInstructions) session.get(TInstructions.class, tInstructionsID, LockMode.UPGRADE);
            } else {
                tInstructions = (TInstructions) session.get(TInstructions.class, tInstructionsID);
            }
            session.flush();
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);

            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return tInstructions;
    }

    @Override
    public TInstructionsInfo getTInstructionsInfoById(final Long tInstructionsID,
            boolean lock) throws InfrastructureException {

        Session session = null;
        TInstructionsInfo tInstructionsInfo = null;
        try {

            session = HibernateAppUtil.getSession();
            if (lock) {
                tInstructionsInfo = (TInstructionsInfo) session.get(TInstructionsInfo.class, tInstructionsID, LockMode.UPGRADE);
            } else {
                tInstructionsInfo = (TInstructionsInfo) session.get(TInstructionsInfo.class, tInstructionsID);
            }
            session.flush();
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);

            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return tInstructionsInfo;
    }

    @Override
    public List findAll() throws InfrastructureException {
        List instructions = null;
        Session session = null;
        try {
            session = HibernateAppUtil.getSession();
            // Unrestricted Criteria: every TInstructions row, or an empty list. A
            // HibernateException here is wrapped without first being logged.
            instructions = session.createCriteria(TInstructions.class).list();
            session.flush();
        } catch (HibernateException ex) {
            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return instructions;
    }

    @Override
    public List findByExample(TInstructions exampleTInstructions) throws InfrastructureException {
        List instructions = null;
        Session session = null;
        try {
            session = HibernateAppUtil.getSession();
            Criteria crit = session.createCriteria(TInstructions.class);
            // Filters on the example's non-null simple properties. Hibernate's query by example
            // ignores the identifier, so the ID set on the example does not filter.
            instructions = crit.add(Example.create(exampleTInstructions)).list();
            session.flush();
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);

            throw new InfrastructureException(ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return instructions;
    }

    @Override
    public void makePersistent(TInstructions tInstructions) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;
        try {
            // Join the caller's transaction if there is one
            if (inTransaction()) {
                session = getTransaction().getSession();
            } else {
                session = HibernateAppUtil.getSession();
                // Standalone path: transaction is non-null only here, and only this path commits,
                // rolls back and closes the session.
                transaction = session.beginTransaction();
            }

            // The stored row is looked up by getOpportunityID(). The result, which is null when no
            // row exists, goes to saveOrUpdate together with the incoming object.
            Long opportunityId = tInstructions.getOpportunityID();
            TInstructions aInstructions = (TInstructions) session.get(TInstructions.class, opportunityId);

            HibernateAppUtil.saveOrUpdate(aInstructions, tInstructions, session);

            // On the joined path this flush is where this method's SQL reaches the database before
            // the owner commits, so constraint errors surface here rather than at the owner's
            // commit.
            session.flush();

            // inTransaction() is asked again rather than remembered, so the joined and standalone
            // choices stay consistent only if the enclosing transaction does not change during the
            // call.
            if (!inTransaction()) {
                transaction.commit();
            }
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            if (!inTransaction()) {
                HibernateAppUtil.rollback(transaction);
            }
            throw new InfrastructureException(ex);

        } catch (Exception ex) {
            log.error("Hibernate exception:", ex);

            if (!inTransaction()) {
                HibernateAppUtil.rollback(transaction);
            }
            throw new InfrastructureException(ex);
        } finally {
            // Closing is skipped on the joined path because that session belongs to the enclosing
            // transaction. An exception from closing is swallowed so it cannot replace the
            // exception already leaving the try.
            try {
                if (!inTransaction()) {
                    HibernateAppUtil.closeSession(session);
                }
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void makeTransient(TInstructions tInstructions) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;
        try {
            if (inTransaction()) {
                session = getTransaction().getSession();
            } else {
                session = HibernateAppUtil.getSession();
                transaction = session.beginTransaction();
            }

            // Deletes the given instance in the chosen session. On the joined path the delete is
            // only flushed here and becomes permanent when the owner commits.
            session.delete(tInstructions);

            session.flush();
            if (!inTransaction()) {
                transaction.commit();
            }
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            if (!inTransaction()) {
                HibernateAppUtil.rollback(transaction);
            }
            throw new InfrastructureException(ex);
        } catch (Exception ex) {
            log.error("Hibernate exception:", ex);

            if (!inTransaction()) {
                HibernateAppUtil.rollback(transaction);
            }
            throw new InfrastructureException(ex);
        } finally {
            try {
                if (!inTransaction()) {
                    HibernateAppUtil.closeSession(session);
                }
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void deleteByOpportunityID(Long opportunityID) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;

        try {
            if (inTransaction()) {
                session = getTransaction().getSession();
            } else {
                session = HibernateAppUtil.getSession();
                transaction = session.beginTransaction();
            }

            // Bulk delete via HQL
            String hql = "delete from TInstructions ti where ti.opportunityID =:id";
            // Bulk HQL delete of every TInstructions whose opportunityID equals the argument, run
            // directly in the database without loading entities. A null opportunityID throws
            // NullPointerException at longValue(); the generic catch rolls back the standalone
            // transaction and wraps it in InfrastructureException.
            Query query = session.createQuery(hql);
            query.setLong("id", opportunityID.longValue());
            int rowCount = query.executeUpdate();
            log.debug("Rows affected=" + rowCount);
            session.flush();
            if (!inTransaction()) {
                transaction.commit();
            }
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            if (!inTransaction()) {
                HibernateAppUtil.rollback(transaction);
            }
            throw new InfrastructureException(ex);
        } catch (Exception ex) {
            log.error("Hibernate exception:", ex);

            if (!inTransaction()) {
                HibernateAppUtil.rollback(transaction);
            }
            throw new InfrastructureException(ex);
        } finally {
            try {
                if (!inTransaction()) {
                    HibernateAppUtil.closeSession(session);
                }
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void deleteByOpportunityPropID(Long opportunityPropID) throws DataAccessException {
        Session session = null;
        Transaction transaction = null;

        try {
            if (inTransaction()) {
                session = getTransaction().getSession();
            } else {
                session = HibernateAppUtil.getSession();
                transaction = session.beginTransaction();
            }

            // Bulk delete via HQL
            String hql = "delete from TInstructions ti where ti.opportunityID in" +
                    " (select tc.compID from TCompetition tc, TOpportunityCfda toc " +
                    "where tc.oppCfdaID= toc.oppCfdaId and toc.opportunity_id =:id)";
            // The subquery collects the compID of each TCompetition whose oppCfdaID matches a
            // TOpportunityCfda row for the given opportunity id. TInstructions rows whose
            // opportunityID is one of those IDs are deleted. For example, if opportunity 7 has two
            // CFDA rows tied to competitions 11 and 12, the instructions with IDs 11 and 12 are
            // removed.
            Query query = session.createQuery(hql);
            query.setLong("id", opportunityPropID.longValue());
            int rowCount = query.executeUpdate();
            // A row count of 0, when the opportunity has no competitions with instructions, is not
            // treated as an error and the transaction still commits.
            log.debug("Rows affected=" + rowCount);
            session.flush();
            if (!inTransaction()) {
                transaction.commit();
            }
        } catch (HibernateException ex) {
            log.error("Hibernate exception:", ex);
            if (!inTransaction()) {
                HibernateAppUtil.rollback(transaction);
            }
            throw new DataAccessException("hibernate exception", ex);
        } catch (Exception ex) {
            log.error("Hibernate exception:", ex);

            if (!inTransaction()) {
                HibernateAppUtil.rollback(transaction);
            }
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            try {
                if (!inTransaction()) {
                    HibernateAppUtil.closeSession(session);
                }
            } catch (Exception e) {
            }

        }
    }
}
