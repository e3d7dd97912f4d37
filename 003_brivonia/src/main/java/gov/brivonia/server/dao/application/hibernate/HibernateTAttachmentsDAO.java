/*
 * Reads, saves and deletes TAttachments rows, each call opening its own Hibernate session from
 * HibernateAppUtil and closing it in finally, so returned objects are detached from any session.
 * The session is chosen by flag2006, which is read at every call. The three reads wrap a
 * HibernateException in InfrastructureException. The two writes run inside a transaction that is
 * flushed and committed, and rolled back before the exception is rethrown.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TAttachmentsDAO;
import gov.brivonia.server.valueObject.submission.TAttachments;
import gov.brivonia.server.valueObject.submission.TAttachmentsPK;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

import org.apache.log4j.Logger;

/**
 * Hibernate Data Access Object to encapsulate calls to the TAttachments table
 */
public class HibernateTAttachmentsDAO implements TAttachmentsDAO {
	/**
	 * This variable indicates whether a call must be made to the 2006 database.
	 */
	private boolean flag2006;

	private static Logger _log = Logger.getLogger(HibernateTAttachmentsDAO.class);
	
	public HibernateTAttachmentsDAO(final boolean flag2006) {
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
	public HibernateTAttachmentsDAO() {

	}

	/**
	 * Gets attachment via hibernate
	 */
	public TAttachments getTAttachmentsById(TAttachmentsPK tAttachmentsPK,
			boolean lock) throws InfrastructureException {
		Session session = null;
		TAttachments tAttachments = null;
		try {
			// Because flag2006 is read per call, setFlag2006 redirects later calls; the no-arg
			// constructor leaves it false.
			session = HibernateAppUtil.getSession(isFlag2006());
			// With lock set, LockMode.UPGRADE asks the database for a row lock for update while
			// reading. In both branches session.get returns null when no row has the key.
			if (lock) {
				tAttachments = (TAttachments) session.get(TAttachments.class,
						tAttachmentsPK, LockMode.UPGRADE);
			} else {
				tAttachments = (TAttachments) session.get(TAttachments.class,
						tAttachmentsPK);
			}
			session.flush();
		} catch (HibernateException ex) {
			_log.error("Hibernate exception:", ex);
			throw new InfrastructureException(ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}

		return tAttachments;
	}

	/**
	 * Gets all attachments via hibernate
	 */
	public List findAll() throws InfrastructureException {
		Session session = null;
		List tAttachmentsList;
		try {
			session = HibernateAppUtil.getSession(isFlag2006());
			// A Criteria with no restrictions selects every row of the table.
			tAttachmentsList = session.createCriteria(TAttachments.class)
					.list();
			session.flush();
		} catch (HibernateException ex) {
			_log.error("Hibernate exception:", ex);
			throw new InfrastructureException(ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}

		return tAttachmentsList;
	}

	/**
	 * Gets attachments matching the example via hibernate
	 */
	public List findByExample(TAttachments exampleTAttachments)
			throws InfrastructureException {
		Session session = null;
		List tAttachmentsList;
		try {
			session = HibernateAppUtil.getSession(isFlag2006());
			Criteria crit = session.createCriteria(TAttachments.class);
			// Example.create matches on the example's non-null properties by equality, and the
			// identifier is left out of the match.
			tAttachmentsList = crit.add(
					Example.create(exampleTAttachments)).list();
			session.flush();
		} catch (HibernateException ex) {
			_log.error("Hibernate exception:", ex);
			throw new InfrastructureException(ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}
		return tAttachmentsList;
	}

	/**
	 * Saves or updates attachment via hibernate
	 */
	public void makePersistent(TAttachments tAttachments)
	throws InfrastructureException {
		Session session = null;
		Transaction transaction = null;
		try {
			session = HibernateAppUtil.getSession(isFlag2006());
			transaction = session.beginTransaction();
			// The stored row is read by the incoming object's key first. That copy, null when
			// absent, goes to HibernateAppUtil.saveOrUpdate together with the incoming object, all
			// within the one transaction.
			TAttachmentsPK tAttachmentsPK = tAttachments.getAttachmentsPK();
			TAttachments aTAttachments = null;
			aTAttachments = (TAttachments) session.get(TAttachments.class, tAttachmentsPK);
			HibernateAppUtil.saveOrUpdate(aTAttachments, tAttachments, session);
			// Flushing before commit sends the SQL while the transaction is still open. A failure
			// at either step reaches the catch and is rolled back.
			session.flush();
			transaction.commit();
		} catch (HibernateException ex) {
			// transaction is still null if getSession or beginTransaction failed, and it is passed
			// to the helper as it is.
			HibernateAppUtil.rollback(transaction);
			_log.error("Hibernate exception:", ex);
			throw new InfrastructureException(ex);
		} finally {
			HibernateAppUtil.closeSession(session);
		}

		return;
	}

	/**
	 * Deletes attachment via hibernate
	 */
	public void makeTransient(TAttachments tAttachments)
	throws InfrastructureException {
		Session session = null;
		Transaction transaction = null;
		try {
			session = HibernateAppUtil.getSession(isFlag2006());
			transaction = session.beginTransaction();
			// The passed object is deleted as given, so it must carry the key of an existing row.
			// The delete reaches the database at flush and becomes permanent at commit.
			session.delete(tAttachments);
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
