package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.dao.application.SubmittedApplicationDao;

import java.util.ArrayList;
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

	public List getByCriteriaByAgency( String[] params, String searchBy, String sortBy,
			String orderBy) {
		List retval = new ArrayList();
		boolean isDate = false;
		StringBuffer queryString = new StringBuffer();
		queryString.append("FROM TSubmittedApplication  TS WHERE TS.agencyID = ? AND  ");
		queryString.append(searchBy);
		if(searchBy.indexOf("dateReceived")>0){
			queryString.append(" = "+params[1]+" order by TS.");
			isDate = true;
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
		queryString.append("FROM TEBizApplication  TS WHERE TS.orgDuns = ? AND  ");
		queryString.append(searchBy);
		if(searchBy.indexOf("dateReceived")>0 ||
		searchBy.indexOf("updateTime")>0){
			queryString.append(" = "+params[1]+" order by TS.");
			isDate = true;
		}else{
			queryString.append("like ? order by TS.");
		}
		queryString.append(sortBy);
		queryString.append(" ");
		queryString.append(orderBy);
		System.out.println(queryString.toString());
		return lookup(queryString.toString(), params, isDate);
	}
	
	private void closeSession(Session s){
		if (s != null){
			try {
				s.close();
			} catch (HibernateException ex) {
				log.error(ex.getMessage());
			}
		}
	}
	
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
