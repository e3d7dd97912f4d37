/*
 * Loads TSubmission by primary key and persists it through Spring's HibernateTemplate, logging
 * before and after each call.
 */
package gov.brivonia.webservice.dao;

import gov.brivonia.webservice.valueobject.TSubmission;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class TSubmissionDao extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(TSubmissionDao.class.getName());
    public TSubmission getById(String id) {
    	// The lookup is logged at error level, so it appears even where debug output is switched
    	// off.
    	log.error("load TSubmission with id=" + id);
        TSubmission obj = getHibernateTemplate().get(TSubmission.class, id);
        log.error("TSubmission returned=" + obj);
        return obj;
    }
    
    /**
     * Hibernate chooses insert or update from the object's identifier state.
     */
    public void saveOrUpdate(TSubmission obj) {
    	log.debug("Updating TSubmission obj=" + obj);
        getHibernateTemplate().saveOrUpdate(obj);
        log.debug("Successfully updated TSubmission");
    }

}
