/*
 * Wraps another SubmittedApplicationDao and extends its agency searches with
 * TSubmittedApplication_06 rows read through a Hibernate session. getAllByAgencyID and
 * getByCriteriaByAgency first take the wrapped dao's list, then build an HQL string and append the
 * private lookup helper's results to that list. The other query methods only delegate. lookup gets
 * a session from HibernateDaoSupport, binds string parameters by position and closes the session
 * afterwards.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.dao.application.SubmittedApplicationDao;
import gov.brivonia.server.valueObject.TEBizApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class DecoratorHibernateSubmittedApplicationDao extends HibernateDaoSupport implements SubmittedApplicationDao {
private static Logger log = Logger.getLogger(DecoratorHibernateSubmittedApplicationDao.class.getName());
	/**
	 * The wrapped SubmittedApplicationDao. Each query method calls it first, so it must be set
	 * through setDao before use, or those calls throw NullPointerException.
	 */
	private SubmittedApplicationDao dao;
	/**
	 * @param dao The dao to set.
	 */
	public void setDao(SubmittedApplicationDao dao) {
		this.dao = dao;
	}
	/**
	 * @return Returns the dao.
	 */
	public SubmittedApplicationDao getDao() {
		return dao;
	}
	/*
	 * (non-Javadoc)
	 * @see gov.brivonia.server.dao.application.SubmittedApplicationDao#getAllByAgencyID(java.lang.String[], java.lang.String, java.lang.String)
	 */
	@Override
	public List getAllByAgencyID(String[] params, String sortBy, String orderBy) {
		// results of the wrapped dao, followed by those from TSubmittedApplication_06
		List retval = new ArrayList();	
		// The wrapped dao's list is the one returned, and the TSubmittedApplication_06 rows are
		// added after its rows. The added rows are ordered only among themselves.
		retval = dao.getAllByAgencyID(params, sortBy, orderBy);
		StringBuffer queryString = new StringBuffer();
		queryString.append("FROM TSubmittedApplication_06 TS WHERE TS.agencyID = ? ");
		queryString.append(" order by TS.");
		// sortBy and orderBy are spliced in as text: sortBy "dateReceived" with orderBy "desc"
		// gives "order by TS.dateReceived desc". So sortBy must name a TS property.
		queryString.append(sortBy);
		queryString.append(" ");
		queryString.append(orderBy);		
		// isDate is false, so lookup binds every element of params. params should therefore hold
		// only the agency id, for the single placeholder.
		retval.addAll(lookup(queryString.toString(), params, false));
		return retval;	
	}
	/*
	 * (non-Javadoc)
	 * @see gov.brivonia.server.dao.application.SubmittedApplicationDao#getAllByTrackingNumber(java.util.Collection)
	 */
	@Override
	public List getAllByTrackingNumber(Collection<String> trackingNumbers) {
		// Delegates only; no TSubmittedApplication_06 rows are added here or in getAllByOrgDuns.
		return dao.getAllByTrackingNumber(trackingNumbers);
	}
	/*
	 * (non-Javadoc)
	 * @see gov.brivonia.server.dao.application.SubmittedApplicationDao#getAllByOrgDuns(java.lang.String[], java.lang.String, java.lang.String)
	 */
	@Override
	public List getAllByOrgDuns(String[] params, String sortBy, String orderBy) {
		return dao.getAllByOrgDuns(params, sortBy, orderBy);
	
	}
	/*
	 * (non-Javadoc)
	 * @see gov.brivonia.server.dao.application.ParentDao#updateOrgDuns(gov.brivonia.server.valueObject.TEBizApplication)
	 */
	public void updateOrgDuns(TEBizApplication submittedApplication) {
		
	}
	/**
	 * Runs the given HQL query, binding the params in order (only the first one when isDate is set).
	 * Errors are logged and rethrown.
	 */
	
	private List lookup(String lookupName, String[] params, boolean isDate) throws RuntimeException {
		List retval = new ArrayList();

		Session session = null;
		Query sqlQuery = null;
		try {
			session = getSession();
			sqlQuery = session.createQuery(lookupName);
			// When isDate is set, only params[0] is bound, whatever the array length. Otherwise
			// each element fills the placeholder at the same zero-based position, so the counts
			// must match.
			int len = 0;
			if(isDate){
				len = 1;
			}else{
				len = params.length;
			}
			for (int i = 0; i < len; i++){
				sqlQuery.setString(i, params[i]);
			}
			retval = sqlQuery.list();
		} catch (Exception e) {
			closeSession(session);
			log.error(e.getMessage());
			// The failure is logged by its message and rethrown unchecked, so callers of the
			// public methods see a RuntimeException.
			throw new RuntimeException(e);
		} finally {
			try {
				// Runs on every path; closeSession skips a null session, as when getSession itself
				// failed.
				closeSession(session);
			} catch (Exception ignore) {
				closeSession(session);
			}
		}
		return retval;
	}
	/* (non-Javadoc)
	 * @see gov.brivonia.server.dao.application.SubmittedApplicationDao#getByCriteriaByAgency(java.lang.String[], java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public List getByCriteriaByAgency(String[] params, String searchBy, String sortBy, String orderBy) {
	
		List retval = new ArrayList();
		boolean isDate = false;
		retval = dao.getByCriteriaByAgency(params, searchBy, sortBy, orderBy);
		StringBuffer queryString = new StringBuffer();
		queryString.append("FROM TSubmittedApplication_06  TS WHERE TS.agencyID = ? AND ");
		// searchBy and SEARCH_BY_AGENCY are handed to checkSearchBy before searchBy is spliced
		// into the HQL text.
		HibernateSubmittedApplicationDao.checkSearchBy(searchBy, HibernateSubmittedApplicationDao.SEARCH_BY_AGENCY);
		queryString.append(searchBy);
		// Needs "dateReceived" after position 0: "TS.dateReceived" gives index 3 and takes the
		// date branch, while a bare "dateReceived" gives 0 and falls through to like.
		if(searchBy.indexOf("dateReceived") > 0){
			// the caller gives the day as to_date('MM-DD-YYYY','mm-dd-yyyy'); the day alone is bound
			queryString.append(" = to_date(?,'mm-dd-yyyy') order by TS.");
			params = HibernateSubmittedApplicationDao.dayParams(params);
		}else{
			// like treats the bound value as a pattern, so any % wildcards must already be in
			// params.
			queryString.append(" like ? order by TS.");
		}
		
		queryString.append(sortBy);
		queryString.append(" ");
		queryString.append(orderBy);
		System.out.println(queryString.toString());
	 	// isDate stays false, so both placeholders are bound: the agency id first, then the search
	 	// value, after any dayParams rewrite.
	 	retval.addAll(lookup(queryString.toString(), params, isDate));
		
		return retval;
		
	}
	/* (non-Javadoc)
	 * @see gov.brivonia.server.dao.application.SubmittedApplicationDao#getByCriteriaByOrgDuns(java.lang.String[], java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public List getByCriteriaByOrgDuns(String[] params, String searchBy, String sortBy, String orderBy) {
		List retval = new ArrayList();
		boolean isDate = false;
		// Delegates only; unlike getByCriteriaByAgency, no TSubmittedApplication_06 rows are
		// appended.
		retval = dao.getByCriteriaByOrgDuns(params, searchBy, sortBy, orderBy);
		
		
		return retval;
	}
	/**
	 * Closes a non-null session, logging and swallowing any HibernateException so it does not
	 * replace an earlier error.
	 */
	private void closeSession(Session s) {
		if (s != null) {
			try {
				s.close();
			} catch (HibernateException ex) {
				log.error(ex.getMessage());
			}
		}
	}
	
	/**
	 * Rolls back the transaction
	 */
	public void rollback(Transaction t) {
		// Ignores a null transaction; a HibernateException from rollback is logged, not rethrown.
		if (t != null) {
			try {
				t.rollback();
			} catch (HibernateException ex) {
				log.error(ex.getMessage());
			}
		}
	}
	
	

	

}
