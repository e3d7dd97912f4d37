package gov.brivonia.business.reject;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * A data access object (DAO) providing search support for TerrorLog entities
 * (the TERROR_LOG rows of rejected submissions).
 * 
 * @see gov.brivonia.business.reject.TerrorLog
 */
public class TerrorLogDAO extends HibernateDaoSupport {

	private static final Log log = LogFactory.getLog(TerrorLogDAO.class);

	// property constants
	public static final String TRACKING_NUM = "trackingNum";

	/**
	 * Every error row logged for the tracking number.
	 */
	public List findByTrackingNum(String trackingNum) {
		log.debug("finding TerrorLog instances with tracking number: " + trackingNum);
		try {
			String queryString = "from TerrorLog as model where model."
					+ TRACKING_NUM + "= ?";
			Query queryObject = getSession().createQuery(queryString);
			queryObject.setParameter(0, trackingNum);
			return queryObject.list();
		} catch (RuntimeException re) {
			log.error("find by tracking number failed", re);
			throw re;
		}
	}
}
