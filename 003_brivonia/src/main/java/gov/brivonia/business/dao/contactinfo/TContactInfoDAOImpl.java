/*
 * Hibernate-backed implementation of TContactInfoDAO. Each method delegates to the
 * HibernateTemplate that Spring's HibernateDaoSupport provides, so a SessionFactory or template
 * must be injected before use. Save, delete, get and find log any RuntimeException as an error and
 * then rethrow that same exception, so callers still see the original failure.
 */
package gov.brivonia.business.dao.contactinfo;

import gov.brivonia.business.vo.contactinfo.TContactInfo;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class TContactInfoDAOImpl extends HibernateDaoSupport implements TContactInfoDAO {
    private static Logger logger = Logger.getLogger(TContactInfoDAOImpl.class);

    /**
     * Property name that findByProcessId passes to findByProperty; it must match the mapped
     * TContactInfo property.
     */
    public static final String PROCESSID = "processId";
    /**
     * Empty override of the HibernateDaoSupport hook that Spring calls after its properties are
     * set, so no extra setup runs.
     */
    protected void initDao() {
    }

    public void saveTContactInfo(TContactInfo transientInstance) {
        logger.debug("saving TContactInfo instance");
        try {
            // Delegates the save to the HibernateTemplate, which runs it in a Hibernate session.
            getHibernateTemplate().save(transientInstance);
            logger.debug("save successful");
        } catch (RuntimeException re) {
            logger.error("save failed", re);
            throw re;
        }
    }

    public void deleteTContactInfo(TContactInfo persistentInstance) {
        logger.debug("deleting TContactInfo instance");
        try {
            getHibernateTemplate().delete(persistentInstance);
            logger.debug("delete successful");
        } catch (RuntimeException re) {
            logger.error("delete failed", re);
            throw re;
        }
    }

    public TContactInfo getTContactInfo(String id) {
        logger.debug("getting TContactInfo instance with id: " + id);
        try {
            // Looks the entity up by its fully qualified class name and primary key; Hibernate's
            // get returns null rather than throwing when no row has this id.
            TContactInfo instance = (TContactInfo) getHibernateTemplate().get("gov.brivonia.business.vo.contactinfo.TContactInfo",
                    id);
            return instance;
        } catch (RuntimeException re) {
            logger.error("get failed", re);
            throw re;
        }
    }


    public List findByProperty(String propertyName, Object value) {
        logger.debug("finding TContactInfo instance with property: " + propertyName
                + ", value: " + value);
        try {
            // The property name is spliced into the HQL text, so it must name a mapped property or
            // the query fails. Only the value is bound to the positional parameter. For example,
            // "processId" and 7 give "from TContactInfo as model where model.processId= ?" with 7
            // bound.
            String queryString = "from TContactInfo as model where model." + propertyName
                    + "= ?";
            return getHibernateTemplate().find(queryString, value);
        } catch (RuntimeException re) {
            logger.error("find by property name failed", re);
            throw re;
        }
    }
    

    public List findByProcessId(Object value) {
        // A convenience wrapper that returns the same list as findByProperty("processId", value).
        return findByProperty(PROCESSID, value);
    }
}
