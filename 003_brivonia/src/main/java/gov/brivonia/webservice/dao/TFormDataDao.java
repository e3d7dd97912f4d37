/*
 * Loads TFormData by primary key and saves it through Spring's HibernateTemplate, logging each
 * step at debug level.
 */
package gov.brivonia.webservice.dao;

import gov.brivonia.webservice.valueobject.TFormData;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class TFormDataDao extends HibernateDaoSupport {
	
	private static final Log log = LogFactory.getLog(TFormDataDao.class.getName());
    /**
     * Returns null when no row has this key.
     */
    public TFormData getById(String id) {
    	log.debug("load TFormData with id=" + id);
        TFormData obj = getHibernateTemplate().get(TFormData.class, id);
        log.debug("TFormData returned=" + obj);
        return obj;
    }
    
    /**
     * Inserts a transient object or updates a detached one, as Hibernate decides from its
     * identifier.
     */
    public void saveOrUpdate(TFormData obj) {
    	log.debug("Updating TFormData obj=" + obj);
        getHibernateTemplate().saveOrUpdate(obj);
        log.debug("Successfully updated TFormData");
    }

}
