/*
 * Saves, deletes and looks up TContactInfo records through the HibernateTemplate supplied by
 * HibernateDaoSupport, so a SessionFactory or HibernateTemplate must be set on the object before
 * any method runs. Each method logs at debug level and makes one template call. On a
 * RuntimeException it logs the error and rethrows the same exception unchanged, so callers see
 * exactly what Hibernate threw. findByProcessId adds no logic of its own and runs through
 * findByProperty with the processId property name.
 */
package gov.brivonia.business.dao.contactinfo;

import gov.brivonia.business.vo.contactinfo.TContactInfo;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Class to access Hibernate for the TContactInfo object
 * 
 *  
 */
public class TContactInfoDAO extends HibernateDaoSupport {
    private static Logger logger =
        Logger.getLogger(TContactInfoDAO.class);

    public static final String PROCESSID = "processId";

    protected void initDao() {
        // Not implemented
    }

    public void saveTContactInfo(TContactInfo transientInstance) {
        logger.debug("saving TContactInfo instance");
        try {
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
            // get returns null when no row has this id instead of throwing, and the entity is
            // named by its full class name rather than by the Class object.
            TContactInfo instance = (TContactInfo) getHibernateTemplate().get(
                "gov.brivonia.business.vo.contactinfo.TContactInfo", id);
            return instance;
        } catch (RuntimeException re) {
            logger.error("get failed", re);
            throw re;
        }
    }

    public List<TContactInfo> findByProperty(String propertyName, Object value) {
        logger.debug("finding TContactInfo instance with property: "
            + propertyName + ", value: " + value);
        try {
            // propertyName is pasted into the HQL text as it stands, so it has to name a mapped
            // property of TContactInfo; only the value is bound, as the single positional
            // parameter.
            String queryString =
                "from TContactInfo as model where model." + propertyName + "= ?";
            return getHibernateTemplate().find(queryString, value);
        } catch (RuntimeException re) {
            logger.error("find by property name failed", re);
            throw re;
        }
    }

    public List<TContactInfo> findByProcessId(Object value) {
        return findByProperty(PROCESSID, value);
    }

}
