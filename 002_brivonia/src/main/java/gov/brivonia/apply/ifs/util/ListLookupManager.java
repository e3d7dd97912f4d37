package gov.brivonia.apply.ifs.util;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.bo.LabelValueBean;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.ListLookupDAO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * ListLookupManager
 * purpose Used to do various kinds of lookups
 * 
 */
public class ListLookupManager {

	
    private DAOFactory daoFactory;
    /**
     * The DAO is obtained once, when each manager is constructed.
     */
    private ListLookupDAO listLookupDAO = DAOFactory.getDAOFactory().getListLookupDAO();
 
    static private Logger log = Logger.getLogger(ListLookupManager.class
			.getName());

	/**
	 * Each lookup overload delegates to the DAO. It turns InfrastructureException into
	 * DataAccessException, which carries only the message, so the cause is logged here before
	 * rethrowing.
	 */
	public List lookup(String lookupName) throws DataAccessException {

		List results = null;
		
		try {
			// Get the lookup results from the DAO
			results = listLookupDAO.lookup(lookupName);
		} catch (InfrastructureException ie) {
			
			// Save it
			log.error(lookupName + " " + ie);
			
			// Wrap it and pass it along if we couldn't do it here
			throw new DataAccessException(ie.getMessage());
		}
		return results;
	}
    
    public List lookup(String lookupName, String param) throws DataAccessException {

		List results = null;
		
		try {
			// Get the lookup results from the DAO
			results = listLookupDAO.lookup(lookupName, param);
		} catch (InfrastructureException ie) {
			
			// Save it
			log.error(lookupName + " " + param, ie);
			
			// Wrap it and pass it along if we couldn't do it here
			throw new DataAccessException(ie.getMessage());
		}
		return results;
	}


	
	public List lookup(String lookupName, String param1, String param2) throws DataAccessException {

		List results = null;
		
		try {
			// Get the lookup results from the DAO
			results = listLookupDAO.lookup(lookupName, param1, param2);
		} catch (InfrastructureException ie) {
			
			// Save it
			log.error(lookupName + " " + param1 + " " + param2, ie);
			
			// Wrap it and pass it along if we couldn't do it here
			throw new DataAccessException(ie.getMessage());
		}
		return results;
	}


	/**
	 * Only the lookup name is logged; the params array is left out of the message.
	 */
	public List lookup(String lookupName, String[] params) throws DataAccessException {

		List results = null;
		
		try {
			// Get the lookup results from the DAO
			results = listLookupDAO.lookup(lookupName, params);
		} catch (InfrastructureException ie) {
			
			// Save it
			log.error(lookupName, ie);
			
			// Wrap it and pass it along if we couldn't do it here
			throw new DataAccessException(ie.getMessage());
		}
		return results;
	}
	
	/*
	 * Converts a set list of label-value objects into a HashMap
	 * using the label as the key.
	 */
	public static HashMap lookupListToLabelMap(List lookupList){
		
		HashMap map = new HashMap();
		
		Iterator iter = lookupList.iterator();
		
		while(iter.hasNext()){
			LabelValueBean bean = (LabelValueBean)iter.next();
			map.put(bean.getLabel(),bean.getValue());
		}
		
		return map;
	}
}
