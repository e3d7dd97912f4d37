package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.ListLookupDAO;

import java.util.ArrayList;
import java.util.List;

import net.sf.hibernate.Query;
import net.sf.hibernate.Session;

import org.apache.log4j.Logger;

public class HibernateListLookupDAO implements ListLookupDAO  {

	public boolean isFlag2006() {
		return flag2006;
	}
	
	public void setFlag2006(boolean flag2006) {
		this.flag2006 = flag2006;
	}
	
	/**
	 * flag2006 is read at every lookup, so setFlag2006 changes the session used by later calls.
	 */
	public HibernateListLookupDAO(boolean flag2006) {
		this.flag2006 = flag2006;
	}
    static Logger _log = Logger.getLogger(HibernateListLookupDAO.class.getName());    
    
    private boolean flag2006;
	
	public List lookup(String lookupName) 
		throws InfrastructureException
	{
		// An empty array means no parameters are bound.
		String[] params = new String[0];
		return lookup(lookupName, params);
	}
	
	public List lookup(String lookupName, String param1) 
		throws InfrastructureException
	{
		String[] params = new String[1];
		params[0] = param1;
		return lookup(lookupName, params);
	}
	
	public List lookup(String lookupName, String param1, String param2) 
		throws InfrastructureException
	{
		String[] params = new String[2];
		params[0] = param1;
		params[1] = param2;
		return lookup(lookupName, params);
	}
	
	/** 
	 * Loads a table based on a lookup name and any 
	 * additional parameters that may be passed in.
	 * 
	 * @param lookupName - A lookup name used to match 
	 * 			an Hibernate mapped xml.  The lookup contains 
	 * 			the query.
	 * @param params - An array of Strings representing 
	 * 			parameters associated with the query
	 * @return List - A list to be used to populate a screen
	 **/
	public List lookup(String lookupName, String[] params) 
		throws InfrastructureException
	{
		
		List retval = new ArrayList();
		Session session = null;
		try
		{
			// The flag is passed to HibernateAppUtil to choose the session.
			session = HibernateAppUtil.getSession(isFlag2006());
			// lookupName names a mapped query, not HQL text.
			Query sqlQuery = session.getNamedQuery(lookupName);
            
            _log.debug("sql=" + sqlQuery.getQueryString() + "=");
			// Values are bound by position from 0, so the array length must match the query's
			// placeholders.
			for(int i=0; i<params.length; i++)
			{
				sqlQuery.setString(i, params[i]);
			}
			retval = sqlQuery.list();
		}
		catch(Exception e)
		{
			HibernateAppUtil.closeSession(session);
			// Only the message of the failure is carried into InfrastructureException.
			throw new InfrastructureException(e.getMessage());
		}
		finally
		{
			try
			{
				HibernateAppUtil.closeSession(session);
			}
			catch(Exception ignore)
			{
				 HibernateAppUtil.closeSession(session);
			}
		}
		return retval;
	}
}
