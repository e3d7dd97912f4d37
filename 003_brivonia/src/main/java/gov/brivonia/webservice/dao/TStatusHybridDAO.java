/*
 * Loads TStatusHybrid by primary key and persists it through Spring's HibernateTemplate, logging
 * each call at debug level.
 */
package gov.brivonia.webservice.dao;

import gov.brivonia.webservice.valueobject.TStatusHybrid;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class TStatusHybridDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(TStatusHybridDAO.class.getName());
    /**
     * HibernateTemplate.get returns null, not an exception, when no row has this key.
     */
    public TStatusHybrid getById(String id) {
    	log.debug("load TStatusHybrid with id=" + id);
        TStatusHybrid obj = getHibernateTemplate().get(TStatusHybrid.class, id);
        log.debug("TStatusHybrid returned=" + obj);
        return obj;
    }

    /**
     * Hibernate chooses insert or update from the object's identifier state.
     */
    public void saveOrUpdate(TStatusHybrid obj) {
    	log.debug("Updating TStatusHybrid obj=" + obj);
        getHibernateTemplate().saveOrUpdate(obj);
        log.debug("Successfully updated TStatusHybrid");
    }

}
