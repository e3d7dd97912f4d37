/*
 * Reads and writes synopsis attachment rows through Hibernate sessions. Lookups each open a fresh
 * session from HibernateAppUtil, picked by the inherited isFlag2006() switch, and close it in a
 * finally block. The single-row delete and the update run in a short transaction of their own. The
 * add and delete-by-opportunity methods instead reuse the session of a transaction the DAO was
 * built on, and leave commit, rollback and closing to that transaction's owner. The two list
 * methods wrap a whole batch in one IFSTransaction, so a failing element undoes the whole batch.
 */
package gov.brivonia.apply.ifs.publish.dao.hibernate;

import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.dao.TSynopsisAttachmentDAO;
import gov.brivonia.apply.ifs.publish.dao.TransactableDAO;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsisAttachment;
import gov.brivonia.server.appsys.util.HibernateAppUtil;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

import org.apache.log4j.Logger;

public class HibernateTSynopsisAttachmentDAO extends TransactableDAO
        implements TSynopsisAttachmentDAO {
    /**
     * Cached Class object for the attachment entity, loaded by name on first use and then shared
     * by every instance; each method reads it through the same null-check-then-load expression.
     */
    static Class synopsisAttachmentClass;

    /**
     * Class-level logger; only the delete-by-opportunity path writes to it.
     */
    private static Logger _log = Logger.getLogger(HibernateTSynopsisAttachmentDAO.class);
    /**
     * The flag goes to TransactableDAO, and every method later passes it back through isFlag2006()
     * to choose which kind of session HibernateAppUtil returns.
     */
    public HibernateTSynopsisAttachmentDAO(boolean under2006Transactions) {
        super(under2006Transactions);
    }



    /** Creates new HibernateTSynopsisAttachmentDAO */
    public HibernateTSynopsisAttachmentDAO() {}

    /**
     * Binds the DAO to a caller-owned transaction, so the methods that test inTransaction() use
     * its session and never commit or close it themselves.
     */
    public HibernateTSynopsisAttachmentDAO(IFSTransaction aTrans) {
        super(aTrans);
    }

    /** Lookup a single TSynopsisAttachment instance
     * by a key called tSynAttId
     * @return <code>TSynopsisAttachment</code>
     * @param tSynAttId -- Synopsis Attachment Id
     **/
    public TSynopsisAttachment getTSynopsisAttachmentById(Long tSynAttId) throws
            DataAccessException {
        Session session = null;
        TSynopsisAttachment tTSynopsisAttachment = null;

        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            // Hibernate's get returns null when no row has this id, so callers receive null rather
            // than an exception for a missing attachment.
            tTSynopsisAttachment = (TSynopsisAttachment) session.get((
                            synopsisAttachmentClass == null
                            ? (synopsisAttachmentClass = loadClass("gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsisAttachment"))
                            : synopsisAttachmentClass), tSynAttId);
            session.flush();
        } catch (HibernateException headEx) {
            throw new DataAccessException("hibernate exception", headEx);
        } finally {
            // Runs on success and on failure alike, so the session opened above is always handed
            // back.
            HibernateAppUtil.closeSession(session);
        }
        return tTSynopsisAttachment;
    }

    /** Returns all TSynopsisAttachment instances associated with
    * the given <code>Long</code> OppId
    * @return <code>List</code> of TSynopsisAttachment objects
    */
    public List getSynopsisAttByOppId(Long oppId) throws DataAccessException {
        Session session = null;
        List synopsisAtt = null;
        String sql;

        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            sql = "from TSynopsisAttachment att where att.opportunity_id=?";
            Query query = session.createQuery(sql);
            // The id is bound as its decimal text, for example 42 becomes "42"; a null oppId
            // throws NullPointerException here, which is not wrapped, though the finally block
            // still closes the session.
            query.setString(0, oppId.toString());
            // An opportunity with no attachments yields an empty list.
            synopsisAtt = query.list();
        } catch (HibernateException ex) {
            throw new DataAccessException(
                    " While retrieving attachments for synopsis = " + oppId, ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return synopsisAtt;
    }

    /** Returns all TSynopsisAttachment instances
     * @return <code>List</code> of TSynopsisAttachment objects
     **/
    public List findAll() throws DataAccessException {
        Session session = null;
        List tSynopsisAttachmentList = null;

        try {
            session = HibernateAppUtil.getSession(isFlag2006());

            Criteria c = session.createCriteria((
                            synopsisAttachmentClass == null
                            ? (synopsisAttachmentClass = loadClass("gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsisAttachment"))
                            : synopsisAttachmentClass));
            // An unrestricted Criteria on the entity class loads every attachment row in the
            // table.
            tSynopsisAttachmentList = c.list();
            session.flush();
        } catch (HibernateException headEx) {
            throw new DataAccessException("hibernate exception", headEx);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
        return tSynopsisAttachmentList;
    }

    /** Finds TSynopsisAttachment instances matching the given example.
     * @param exampleTSynopsisAttachment the example to match
     **/
    public List findByExample(TSynopsisAttachment exampleTSynopsisAttachment) throws
            DataAccessException {
        Session session = null;
        List tSynopsisAttachmentExampleList = null;

        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            Criteria c = session.createCriteria((
                            synopsisAttachmentClass == null
                            ? (synopsisAttachmentClass = loadClass("gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsisAttachment"))
                            : synopsisAttachmentClass));
            // Example matching compares only the example's non-null simple properties, so an
            // example with every property null matches all rows.
            tSynopsisAttachmentExampleList = c.add(Example.create(
                    exampleTSynopsisAttachment)).list();
            session.flush();
        } catch (HibernateException headEx) {
            throw new DataAccessException("hibernate exception", headEx);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return tSynopsisAttachmentExampleList;
    }

    /**
     * @param tTSynopsisAttachment
     */
    public void updateSynopsisAtt(
            TSynopsisAttachment tTSynopsisAttachment) throws
            DataAccessException {
        Session session = null;
        Transaction tr = null;

        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            tr = session.beginTransaction();

            Long tSynAttId = tTSynopsisAttachment.getSynAttId();
            TSynopsisAttachment aTSynopsisAttachment = null;
            // Loads the stored row into this session first; saveOrUpdateCopy below then copies the
            // argument's state onto that persistent instance instead of attaching the argument
            // itself, which stays detached.
            aTSynopsisAttachment = (TSynopsisAttachment) session.get((
                            synopsisAttachmentClass == null
                            ? (synopsisAttachmentClass = loadClass("gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsisAttachment"))
                            : synopsisAttachmentClass), tSynAttId);
            session.saveOrUpdateCopy(tTSynopsisAttachment);

            session.flush();
            // The update is committed here only after the flush has pushed the SQL, and any
            // HibernateException before this point rolls it back.
            tr.commit();
        } catch (HibernateException headEx) {
            HibernateAppUtil.rollback(tr);
            throw new DataAccessException("hibernate exception", headEx);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
    }

    /**
     * @param attId
     */
    public void deleteSynopsisAtt(Long attId) throws DataAccessException {
        Session session = null;
        Transaction tr = null;

        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            tr = session.beginTransaction();

            // Hibernate loads every attachment matching the id and deletes each one; an id with no
            // row deletes nothing and raises no error.
            session.delete(
                    "from TSynopsisAttachment tsa where tsa.synAttId=?",
                    attId, Hibernate.LONG);
            session.flush();
            tr.commit();
        } catch (HibernateException headEx) {
            HibernateAppUtil.rollback(tr);
            throw new DataAccessException("hibernate exception", headEx);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
    }

    public void deleteSynopsisAttList(List atts) throws DataAccessException {
        Session session = null;

        // One transaction covers every delete in the list, so one failure rolls back the deletes
        // already issued.
        IFSTransaction transaction = new IFSTransaction();

        try {
            transaction.beginTransaction(isFlag2006());

            // Each element must be a Long id; any other type throws ClassCastException, which the
            // catch below turns into a rollback and a DataAccessException. An empty list commits
            // with nothing deleted.
            for (int i = 0; i < atts.size(); i++) {
                transaction.getSession().delete(
                        "from TSynopsisAttachment tsa where tsa.synAttId=?",
                        (Long) atts.get(i), Hibernate.LONG);
            }

            transaction.commit();
        } catch (Exception ex) {
            transaction.rollback();
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            try {
                if (!inTransaction()) {
                    HibernateAppUtil.closeSession(session);
                }
            } catch (Exception aex) {
            }
        }
    }

    /**
     * @param oppID
     */
    public void deleteSynopsisAttByOppId(Long oppID) throws
            DataAccessException {
        Session session = null;
        Transaction tr = null;

        try {
            // If we are in a transaction, we use the session associated with
            // the current transaction.  If not, we get a new session and
            // begin a transaction on it.
            if (inTransaction()) {
                session = getTransaction().getSession();
            } else {
                session = HibernateAppUtil.getSession(isFlag2006());
                tr = session.beginTransaction();
            }

            // Removes every attachment of the opportunity, however many there are.
            session.delete(
                    "from TSynopsisAttachment TSA where TSA.opportunity_id=?",
                    oppID, Hibernate.LONG);
            // Flushing here issues the DELETE statements now, so database errors surface inside
            // this try even when a caller's transaction will commit later.
            session.flush();

            // If we are in a transaction, we don't commit.  That is the job of who
            // ever started the transaction.
            if (!inTransaction()) {
                tr.commit();
            }
        } catch (HibernateException headEx) {
            if (!inTransaction()) {
                HibernateAppUtil.rollback(tr);
            }
            throw new DataAccessException(
                    "While deleting oppId="
                    + oppID, headEx);
        } catch (RuntimeException rex) {
            if (!inTransaction()) {
                HibernateAppUtil.rollback(tr);
            }
            // Runtime failures are logged with the opportunity id before being wrapped, so the
            // cause remains visible even if the caller discards the DataAccessException.
            _log.error(rex.getMessage()
                    + "While deleting oppId="
                    + oppID);
            throw new DataAccessException("hibernate exception", rex);
        } finally {
            try{
                if (!inTransaction()){
                    HibernateAppUtil.closeSession(session);
                }
            }catch (Exception ex){
            }
        }
    }

    /**
     * @param att
     */
    public void addSynopsisAtt(TSynopsisAttachment att) throws
            DataAccessException {
        Session session = null;
        Transaction tr = null;

        try {
            // If we are in a transaction, we use the session associated with
            // the current transaction.  If not, we get a new session and
            // begin a transaction on it.
            if (inTransaction()) {
                session = getTransaction().getSession();
            } else {
                session = HibernateAppUtil.getSession(isFlag2006());
                tr = session.beginTransaction();
            }

            // Hibernate inserts the object and assigns its identifier according to the entity
            // mapping.
            session.save(att);

            // The flush forces the INSERT now, so constraint violations are raised inside this
            // method, where the rollback logic sees them.
            session.flush();

            // If we are in a transaction, we don't commit.  That is the job of who
            // ever started the transaction.
            if (!inTransaction()) {
                tr.commit();
            }
        } catch (HibernateException headEx) {
            if (!inTransaction()) {
                HibernateAppUtil.rollback(tr);
            }
            throw new DataAccessException("hibernate exception", headEx);
        } catch (Exception ex) {
            if (!inTransaction()) {
                HibernateAppUtil.rollback(tr);
            }
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            try {
                if (!inTransaction()) {
                    HibernateAppUtil.closeSession(session);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Returns the highest attachment revision number of the given type
     * for the opportunity, or 0 if there is none.
     * @param oppId
     * @param synAttType
     * @throws DataAccessException
     */
    public Long getRevisionByType(Long oppId, String synAttType) throws
            DataAccessException {
        // Starts at 0 so the method returns 0, not null, when nothing matches.
        Long rev = new Long(0);
        Session session = null;
        String sql;

        try {
            session = HibernateAppUtil.getSession(isFlag2006());
            sql = "select max(tat.attRevisionNumber)"
                    + " from TSynopsisAttachment tat"
                    +
                    " where tat.opportunity_id=? and tat.attType=?";
            Query query = session.createQuery(sql);
            query.setString(0, oppId.toString());
            query.setString(1, synAttType);
            // With revisions 1, 2 and 3 of the given type stored for the opportunity the query
            // yields 3; with no matching rows max returns null, which the check below turns into
            // 0.
            rev = (Long) query.uniqueResult();
            if (rev == null) {
                rev = new Long(0);
            }
            session.flush();
        } catch (HibernateException headEx) {
            throw new DataAccessException("hibernate exception", headEx);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return rev;
    }

    /**
     *
     * @param atts
     * @throws DataAccessException
     */
    public void addSynopsisAttachments(List atts) throws DataAccessException {
        Session session = null;

        IFSTransaction transaction = new IFSTransaction();

        try {
            transaction.beginTransaction(isFlag2006());

            // This second DAO is built on the new transaction, so each addSynopsisAtt call takes
            // the shared session and leaves committing to this method; all inserts therefore
            // commit together at the end or roll back together.
            HibernateTSynopsisAttachmentDAO transactionDAO = new HibernateTSynopsisAttachmentDAO(transaction);
            for (int i = 0; i < atts.size(); i++) {
                TSynopsisAttachment theAtt = null;
                theAtt = (TSynopsisAttachment) atts.get(i);
                transactionDAO.addSynopsisAtt(theAtt);
            }

            transaction.commit();
        } catch (Exception ex) {
            transaction.rollback();
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            try {
                if (!inTransaction()) {
                    HibernateAppUtil.closeSession(session);
                }
            } catch (Exception aex) {
            }
        }
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an Error that none of the catch blocks
     * above intercept.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
