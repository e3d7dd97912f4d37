package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.dao.application.SubmittedApplicationDao;
import gov.brivonia.server.valueObject.TEBizApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Wraps another SubmittedApplicationDao. The agency queries return the wrapped DAO's rows plus
 * rows read here from TSubmittedApplication_06; the OrgDuns queries return only the wrapped DAO's
 * rows. dao must be set before any query method runs.
 */
public class DecoratorHibernateSubmittedApplicationDao extends HibernateDaoSupport implements SubmittedApplicationDao {
    private static Logger log = Logger.getLogger(DecoratorHibernateSubmittedApplicationDao.class.getName());
    
    private SubmittedApplicationDao dao;

    public void setDao(SubmittedApplicationDao dao) {
        this.dao = dao;
    }

	public SubmittedApplicationDao getDao()	{
		return dao;
	}
	
	public List getAllByAgency(String[] params, String sortBy, String orderBy)
	{
		List retval = new ArrayList();
		// addAll below appends to this list, so the wrapped DAO must return a modifiable list.
		// Each half is sorted on its own, and the combined list is not sorted again.
		retval = dao.getAllByAgency(params, sortBy, orderBy);
		StringBuffer queryString = new StringBuffer();
		queryString.append("FROM TSubmittedApplication_06  TS");
		queryString.append(" WHERE TS.agencyID = ? ");
		queryString.append(" order by TS.");
		// Sort names go into the HQL text instead of being bound, so they are checked first.
		queryString.append(checkPropertyName(sortBy));
		queryString.append(" ");
		queryString.append(checkSortOrder(orderBy));
		// The query has one placeholder, so params must hold exactly the agency ID.
		retval.addAll(lookup(queryString.toString(), params, false));
		return retval;	
	}
	
	public List getAllByOrgDuns(String[] params, String sortBy,
              String orderBy)
	{
		List retval = new ArrayList();
		retval = dao.getAllByOrgDuns(params, sortBy, orderBy);
		return retval;		
	}
	
	public void updateOrgDuns(TEBizApplication submittedApplication) 
	{
	
	}
		
	/** 
	 * Runs an HQL query and binds the given parameters to it.
	 * 
	 * @param lookupName - The HQL query to run.
	 * @param params - An array of Strings representing 
	 * 			parameters associated with the query
	 * @param isDate - If true, only the first parameter is bound
	 * @return List - A list to be used to populate a screen
	 **/
	private List lookup(String lookupName, String[] params, boolean isDate)	
		throws RuntimeException
	{
		
		List retval = new ArrayList();
		Session session = null;
		Query sqlQuery = null;
		try
		{
			session = this.getSession();
			sqlQuery =  session.createQuery( lookupName ) ;
			int len = 0;
			// With isDate true, only params[0] is bound and any further values are ignored.
			// Otherwise every element is bound, so the array length must match the placeholder
			// count.
			if(isDate){
				len = 1;
			}else{
				len = params.length;
			}
			for(int i=0; i<len; i++)
			{	
				// Hibernate numbers positional placeholders from 0.
				sqlQuery.setString(i, params[i]);
				
			}
			retval = sqlQuery.list();
		}
		catch(Exception e)
		{
			// Failures are logged and rethrown, so the caller never gets a partial list.
			closeSession(session);
			log.error(e.getMessage());
			throw new RuntimeException(e);
		}
		finally
		{
			try
			{
				closeSession(session);
			}
			catch(Exception ignore)
			{
				closeSession(session);
			}
		}
		return retval;
	}
	/** 
	 * Searches and returns data from TSubmittedApplication table based on
	 * criteria & sorting
	 * 
	 * @param String[] params - Array of String containing the query parameters
	 * 
	 * @param String searchBy - The search criteria
	 * 
	 * @param String sortBy - The column to sort on
	 * 
	 * @param orderBy - The sort ordering either ASC or DESC
	 * 
	 * @return List - A list to be used to populate a screen
	 * 
	 **/
	public List getByCriteriaByAgency(String[] params, 
		String searchBy, String sortBy, String orderBy)
	{
		List retval = new ArrayList();
		StringBuffer queryString = new StringBuffer();
		boolean isDate = false;
		retval = dao.getByCriteriaByAgency(params, searchBy, sortBy, orderBy);
		queryString.append("FROM TSubmittedApplication_06  TS");
		queryString.append(" WHERE TS.agencyID = ?");
		queryString.append(" AND ");
		HibernateSubmittedApplicationDao.checkSearchBy(searchBy, HibernateSubmittedApplicationDao.SEARCH_BY_AGENCY);
		queryString.append(searchBy);
		// A match only counts after the first character, as in "TS.dateReceived". That search gets
		// an equality test with the day the caller gives as to_date('MM-DD-YYYY','mm-dd-yyyy'), of
		// which the day alone is bound. Any other searchBy uses LIKE, so the caller supplies any
		// wildcards in the value.
		if( searchBy.indexOf("dateReceived") > 0 ){
			queryString.append(" = to_date(?,'mm-dd-yyyy') order by TS.");
			params = HibernateSubmittedApplicationDao.dayParams(params);
		}else{
			queryString.append(" like ? order by TS.");	
		}
		queryString.append(checkPropertyName(sortBy));
		queryString.append(" ");
		queryString.append(checkSortOrder(orderBy));
		System.out.println(queryString.toString());
		// Two placeholders, so params must be {agencyID, search value}.
		retval.addAll(lookup(queryString.toString(), params, isDate));
		return retval;
	}
	
	/** 
	 * Searches and returns data from TSubmittedApplication table based on
	 * criteria & sorting
	 * 
	 * @param String[] params - Array of String containing the query parameters
	 * 
	 * @param String searchBy - The search criteria
	 * 
	 * @param String sortBy - The column to sort on
	 * 
	 * @param orderBy - The sort ordering either ASC or DESC
	 * 
	 * @return List - A list to be used to populate a screen
	 * 
	 **/
	public List getByCriteriaByOrgDuns(String[] params, 
		String searchBy, String sortBy, String orderBy)
	{
		List retval = new ArrayList();
		boolean isDate = false;
		retval = dao.getByCriteriaByOrgDuns(params, searchBy, sortBy, orderBy);
		return retval;
	}	
	
	private static String checkPropertyName(String name)
	{
		// Allows only one dotted identifier, so a value such as "dateReceived desc" is rejected
		// for its space.
		if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
			throw new IllegalArgumentException("Invalid property name: " + name);
		}
		return name;
	}

	private static String checkSortOrder(String order)
	{
		// Null or blank adds no direction, which leaves the default ascending order.
		if (order == null || order.trim().length() == 0) {
			return "";
		}
		String value = order.trim();
		if (!value.equalsIgnoreCase("asc") && !value.equalsIgnoreCase("desc")) {
			throw new IllegalArgumentException("Invalid sort order: " + order);
		}
		// Returned trimmed but in the caller's case, for example " DESC " becomes "DESC".
		return value;
	}

	private void closeSession(Session s)
	{
		if (s != null) {
			try {
				s.close();
			}
			catch (HibernateException ex) {
				log.error(ex.getMessage());
			}
		}
	}
	
	public void rollback(Transaction t)
	{
	  // A null transaction is ignored, and a rollback failure is logged, not thrown.
	  if (t != null) {
		 try {
			t.rollback();
		 }
		 catch (HibernateException ex) {
			 log.error(ex.getMessage());
		 }
	  }

	}
}
