/*
 * Runs HQL searches over submitted applications, either for one agency (TSubmittedApplication
 * matched on agencyID) or for one organisation DUNS (TEBizApplication matched on orgDuns). Each
 * public finder builds the query text by appending the caller's sort property and order. The
 * criteria finders also append a search expression, but first check all three against a name
 * pattern, an asc/desc rule and a fixed list of allowed expressions. Every finder then passes the
 * text and its string parameters to lookup, which binds them by position and runs the query. A
 * failing query is logged and yields an empty list; only the argument checks throw.
 */
package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.dao.application.SubmittedApplicationDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class HibernateSubmittedApplicationDao extends HibernateDaoSupport
implements SubmittedApplicationDao{
	
	private static Logger log = Logger.getLogger(HibernateSubmittedApplicationDao.class.getName());
	// the searchBy expressions of the callers: ViewSubmittedApplicationBean (agency), ViewApplicationStatusBean and ViewApplicantsStatusBean (DUNS)
	static final List SEARCH_BY_AGENCY = Arrays.asList(new String[] {"lower(TS.cfdaNumber)", "lower(TS.fundOppNumber)",
		"lower(TS.competitionID)", "lower(TS.processID)", "lower(TS.status)", "lower(TS.agencyTrackingNumber)",
		"to_date(substr(TS.dateReceived,0,8),'yyyymmdd')"});
	/**
	 * Holds the seven agency expressions plus five more. checkSearchBy compares by exact string,
	 * so a caller must send one of these twelve texts exactly as written, including spacing and
	 * case.
	 */
	private static final List SEARCH_BY_ORG_DUNS = Arrays.asList(new String[] {"lower(TS.cfdaNumber)", "lower(TS.fundOppNumber)",
		"lower(TS.competitionID)", "lower(TS.processID)", "lower(TS.status)", "lower(TS.agencyTrackingNumber)",
		"to_date(substr(TS.dateReceived,0,8),'yyyymmdd')", "lower(TS.agencyID)", "lower(TS.name)", "lower(TS.submissionName)",
		"lower(TS.requestedAmount)", "to_date(substr(TS.updateTime,0,8),'yyyymmdd')"});
	
	/**
	 * Lists every application of the agency in params[0], ordered by the appended sortBy and
	 * orderBy.
	 */
	public List getAllByAgency( String[] params, String sortBy,
			String orderBy ) {
		StringBuffer queryString = new StringBuffer();
		queryString.append("FROM TSubmittedApplication  TS WHERE TS.agencyID = ? ");
		queryString.append(" order by TS.");
		queryString.append(sortBy);
		queryString.append(" ");
		queryString.append(orderBy);
		return lookup(queryString.toString(), params, false);
	}
	
	/**
	 * Same shape as getAllByAgency, but selects from TEBizApplication and matches params[0]
	 * against orgDuns.
	 */
	public List getAllByOrgDuns( String[] params, String sortBy,
			String orderBy ){
		StringBuffer queryString = new StringBuffer();
		queryString.append("FROM TEBizApplication  TS WHERE TS.orgDuns = ? ");
		queryString.append(" order by TS.");
		queryString.append(sortBy);
		queryString.append(" ");
		queryString.append(orderBy);
		return lookup(queryString.toString(), params, false);
	}
	
	/**
	 * Binds each params entry as a string to the positional ? of the same index, starting at 0.
	 * When isDate is true, only params[0] is bound, but every caller in this class passes false.
	 * Any exception is logged by message, and the empty list created at the start is returned, so
	 * an empty result can mean either no rows or a failed query.
	 */
	private List lookup(String lookupName, String[] params, boolean isDate) throws RuntimeException {
		List retval = new ArrayList();
		Session session = null;
		Query sqlQuery=null;
		try {
			session = getSession();
			sqlQuery = session.createQuery(lookupName);
			int len = 0;
			if (isDate){
				len = 1;
			}
			else{
				len = params.length;
			}
			for (int i = 0; i < len; i++) {
				sqlQuery.setString(i, params[i]);
			}
			retval = sqlQuery.list();
		} catch (Exception e) {
			closeSession(session);
			log.error(e.getMessage());
		} finally {
			try {
				closeSession(session);
			} catch (Exception ignore) {
				closeSession(session);
			}
		}
		return retval;
	}

	/**
	 * Expects params[0] to be the agency ID and params[1] the search value. For example, searchBy
	 * "lower(TS.status)", sortBy "status" and orderBy "desc" give "... WHERE TS.agencyID = ? AND
	 * lower(TS.status)like ? order by TS.status desc". Since nothing adds % here, any wildcard
	 * must already be in the value.
	 */
	public List getByCriteriaByAgency( String[] params, String searchBy, String sortBy,
			String orderBy) {
		List retval = new ArrayList();
		boolean isDate = false;
		StringBuffer queryString = new StringBuffer();
		// The checks run before any text is built, because sortBy, orderBy and searchBy are
		// spliced into the HQL rather than bound.
		checkHqlName(sortBy);
		checkOrder(orderBy);
		checkSearchBy(searchBy, SEARCH_BY_AGENCY);
		queryString.append("FROM TSubmittedApplication  TS WHERE TS.agencyID = ? AND  ");
		queryString.append(searchBy);
		// The test uses > 0 rather than >= 0, which works because the date expression starts with
		// to_date(, so "dateReceived" never sits at index 0.
		if(searchBy.indexOf("dateReceived")>0){
			// the caller gives the day as to_date('MM-DD-YYYY','mm-dd-yyyy'); the day alone is bound
			queryString.append(" = to_date(?,'mm-dd-yyyy') order by TS.");
			params = dayParams(params);
		}else{
			queryString.append("like ? order by TS.");
		}
		queryString.append(sortBy);
		queryString.append(" ");
		queryString.append(orderBy);
		System.out.println(queryString.toString());
		return lookup(queryString.toString(), params, isDate);
	}
	
	public List getByCriteriaByOrgDuns( String[] params, String searchBy, String sortBy,
			String orderBy) {
		List retval = new ArrayList();
		boolean isDate = false;
		StringBuffer queryString = new StringBuffer();
		checkHqlName(sortBy);
		checkOrder(orderBy);
		checkSearchBy(searchBy, SEARCH_BY_ORG_DUNS);
		queryString.append("FROM TEBizApplication  TS WHERE TS.orgDuns = ? AND  ");
		queryString.append(searchBy);
		// The DUNS list holds two date expressions, and both of them take the day-equality form.
		if(searchBy.indexOf("dateReceived")>0 ||
		searchBy.indexOf("updateTime")>0){
			// the caller gives the day as to_date('MM-DD-YYYY','mm-dd-yyyy'); the day alone is bound
			queryString.append(" = to_date(?,'mm-dd-yyyy') order by TS.");
			params = dayParams(params);
		}else{
			queryString.append("like ? order by TS.");
		}
		queryString.append(sortBy);
		queryString.append(" ");
		queryString.append(orderBy);
		System.out.println(queryString.toString());
		return lookup(queryString.toString(), params, isDate);
	}
	
	/**
	 * After trimming, the name must be a letter or underscore followed by letters, digits,
	 * underscores or dots. For example, "TS.name" passes, while "name desc" fails on the space;
	 * null fails too.
	 */
	private static void checkHqlName(String name){
		if (name == null || !name.trim().matches("[A-Za-z_][A-Za-z0-9_.]*"))
			throw new IllegalArgumentException("Invalid property name");
	}

	/**
	 * The group is optional and case-insensitive, so "asc", "DESC" or a blank string all pass. A
	 * blank leaves SQL's default ascending order; null fails.
	 */
	private static void checkOrder(String order){
		if (order == null || !order.trim().matches("(?i)(asc|desc)?"))
			throw new IllegalArgumentException("Invalid sort order");
	}

	/**
	 * List.contains compares with equals. A null searchBy is rejected because neither list holds
	 * null.
	 */
	static void checkSearchBy(String searchBy, List fixed){
		if (!fixed.contains(searchBy))
			throw new IllegalArgumentException("Invalid search column");
	}

	/** params with the search value's day taken out of the caller's to_date('MM-DD-YYYY','mm-dd-yyyy'), to bind alone. */
	static String[] dayParams(String[] params){
		// Each side of the regex alternation is removed on its own, and doubled quotes then
		// collapse to single ones. Any params beyond index 1 are dropped, and at least two entries
		// are required.
		return new String[] {params[0], params[1].replaceAll("^to_date\\('|','mm-dd-yyyy'\\)$", "").replace("''", "'")};
	}

	/**
	 * Null-safe. A HibernateException on close is logged and not rethrown.
	 */
	private void closeSession(Session s){
		if (s != null){
			try {
				s.close();
			} catch (HibernateException ex) {
				log.error(ex.getMessage());
			}
		}
	}
	
	/**
	 * Does nothing for a null transaction, and a HibernateException from the rollback is only
	 * logged.
	 */
	public void rollback(Transaction t) {
		if (t != null) {
			try {
				t.rollback();
			} catch (HibernateException ex) {
		        log.error(ex.getMessage());
		    }
		}
	}
	
	
}
