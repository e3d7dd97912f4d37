package gov.brivonia.webservice.dao;

import gov.brivonia.webservice.valueobject.TFormData;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * This class is the data access object for reading data contained in TFORMDATA.
 */
public class TFormDataDao extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(TFormDataDao.class.getName());

	/**
	 * Retrieve TFormData record by id(primary key).
	 * 
	 * @param id
	 * @return the TFormData record, or null if none is found
	 */
	public TFormData getById(String id) {
		log.debug("load TFormData with id=" + id);
		TFormData obj = (TFormData) getHibernateTemplate().get(TFormData.class, id);
		log.debug("TFormData returned=" + obj);
		return obj;
	}

	/**
	 * Save or update the given TFormData obj.
	 * 
	 * @param obj
	 */
	public void saveOrUpdate(TFormData obj) {
		log.debug("Updating TFormData obj=" + obj);
		getHibernateTemplate().saveOrUpdate(obj);
		log.debug("Successfully updated TFormData");
	}
}
