/*
 * Stores and queries TTemplate rows through Hibernate, opening a session for each call with
 * HibernateAppUtil.getSession(flag2006) and closing it in finally. Lookups by ID, example, name
 * and owning agency run without a transaction. add, update, makePersistent and makeTransient each
 * wrap their work in one transaction that is flushed, committed, and rolled back on failure. The
 * name and agency searches build their ORDER BY clause from caller text, so both pass sortBy and
 * orderBy through isSafeOrder before the HQL is assembled. add and update catch any Exception and
 * put the template ID in the message, while the other methods wrap only HibernateException.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.TTemplateDAO;
import gov.brivonia.server.valueObject.template.TTemplate;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;
import net.sf.hibernate.expression.Order;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * This class implements TTemplateDAO interface and it connects to database
 * using hibernate package.
 * 
 */
public class HibernateTTemplateDAO implements TTemplateDAO {

	private Logger _log = Logger.getLogger(HibernateTTemplateDAO.class);

    /**
     * Passed to HibernateAppUtil.getSession on every call; it is false after the no-argument
     * constructor until setFlag2006 changes it.
     */
    private boolean flag2006;
    
    /**
     * @param flag2006 to denote if this is for 2006 or not
     */
    public HibernateTTemplateDAO(boolean flag2006) {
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
    public HibernateTTemplateDAO() {
    }

    /**
     * @see gov.brivonia.server.dao.application.TTemplateDAO#getTTemplateById(Long, boolean)
     */
    public TTemplate getTTemplateById(Long tTemplateID, boolean lock) throws InfrastructureException {

        Session session = null;
        TTemplate tTemplate = null;

        try {
            session = HibernateAppUtil.getSession(this.isFlag2006());

            if (lock) {
                // With lock set, the row is read under LockMode.UPGRADE, which is a row-locking
                // select where the dialect supports one.
                tTemplate = (TTemplate) session.get(TTemplate.class, tTemplateID, LockMode.UPGRADE);
            }
            else {
                tTemplate = (TTemplate) session.get(TTemplate.class, tTemplateID);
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
        // Null when no template has this ID, because Session.get returns null for a missing row.
        return tTemplate;
    }

    /**
     * @see gov.brivonia.server.dao.application.TTemplateDAO#findAll()
     */
    public List findAll() throws InfrastructureException {
        Session session = null;
        List templates;

        try {
            session = HibernateAppUtil.getSession(this.isFlag2006());

            // Unlike the other finders, this one sorts ascending by owningAgency, so templates of
            // one agency come back together.
            templates = session.createCriteria(TTemplate.class).addOrder(Order.asc("owningAgency")).list();

            session.flush();
        }
        catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        }
        finally {
            HibernateAppUtil.closeSession(session);
        }
        return templates;
    }

    /**
     * @see gov.brivonia.server.dao.application.TTemplateDAO#findByExample(gov.brivonia.server.valueObject.template.TTemplate)
     */
    public List findByExample(TTemplate exampleTTemplate) throws InfrastructureException {
        Session session = null;
        List templates;
        try {
            session = HibernateAppUtil.getSession(this.isFlag2006());
            Criteria crit = session.createCriteria(TTemplate.class);
            // Only the example's non-null properties become conditions, so an example with just
            // owningAgency set returns that agency's templates.
            templates = crit.add(Example.create(exampleTTemplate)).list();
            session.flush();
        }
        catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        }
        finally {
            HibernateAppUtil.closeSession(session);
        }
        return templates;
    }

    /**
     * @see gov.brivonia.server.dao.application.TTemplateDAO#findByTemplateName(java.lang.String,
     *      java.lang.String, java.lang.String)
     */
    public List findByTemplateName(String templateName, String sortBy, String orderBy)
            throws InfrastructureException {
        Session session = null;
        List templates;

        try {
            session = HibernateAppUtil.getSession(this.isFlag2006());

            // The check runs after the session opens, so a rejected order is still caught, logged
            // and returned as InfrastructureException, and finally still closes the session.
            if (!isSafeOrder(sortBy, orderBy)) {
                throw new HibernateException("invalid sort order");
            }
            // Only templateName is bound as a parameter; sortBy and orderBy are appended as text,
            // so 'templateName' and 'desc' give '... order by t.templateName desc'. The column is
            // lowercased but the argument is not, so a case-insensitive partial match needs a
            // lowercase pattern with wildcards such as '%grant%'.
            Query sqlQuery = session.createQuery(new StringBuffer().append("from TTemplate t where lower(t.templateName) like ? order by t.").append(sortBy)
                    .append(" ").append(orderBy).toString());
            sqlQuery.setString(0, templateName);

            templates = sqlQuery.list();
            session.flush();
        }
        catch (HibernateException ex) {
        	_log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        }
        finally {
            HibernateAppUtil.closeSession(session);
        }
        return templates;
    }

    /**
     * @see gov.brivonia.server.dao.application.TTemplateDAO#findByOwningAgency(java.lang.String,
     *      java.lang.String, java.lang.String)
     */
    public List findByOwningAgency(String owningAgency, String sortBy, String orderBy)
            throws InfrastructureException {
        Session session = null;
        List templates;

        try {
            session = HibernateAppUtil.getSession(this.isFlag2006());

            if (!isSafeOrder(sortBy, orderBy)) {
                throw new HibernateException("invalid sort order");
            }
            // Matches owningAgency exactly and orders the result the same way; an empty orderBy
            // leaves the default SQL direction, which is ascending.
            Query sqlQuery = session.createQuery(new StringBuffer().append("from TTemplate t  where t.owningAgency = ? order by t.").append(sortBy).append(
            				" ").append(orderBy).toString());
            sqlQuery.setString(0, owningAgency);

            templates = sqlQuery.list();
            session.flush();
        }
        catch (HibernateException ex) {
        	_log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        }
        finally {
            HibernateAppUtil.closeSession(session);
        }
        return templates;
    }

    /**
     * sortBy and orderBy go into the query text, so only a plain property
     * name and asc/desc are let through.
     */
    private static boolean isSafeOrder(String sortBy, String orderBy) {
        // Traced: sortBy 'owningAgency' with orderBy 'ASC' passes, and so does 'owner.name' with
        // an empty orderBy, since dots are allowed after the first character. Values such as
        // '1name', 'name desc' or a null in either argument fail, and 'descending' fails because
        // orderBy must be empty or exactly asc or desc, ignoring case.
        return sortBy != null && sortBy.matches("[A-Za-z_][A-Za-z0-9_.]*")
                && orderBy != null
                && (orderBy.length() == 0 || orderBy.equalsIgnoreCase("asc") || orderBy.equalsIgnoreCase("desc"));
    }

    /**
     * @see gov.brivonia.server.dao.application.TTemplateDAO#add(gov.brivonia.server.valueObject.template.TTemplate)
     */
    public void add(TTemplate tTemplate) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;

        try {
            session = HibernateAppUtil.getSession(this.isFlag2006());
            transaction = session.beginTransaction();

            // Session.save makes the new object persistent with an identifier taken from its
            // mapping; the insert reaches the database at the flush below.
            session.save(tTemplate);

            session.flush();
            transaction.commit();
        }
        catch (Exception ex) {
            HibernateAppUtil.rollback(transaction);
            _log.error("Hibernate exception:", ex);
            // Any Exception is caught here, not just HibernateException, and the message carries
            // the ID, for example 'fail to add template with templateid=42'.
            throw new InfrastructureException(new StringBuffer().append("fail to add template with templateid=").append(tTemplate.getTemplateID()).toString(),
                    ex);
        }
        finally {
            HibernateAppUtil.closeSession(session);
        }
    }

    /**
     * @see gov.brivonia.server.dao.application.TTemplateDAO#update(gov.brivonia.server.valueObject.template.TTemplate)
     */
    public void update(TTemplate tTemplate) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;

        try {
            session = HibernateAppUtil.getSession(this.isFlag2006());
            transaction = session.beginTransaction();

            // The stored row is loaded by ID so that the persistent instance, not the caller's
            // object, is the one updated.
            Long templateId = tTemplate.getTemplateID();
            TTemplate aTemplate = null;
            if (templateId != null) {
                aTemplate = (TTemplate) session.get(TTemplate.class, templateId);
            }

            // PropertyUtils.copyProperties takes the destination first, copying every readable
            // property of tTemplate onto the loaded row. With a null ID nothing was loaded and
            // this copy throws, and the catch reports that like any other failure.
            PropertyUtils.copyProperties(aTemplate, tTemplate);
            session.update(aTemplate);
            session.flush();
            transaction.commit();
        }
        catch (Exception ex) {
            HibernateAppUtil.rollback(transaction);
            _log.error("Hibernate exception:", ex);
            // As in add, the broad catch also covers reflection errors from the property copy, and
            // the message names the template ID.
            throw new InfrastructureException(new StringBuffer().append("fail to update template with templateid=")
                    .append(tTemplate.getTemplateID()).toString(), ex);
        }
        finally {
            HibernateAppUtil.closeSession(session);
        }
    }

    /**
     * @see gov.brivonia.server.dao.application.TTemplateDAO#makePersistent(TTemplate)
     */
    public void makePersistent(TTemplate tTemplate) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;

        try {
            session = HibernateAppUtil.getSession(this.isFlag2006());
            transaction = session.beginTransaction();

            Long templateId = tTemplate.getTemplateID();
            TTemplate aTemplate = null;
            // Without this guard a template with no ID would be passed to Session.get; instead
            // saveOrUpdate receives null as the stored row.
            if (templateId != null) {
                aTemplate = (TTemplate) session.get(TTemplate.class, templateId);
            }
            
            // HibernateAppUtil.saveOrUpdate receives the loaded row, or null, together with the
            // caller's object, inside the transaction that is committed below.
            HibernateAppUtil.saveOrUpdate(aTemplate, tTemplate, session);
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
     * @see gov.brivonia.server.dao.application.TTemplateDAO#makeTransient(gov.brivonia.server.valueObject.template.TTemplate)
     */
    public void makeTransient(TTemplate tTemplate) throws InfrastructureException {
        Session session = null;
        Transaction transaction = null;

        try {
            session = HibernateAppUtil.getSession(this.isFlag2006());
            transaction = session.beginTransaction();
            // The row is deleted by the identifier of the given object, and the deletion is
            // committed only if the flush succeeds.
            session.delete(tTemplate);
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
     * @see gov.brivonia.server.dao.application.TTemplateDAO#isTemplateExisted(java.lang.String)
     */
    public boolean isTemplateExisted(String templateName) throws InfrastructureException {
        Session session = null;
        boolean existed = false;

        try {
            session = HibernateAppUtil.getSession(this.isFlag2006());
            // Looks for a template whose name equals the argument exactly, which differs from
            // findByTemplateName's lowercased like match.
            Query sqlQuery = session.createQuery("from TTemplate t where t.templateName=?");

            sqlQuery.setString(0, templateName);

            // uniqueResult gives null for no match and throws a HibernateException if two
            // templates share the name, which the caller then receives as InfrastructureException.
            TTemplate tTemplate= (TTemplate) sqlQuery.uniqueResult();
            
            if (tTemplate != null) {
                existed = true;
            }
        }
        catch (HibernateException ex) {
            _log.error("Hibernate exception:", ex);
            throw new InfrastructureException(ex);
        }
        finally {
            HibernateAppUtil.closeSession(session);
        }
        
        return existed;
    }
}
