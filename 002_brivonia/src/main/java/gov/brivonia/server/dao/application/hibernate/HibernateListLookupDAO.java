package gov.brivonia.server.dao.application.hibernate;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.appsys.util.HibernateAppUtil;
import gov.brivonia.server.dao.application.ListLookupDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class HibernateListLookupDAO implements ListLookupDAO
{
	private static final Logger log = Logger.getLogger(HibernateListLookupDAO.class.getName());
	
	public HibernateListLookupDAO()
	{
	}

	/**
	* Override the lookup(lookupName) from ListLookupDAO
	* @param lookupName
	* @return List of Objects
	*/
	public List lookup(String lookupName) throws InfrastructureException
	{
		String[] params = new String[0];
		return lookup(lookupName, params);
	}

	/**
	* Override the lookup(lookupName, param1)  from ListLookupDAO
	* @param lookupName
	* @param param1
	* @return List of Objects
	*/
	public List lookup(String lookupName, String param1) throws InfrastructureException
	{
		String[] params = new String[1];
		params[0] = param1;
		
		return lookup(lookupName, params);
	}
	
	/**
	* Override the lookup(lookupName, param1, param2) from ListLookupDAO
	* @param lookupName
	* @param param1 
	* @param param2
	* @return List of Objects
	*/
	public List lookup(String lookupName, String param1, String param2) throws InfrastructureException
	{
		String[] params = new String[2];
		params[0] = param1;
		params[1] = param2;
		return lookup(lookupName, params);
	}

	/**
	* Override the lookup(lookupName, params)  from ListLookupDAO
	* @param lookupName
	* @param params 
	* @return List of Objects
	*/
	public List lookup(String lookupName, String[] params) throws InfrastructureException
	{
		List retval = new ArrayList();
		Session session = null;
		
		try
		{		
			session = HibernateAppUtil.getSession();
			Query sqlQuery = session.getNamedQuery(lookupName);
			
			log.debug("sql=" + sqlQuery.getQueryString());
		
			for (int i = 0; i < params.length; i++)
			{
				sqlQuery.setString(i, params[i]);
			}
		
			retval = sqlQuery.list();
		}
		catch (Exception e)
		{
			HibernateAppUtil.closeSession(session);
			throw new InfrastructureException(e.getMessage());
		}
		finally 
		{
			try {HibernateAppUtil.closeSession(session);} catch (Exception ignore) {HibernateAppUtil.closeSession(session);}
		}
        
        

		return retval;
    }
}
