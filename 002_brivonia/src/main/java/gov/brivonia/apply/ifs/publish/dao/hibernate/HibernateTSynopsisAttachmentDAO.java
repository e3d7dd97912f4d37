/*
 * Stores, lists and deletes synopsis attachment rows for an opportunity through Hibernate. Most of
 * the methods always open and close a private session from HibernateAppUtil. addSynopsisAtt and
 * deleteSynopsisAttByOppId instead check inTransaction() first, reuse the shared session, and
 * leave commit and close to its owner. The two list methods wrap a new IFSTransaction around a
 * loop, commit once at the end and roll back on the first failure. getRevisionByType reports the
 * highest revision stored for an opportunity and attachment type.
 */
package gov.brivonia.apply.ifs.publish.dao.hibernate;

import gov.brivonia.apply.ifs.db.IFSTransaction;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.dao.TSynopsisAttachmentDAO;
import gov.brivonia.apply.ifs.publish.dao.TransactableDAO;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsisAttachment;
import gov.brivonia.server.appsys.util.HibernateAppUtil;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Example;

public class HibernateTSynopsisAttachmentDAO
    extends TransactableDAO
    implements TSynopsisAttachmentDAO {

    private static Logger log =
        Logger.getLogger(HibernateTSynopsisAttachmentDAO.class);

    public HibernateTSynopsisAttachmentDAO() {
    }

    /**
     * Binds this DAO to a transaction. Only the methods that check inTransaction use its session;
     * the rest still open their own.
     */
    public HibernateTSynopsisAttachmentDAO(IFSTransaction transaction) {
      super(transaction);
    }

    /**
     * Get a TSynopsisAttachment by primary key.
     * @param tSynAttId TSynAttId of the TSynopsisAttachment
     * @return TSynopsisAttachment corresponding to tSynAttId
     */
    public TSynopsisAttachment getTSynopsisAttachmentById(Long tSynAttId)
        throws DataAccessException {
        Session session = null;
        TSynopsisAttachment tTSynopsisAttachment = null;

        try {
            // Always opens a private session, even when this DAO holds a transaction, and closes
            // it in finally.
            session = HibernateAppUtil.getSession();
            tTSynopsisAttachment =
                (TSynopsisAttachment)session.get(TSynopsisAttachment.class,
                                                 tSynAttId);
            session.flush();
        } catch (HibernateException ex) {
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return tTSynopsisAttachment;
    }


    /**
         * Get a List of Synopsis Attachments searching by OpportunityId.
         * @param opportunityId OpportunityId of the synopsis.
         * @return a list of attachments corresponding to opportunityId
         */
        public List getSynopsisAttByOppId(Long opportunityId)
            throws DataAccessException {
            Session session = null;
            List attachments = null;
            try {
                session = HibernateAppUtil.getSession();
                Query sqlQuery = session.createQuery("from TSynopsisAttachment att where att.opportunity_id=?");
                // The id is bound as a string to the positional parameter. A null opportunityId
                // fails at toString with NullPointerException, which is not a HibernateException
                // and so leaves the method unwrapped.
                sqlQuery.setString(0, opportunityId.toString());
                // Query.list gives an empty list, not null, when the opportunity has no
                // attachments.
                attachments = sqlQuery.list();
            } catch (HibernateException ex) {
                throw new DataAccessException(" While retrieving attachments for synopsis = " + opportunityId, ex);
                
            } finally {
                HibernateAppUtil.closeSession(session);
            }
            return attachments;
        }

    /**
     * Lists every attachment row through an unrestricted Criteria, using a private session that is
     * closed afterwards.
     */
    public List findAll() throws DataAccessException {
        Session session = null;
        List synopsisAttachments = null;

        try {
            session = HibernateAppUtil.getSession();

            synopsisAttachments =
                session.createCriteria(TSynopsisAttachment.class).list();

            session.flush();
        } catch (HibernateException ex) {
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return synopsisAttachments;
    }

    /**
     * Get a list of TSynopsisAttachment searching by
     * by example.
     *
     * @param exampleTSynopsisAttachment Object used in the search.
     *
     * @return a list of tSynopsisAttachment that match.
     */
    public List findByExample(TSynopsisAttachment exampleTSynopsisAttachment)
        throws DataAccessException {
        Session session = null;
        List synopsisAttachments = null;

        try {
            session = HibernateAppUtil.getSession();
            Criteria crit = session.createCriteria(TSynopsisAttachment.class);
            // Only the non-null simple properties of the example become conditions, so a blank
            // example returns every attachment.
            synopsisAttachments =
                    crit.add(Example.create(exampleTSynopsisAttachment)).list();
            session.flush();
        } catch (HibernateException ex) {
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }

        return synopsisAttachments;
    }




    /**
     * Works in its own session and transaction regardless of any transaction this DAO holds, and
     * rolls back on a HibernateException.
     */
    public void updateSynopsisAtt(TSynopsisAttachment tTSynopsisAttachment) throws DataAccessException {
        Session session = null;
        Transaction transaction = null;

        try {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();
            Long synAttId = tTSynopsisAttachment.getSynAttId();
            TSynopsisAttachment aTSynopsisAttachment = null;
            aTSynopsisAttachment = (TSynopsisAttachment)session.get(TSynopsisAttachment.class, synAttId);
            // the loaded attachment is not modified here
            session.flush();
            transaction.commit();
        } catch (HibernateException ex) {
            HibernateAppUtil.rollback(transaction);
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
    }

    /**
     * Runs a bulk HQL delete directly against the table, without loading the entity. An unknown id
     * affects 0 rows and raises no error, and the count is only logged.
     */
    public void deleteSynopsisAtt(Long attId) throws DataAccessException {
        Session session = null;
        Transaction transaction = null;

        try {
            session = HibernateAppUtil.getSession();
            transaction = session.beginTransaction();
            String hql = "delete from TSynopsisAttachment tsa where tsa.synAttId =:id";
            Query query  =  session.createQuery(hql);
            query.setLong("id", attId.longValue());
            int rowCount = query.executeUpdate();
            log.debug("Rows affected="+rowCount);
            session.flush();
            transaction.commit();
        } catch (HibernateException ex) {
            HibernateAppUtil.rollback(transaction);
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
    }
    
    /**
     * Deletes each id with its own bulk statement inside one new IFSTransaction, so the deletes
     * commit together, or the first failure rolls back those already run. For example, ids [5, 9]
     * issue two deletes and a single commit.
     */
    public void deleteSynopsisAttList(List attachmentIds) throws DataAccessException {
        Session session = null;
        // The IFSTransaction is created fresh for each call and does not depend on any transaction
        // this DAO was built with.
        IFSTransaction ifstransaction = new IFSTransaction();
        try {
            ifstransaction.beginTransaction();
            for (int i=0; i< attachmentIds.size();i++)
            {
                Query query = ifstransaction.getSession().createQuery(
                    "delete from TSynopsisAttachment tsa where tsa.synAttId =:id");
                // Each list element must be a Long. Any other type throws ClassCastException,
                // which the catch turns into a rollback and a DataAccessException.
                query.setLong("id", ((Long)attachmentIds.get(i)).longValue());
                int rowCount = query.executeUpdate();
                log.debug("Rows affected="+rowCount);
            }
            ifstransaction.commit();
        } catch (Exception  ex) {
            ifstransaction.rollback();
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            try {
                if (!inTransaction()) {
                    HibernateAppUtil.closeSession(session);
                }
            } catch (Exception ignore) {
                // swallow, nothing left to do
            }
        }
    }
    
    
    
    /**
     * Deletes all attachments of the given opportunity.
     * @param oppID id of the opportunity
     * @throws DataAccessException
     */
    public void deleteSynopsisAttByOppId(Long oppID) throws DataAccessException {
        // Removes every attachment of the opportunity with one bulk delete. Inside a shared
        // transaction, the delete becomes permanent only when the owner commits.
        Session session = null;
        Transaction transaction = null;
    
        try {
            if (inTransaction()) {
                session = getTransaction().getSession();
            } else {
                session = HibernateAppUtil.getSession();
                transaction = session.beginTransaction();
            }
            String hql = "delete from TSynopsisAttachment TSA where TSA.opportunity_id =:id";
            Query query  =  session.createQuery(hql);
            query.setLong("id", oppID.longValue());
    
           // executeUpdate returns how many rows were removed. Zero is normal for an opportunity
           // with no attachments and is only logged.
           int rowCount = query.executeUpdate();
           log.debug("Rows affected="+rowCount);
            session.flush();
            if (!inTransaction())
               transaction.commit();
    
        } catch (HibernateException ex) {
            if (!inTransaction()) {
                HibernateAppUtil.rollback(transaction);
            }
            throw new DataAccessException("While deleting oppId=" + oppID, ex);
        } catch (RuntimeException ex) {
            if (!inTransaction()) {
                HibernateAppUtil.rollback(transaction);
            }
            log.error(ex.getMessage() + "While deleting oppId=" +oppID);
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            try {
                if (!inTransaction()) {
                    HibernateAppUtil.closeSession(session);
                }
            } catch (Exception ignore) {
                // swallow, nothing left to do
            }
        }
    }
    

    /**
     * Add a tSynopsisAttachment to the database
     * @param synopsisAttachment the attachment to save.
     */
    public void addSynopsisAtt(TSynopsisAttachment synopsisAttachment)
        throws DataAccessException {
        Session session = null;
        Transaction transaction = null;

        try {
            // Reusing the shared session is what lets addSynopsisAttachments insert a whole batch
            // through this method under one transaction.
            if (inTransaction()) {
                session = getTransaction().getSession();
            } else {
                session = HibernateAppUtil.getSession();
                transaction = session.beginTransaction();
            }
            
            session.save(synopsisAttachment);
            // Flushing inside the try makes insert errors appear here, before the commit, where
            // the catch blocks can roll back the private transaction.
            session.flush();
            if(!inTransaction()){
                transaction.commit();
            }
        } catch (HibernateException ex) {
            if(!inTransaction()){
                HibernateAppUtil.rollback(transaction);
            }
            throw new DataAccessException("hibernate exception", ex);
        } catch (Exception ex) {
            if(!inTransaction()){
                HibernateAppUtil.rollback(transaction);
            }
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            try {
                if (!inTransaction()) {
                    HibernateAppUtil.closeSession(session);
                }
            } catch (Exception ignore) {
                // swallow, nothing left to do
            }
        }
    }

    /**
     * max() gives null when the opportunity has no attachment of that type, and that null is
     * mapped to 0, so callers always get a number. For example, stored revisions 1, 2 and 4 give
     * 4; none give 0.
     */
    public Long getRevisionByType(Long oppId,String docType) throws DataAccessException {
        Long latestRev = new Long(0);
        Session session = null;
        try {
            session = HibernateAppUtil.getSession();
            String query = "select max(tat.attRevisionNumber) from TSynopsisAttachment tat where tat.opportunity_id=? and tat.attType=?";
            Query sqlQuery = session.createQuery(query);
            sqlQuery.setString(0,oppId.toString());
            sqlQuery.setString(1,docType);
            latestRev = (Long)sqlQuery.uniqueResult();
            if(latestRev == null){
                latestRev = new Long(0);
            }
            session.flush();
        } catch (HibernateException ex) {
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            HibernateAppUtil.closeSession(session);
        }
        
        return latestRev;
    }


    /**
     * Saves the attachments under one new IFSTransaction. A second DAO bound to it runs
     * addSynopsisAtt for each item, and that method then skips its own commit and close. A single
     * commit follows the loop. A failing save is rethrown without rollback inside addSynopsisAtt,
     * reaches the catch here, and the whole batch is rolled back.
     */
    public void addSynopsisAttachments(List attachments) throws DataAccessException {
        Session session = null;
        IFSTransaction ifstransaction = new IFSTransaction();
        try {
            ifstransaction.beginTransaction();
            HibernateTSynopsisAttachmentDAO transactionDAO = new HibernateTSynopsisAttachmentDAO(ifstransaction);
            for (int i=0; i< attachments.size();i++)
            {
                // Each item must be a TSynopsisAttachment. Anything else fails the cast and rolls
                // back the saves already made in the batch.
                TSynopsisAttachment theAtt = (TSynopsisAttachment)attachments.get(i);
                transactionDAO.addSynopsisAtt(theAtt);
            }
            ifstransaction.commit();
        } catch (Exception  ex) {
            ifstransaction.rollback();
            throw new DataAccessException("hibernate exception", ex);
        } finally {
            try {
                if (!inTransaction()) {
                    HibernateAppUtil.closeSession(session);
                }
            } catch (Exception ignore) {
                // swallow, nothing left to do
            }
        }

    }


}
