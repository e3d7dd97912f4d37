/*
 * Stores, finds and deletes TTemplateForm rows through Hibernate, each identified by a composite
 * TTemplateFormPK that includes a templateID. Every method opens a session with
 * HibernateAppUtil.getSession(flag2006) and closes it in finally. Writes run in a transaction that
 * is flushed before commit and rolled back on a HibernateException, and each such exception is
 * rethrown as InfrastructureException. Besides the single-row operations, deleteByTemplateID
 * removes every form of one template in a single transaction.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TTemplateFormDAO;
import gov.brivonia.server.valueObject.template.TTemplateForm;
import gov.brivonia.server.valueObject.template.TTemplateFormPK;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

import org.apache.log4j.Logger;

/**
 * This class implements TTemplateFormDAO interface and it connects to database
 * using hibernate package.
 * 
 */
public class HibernateTTemplateFormDAO implements TTemplateFormDAO {

	private Logger _log = Logger.getLogger(HibernateTTemplateFormDAO.class);

    /**
     * Every method passes this to HibernateAppUtil.getSession; it stays false unless the
     * constructor or setFlag2006 sets it.
     */
    private boolean flag2006;
    
    /**
     * @param flag2006 to denote if this is for 2006 or not
     */
    public HibernateTTemplateFormDAO(boolean flag2006) {
        this.flag2006 = flag2006;
    }

    /**
     * @return boolean to denote if this is for 2006
     */
    public boolean isFlag2006() {
        return flag2006;
    }

    /**
     * @param flag2006 to denote if this is for 2006 or not
     */
    public void setFlag2006(boolean flag2006) {
        this.flag2006 = flag2006;
    }
    
    /**
     * Default constructor
     */
    public HibernateTTemplateFormDAO() {
    }

    /**
     * @see gov.brivonia.server.dao.application.TTemplateFormDAO#getTTemplateFormById(gov.brivonia.server.valueObject.template.TTemplateFormPK,
     *      boolean)
     */
    public TTemplateForm getTTemplateFormById(TTemplateFormPK tTemplateFormPK, boolean lock) throws InfrastructureException {

        Session session = null;
        TTemplateForm tTemplateForm = null;

        try {
            session = HibernateAppUtil.getSession(this.isFlag2006());
            if (lock) {
                // The composite key object is the identifier, so its key fields must all be filled
                // for get to find the row; lock adds LockMode.UPGRADE, a row-locking read where
                // the dialect supports it.
                tTemplateForm = (TTemplateForm) session.get(TTemplateForm.class, tTemplateFormPK, LockMode.UPGRADE);
            }
            else {
                tTemplateForm = (TTemplateForm) session.get(TTemplateForm.class, tTemplateFormPK);
            }
            session.flush();
        }
        catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        }
        finally {
            HibernateAppUtil.closeSession(session);
        }
        // Null when no form matches the composite key, because Session.get does not throw for a
        // missing row.
        return tTemplateForm;
    }

    /**
     * @see gov.brivonia.server.dao.application.TTemplateFormDAO#findAll()
     */
    public List findAll() throws InfrastructureException {
        Session session = null;
        List tTemplateForm;

        try {
            session = HibernateAppUtil.getSession(this.isFlag2006());
            // Returns every TTemplateForm row, unsorted; to get one template's forms, use
            // findByExample or a key-based lookup instead.
            tTemplateForm = session.createCriteria(TTemplateForm.class).list();

            session.flush();
        }
        catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        }
        finally {
            HibernateAppUtil.closeSession(session);
        }
        return tTemplateForm;
    }

    /**
     * @see gov.brivonia.server.dao.application.TTemplateFormDAO#findByExample(gov.brivonia.server.valueObject.template.TTemplateForm)
     */
    public List findByExample(TTemplateForm exampleTTemplateForm) throws InfrastructureException {
        Session session = null;
        List tTemplateForm;
        try {
            session = HibernateAppUtil.getSession(this.isFlag2006());
            Criteria crit = session.createCriteria(TTemplateForm.class);
            // Example builds conditions only from non-null properties of the example; an example
            // with all properties null matches every row.
            tTemplateForm = crit.add(Example.create(exampleTTemplateForm)).list();
            session.flush();
        }
        catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        }
        finally {
            HibernateAppUtil.closeSession(session);
        }
        return tTemplateForm;
    }

    /**
     * @see gov.brivonia.server.dao.application.TTemplateFormDAO#makePersistent(TTemplateForm)
     */
    public void makePersistent(TTemplateForm tTemplateForm) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;

        try {
            session = HibernateAppUtil.getSession(this.isFlag2006());
            transaction = session.beginTransaction();

            // The row stored under the same composite key is loaded first, and saveOrUpdate
            // receives it (null if none exists) along with the caller's object.
            TTemplateFormPK tTemplateFormPK = tTemplateForm.getTemplateFormPK();
            TTemplateForm aTemplateForm = (TTemplateForm) session.get(TTemplateForm.class, tTemplateFormPK);
            HibernateAppUtil.saveOrUpdate(aTemplateForm, tTemplateForm, session);
            session.flush();
            transaction.commit();
        }
        catch (HibernateException ex) {
            HibernateAppUtil.rollback(transaction);
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        }
        finally {
            HibernateAppUtil.closeSession(session);
        }
    }

    /**
     * @see gov.brivonia.server.dao.application.TTemplateFormDAO#makeTransient(gov.brivonia.server.valueObject.template.TTemplateForm)
     */
    public void makeTransient(TTemplateForm tTemplateForm) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;

        try {
            session = HibernateAppUtil.getSession(this.isFlag2006());
            transaction = session.beginTransaction();
            // The row is deleted by the composite key of the given object, inside the transaction
            // committed below.
            session.delete(tTemplateForm);
            session.flush();
            transaction.commit();
        }
        catch (HibernateException ex) {
            HibernateAppUtil.rollback(transaction);
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        }
        finally {
            HibernateAppUtil.closeSession(session);
        }
    }

    /**
     * @see gov.brivonia.server.dao.application.TTemplateFormDAO#deleteByTemplateID(java.lang.Long)
     */
    public void deleteByTemplateID(Long templateID) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;

        try {
            session = HibernateAppUtil.getSession(this.isFlag2006());
            transaction = session.beginTransaction();
            
            // This query form of Session.delete loads each form whose key has this templateID,
            // with the value bound as Hibernate.LONG, and deletes each one. When nothing matches,
            // nothing is deleted and no error is raised. The returned count is not used.
            session.delete("from TTemplateForm tf where tf.templateFormPK.templateID=?", templateID, Hibernate.LONG);
            session.flush();
            transaction.commit();
        }
        catch (HibernateException ex) {
            HibernateAppUtil.rollback(transaction);
            _log.error("Hibernate exception:", ex);
            // A failure is rolled back and logged, and then, as in the other methods here, an
            // InfrastructureException reaches the caller.
            throw new InfrastructureException(ex);
        }
        finally {
            HibernateAppUtil.closeSession(session);
        }
    }
}
