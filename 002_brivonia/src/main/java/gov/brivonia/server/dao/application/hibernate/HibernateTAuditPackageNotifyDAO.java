/*
 * Saves a TAuditPackageNotify record in its own Hibernate session and transaction, passing no
 * previously loaded instance to HibernateAppUtil.saveOrUpdate. A HibernateException rolls the
 * transaction back and is rethrown as InfrastructureException, and the session is closed in every
 * case.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TAuditPackageNotifyDAO;
import gov.brivonia.server.valueObject.opportunity.TAuditPackageNotify;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * This class technology specific implementation of the TAuditPackageNotifyDAO
 * using Hibernate.
 * 
 */
public class HibernateTAuditPackageNotifyDAO implements TAuditPackageNotifyDAO {

    /**
     * Class-level logger used only to record the Hibernate failure before it is wrapped.
     */
    private static final Logger log = Logger
            .getLogger(HibernateTAuditPackageNotifyDAO.class.getName());

    /**
     * @see gov.brivonia.server.dao.application.TAuditPackageNotifyDAO#makePersistent(gov.brivonia.server.valueObject.opportunity.TAuditPackageNotify)
     */
    public void makePersistent(TAuditPackageNotify auditPkgNotify)
            throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;
        try {
            session = HibernateAppUtil.getSession();
            // The save and flush happen inside this transaction, so a failure that is rolled back
            // leaves nothing committed.
            transaction = session.beginTransaction();
            auditPkgNotify.getAuditPkgNotifyID();
            // no existing instance is loaded before saving
            TAuditPackageNotify aAuditPkgNotify = null;

            HibernateAppUtil.saveOrUpdate(aAuditPkgNotify, auditPkgNotify, session);
            session.flush();
            transaction.commit();
        } catch (HibernateException ex) {
            HibernateAppUtil.rollback(transaction);
            log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        } finally {
            // Closes the session on both the success and the failure path.
            HibernateAppUtil.closeSession(session);
        }
    }
}
