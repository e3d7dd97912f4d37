package gov.brivonia.apply.ifs.publish.dao.hibernate;

import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.dao.TOppPkgGroupSingleDAO;
import gov.brivonia.apply.ifs.publish.dao.TransactableDAO;
import gov.brivonia.server.appsys.util.HibernateAppUtil;

import org.apache.log4j.Logger;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

/**
 * DAO for bulk removal of TOppPkgGroupSingle rows. It joins the caller's IFSTransaction when one
 * is active, otherwise it runs in its own session and transaction.
 */
public class HibernateTOppPkgGroupSingleDAO extends TransactableDAO
		implements TOppPkgGroupSingleDAO {

	private static final Logger log = Logger.getLogger(
			HibernateTOppPkgGroupSingleDAO.class.getName());

	/**
	 * Empty Constructor
	 */
	public HibernateTOppPkgGroupSingleDAO(){
	}

	/**
	 * Constructor with transaction as argument
	 * @param transaction
	 */
	public HibernateTOppPkgGroupSingleDAO(IFSTransaction transaction){
	   super(transaction);
	}

	/**
	 * deleteByOpportunityPropID
	 *
	 * @param opportunityPropID
	 *
	 * @throws DataAccessException
	 *
	 * @see gov.brivonia.apply.ifs.publish.dao.TOppPkgGroupSingleDAO#deleteByOpportunityPropID(java.lang.Long)
	 */
	@Override
	public void deleteByOpportunityPropID(final Long opportunityPropID)
	    throws DataAccessException {
		Session session = null;
		Transaction transaction = null;

        try {
			if (inTransaction()) { // if in transaction
				session = getTransaction().getSession();
			} else {
				session = HibernateAppUtil.getSession();
				transaction = session.beginTransaction();
			}

			// Removes group rows for every competition reached through the opportunity's CFDA
			// entries. The argument is matched against opportunity_id. The Hibernate 2 session
			// deletes the rows the query selects.
			String hql =
	            "from TOppPkgGroupSingle as TOPG where " +
	            "TOPG.compID in (select tc.compID " +
	            "from TCompetition tc, TOpportunityCfda toc where " +
	            "tc.oppCfdaID= toc.oppCfdaId and " +
	            "toc.opportunity_id = ?)";

			// A null opportunityPropID throws NullPointerException here. The generic catch logs
			// it, rolls back and wraps it.
			int rowCount = session.delete(hql, new Long(opportunityPropID.longValue()), Hibernate.LONG);
			// Zero when the opportunity has no competitions. That is not an error.
			log.debug("Rows affected=" + rowCount);
			session.flush();

			if (!inTransaction()) { // if not in Transaction -- commit
				transaction.commit();
	        }
		} catch (HibernateException ex) {
			// Logged here before wrapping, so the stack trace is recorded even if the caller
			// discards the exception.
			log.error("Hibernate exception:", ex);
			if (!inTransaction()) { // if not in Transaction then rollback
				// rollback
				HibernateAppUtil.rollback(transaction);
	        }
	        throw new DataAccessException("hibernate exception", ex);
		}

		catch (Exception ex) {
			log.error("Hibernate exception:", ex);
			if (!inTransaction()) { // if not in Transaction then rollback
				// rollback
				HibernateAppUtil.rollback(transaction);
	        }

		    throw new DataAccessException("hibernate exception", ex);
		} finally {
			try {
				// The session is closed only when this method opened it. A joined session belongs
				// to the caller.
				if (!inTransaction()) { // if not in Transaction
					HibernateAppUtil.closeSession(session); // close session
				}

			} catch (Exception ignore) {
			}
		}
	}
}
