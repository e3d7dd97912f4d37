/*
 * Reads and writes Tstatus entities through Hibernate. Most methods use the current session from
 * HibernateDaoSupport, log at debug level, and on a RuntimeException log the error and rethrow the
 * same exception. Each findByX method passes one of the property-name constants to findByProperty,
 * which runs a single-condition HQL query. getById and saveOrUpdate go through the
 * HibernateTemplate instead and have no catch-and-log wrapper.
 */
package gov.brivonia.business.services;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Example;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * A data access object (DAO) providing persistence and search support for
 * Tstatus entities.
 * 
 * @see gov.brivonia.business.services.Tstatus
 */

public class TstatusDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(TstatusDAO.class);

	// property constants
	public static final String TIMESTAMP = "timestamp";

	/**
	 * Each constant is a Tstatus property name that findByProperty inserts into the HQL where
	 * clause.
	 */
	public static final String UPDATE_TIME = "updateTime";

	public static final String NAME = "name";

	public static final String SUBTYPE = "subtype";

	public static final String STATUS = "status";

	public static final String INFO = "info";

	public static final String OWNER = "owner";

	public static final String CONTACT = "contact";

	public static final String CREATOR_ID = "creatorId";

	public static final String LAST_UPD_ID = "lastUpdId";

	public static final String SERVICE_CODE = "serviceCode";

	public static final String RETRY_COUNT = "retryCount";

	public static final String PRIORITY_NUM = "priorityNum";

	public static final String STATUS_COMMENT = "statusComment";

	public static final String SYSTEM_ID = "systemId";

	/**
	 * The instance is handed to the session for insertion, which happens when the session flushes.
	 */
	public void save(Tstatus transientInstance) {
		log.debug("saving Tstatus instance");
		try {
			getSession().save(transientInstance);
			log.debug("save successful");
		} catch (RuntimeException re) {
			log.error("save failed", re);
			throw re;
		}
	}

	public void delete(Tstatus persistentInstance) {
		log.debug("deleting Tstatus instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	/**
	 * Loads by entity name and id through Session.get, which returns null when no row has that id.
	 */
	public Tstatus findById(java.lang.String id) {
		log.debug("getting Tstatus instance with id: " + id);
		try {
			Tstatus instance = (Tstatus) getSession().get(
					"gov.brivonia.business.services.Tstatus", id);
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	/**
	 * Example.create matches on the instance's non-null property values; the identifier is not
	 * part of the match.
	 */
	public List findByExample(Tstatus instance) {
		log.debug("finding Tstatus instance by example");
		try {
			List results = getSession().createCriteria("Tstatus").add(
					Example.create(instance)).list();
			log.debug("find by example successful, result size: "
					+ results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("find by example failed", re);
			throw re;
		}
	}

	/**
	 * The property name is concatenated into the query text and the value is bound to positional
	 * parameter 0. For example, STATUS and "X" give "from Tstatus as model where model.status= ?"
	 * with "X" bound.
	 */
	public List findByProperty(String propertyName, Object value) {
		log.debug("finding Tstatus instance with property: " + propertyName
				+ ", value: " + value);
		try {
			String queryString = "from Tstatus as model where model."
					+ propertyName + "= ?";
			Query queryObject = getSession().createQuery(queryString);
			queryObject.setParameter(0, value);
			return queryObject.list();
		} catch (RuntimeException re) {
			log.error("find by property name failed", re);
			throw re;
		}
	}

	/**
	 * These wrappers differ only in the constant they pass to findByProperty.
	 */
	public List findByTimestamp(Object timestamp) {
		return findByProperty(TIMESTAMP, timestamp);
	}

	public List findByUpdateTime(Object updateTime) {
		return findByProperty(UPDATE_TIME, updateTime);
	}

	public List findByName(Object name) {
		return findByProperty(NAME, name);
	}

	public List findBySubtype(Object subtype) {
		return findByProperty(SUBTYPE, subtype);
	}

	public List findByStatus(Object status) {
		return findByProperty(STATUS, status);
	}

	public List findByInfo(Object info) {
		return findByProperty(INFO, info);
	}

	public List findByOwner(Object owner) {
		return findByProperty(OWNER, owner);
	}

	public List findByContact(Object contact) {
		return findByProperty(CONTACT, contact);
	}

	public List findByCreatorId(Object creatorId) {
		return findByProperty(CREATOR_ID, creatorId);
	}

	public List findByLastUpdId(Object lastUpdId) {
		return findByProperty(LAST_UPD_ID, lastUpdId);
	}

	public List findByServiceCode(Object serviceCode) {
		return findByProperty(SERVICE_CODE, serviceCode);
	}

	public List findByRetryCount(Object retryCount) {
		return findByProperty(RETRY_COUNT, retryCount);
	}

	public List findByPriorityNum(Object priorityNum) {
		return findByProperty(PRIORITY_NUM, priorityNum);
	}

	public List findByStatusComment(Object statusComment) {
		return findByProperty(STATUS_COMMENT, statusComment);
	}

	public List findBySystemId(Object systemId) {
		return findByProperty(SYSTEM_ID, systemId);
	}

	/**
	 * Copies the detached object's state onto the session's managed instance and returns that
	 * instance; the argument itself stays detached.
	 */
	public Tstatus merge(Tstatus detachedInstance) {
		log.debug("merging Tstatus instance");
		try {
			Tstatus result = (Tstatus) getSession().merge(detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	/**
	 * Inserts or updates depending on whether Hibernate treats the instance as new or already
	 * saved.
	 */
	public void attachDirty(Tstatus instance) {
		log.debug("attaching dirty Tstatus instance");
		try {
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	/**
	 * LockMode.NONE reattaches the instance to the session without a version check or a database
	 * lock.
	 */
	public void attachClean(Tstatus instance) {
		log.debug("attaching clean Tstatus instance");
		try {
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}
	
	/**
	 * Unlike findById, this goes through the HibernateTemplate and returns null when no row
	 * matches.
	 */
	public Tstatus getById(String id) {
		log.error("load Tstatus with id="+id);
		Tstatus obj = getHibernateTemplate().get(gov.brivonia.business.services.Tstatus.class,id);
		log.error("Tstatus returned="+obj);
		return obj;
	}
	
	/**
	 * Exceptions here come out as the template produces them, without the log-and-rethrow step the
	 * session-based methods use.
	 */
	public void saveOrUpdate(Tstatus obj) {
		log.debug("Updating Tstatus obj="+obj);
		getHibernateTemplate().saveOrUpdate(obj);
		log.debug("Successfully updated Tstatus");
	}

}
