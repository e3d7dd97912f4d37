/*
 * Fronts one ListLookupDAO, chosen at construction by the is2006 flag, with lookup overloads
 * taking no, one, two or an array of parameters. Each overload logs an InfrastructureException and
 * rethrows it as a DataAccessException holding only its message, so the cause survives only in the
 * log. lookupListToLabelMap turns a lookup result into a label-to-value map.
 */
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

public class ListLookupManager {
	private DAOFactory daoFactory;
	private ListLookupDAO listLookupDAO;
	private static Logger _log =
		  Logger.getLogger(gov.brivonia.apply.ifs.util.ListLookupManager.class);

	/**
	 * The empty constructor doesn't want to have non-default 2006 settings.
	 */
	public ListLookupManager() {
		// The no-argument form always selects the non-2006 DAO.
		this(false);
	}

	/**
	 * Uses the 2006 lookups when <code>is2006=true</code>.
	 *
	 * @param is2006
	 */
	public ListLookupManager(boolean is2006) {
		// The DAO is fixed here; every later lookup on this instance goes to it.
		listLookupDAO = DAOFactory.getDAOFactory().getListLookupDAO(is2006);
	}

	public List lookup(String lookupName)
	throws DataAccessException {
		List results = null;

		try {
			results = listLookupDAO.lookup(lookupName);
		} catch (InfrastructureException ie) {
			// This overload logs the exception as text only, without its stack trace, unlike the
			// other three.
			_log.error(lookupName + " " + ie);
			throw new DataAccessException(ie.getMessage());
		}

		return results;
	}

	public List lookup(String lookupName, String param)
	throws DataAccessException {
		List results = null;

		try {
			results = listLookupDAO.lookup(lookupName, param);
		} catch (InfrastructureException ie) {
			_log.error(lookupName + " " + param, ie );
			throw new DataAccessException(ie.getMessage());
		}

		return results;
	}

	public List lookup(String lookupName
	, String param1, String param2)
	throws DataAccessException {
		List results = null;

		try {
			results = listLookupDAO.lookup(lookupName, param1, param2);
		} catch (InfrastructureException ie) {
			_log.error(lookupName + " " + param1 + " " + param2, ie );
			throw new DataAccessException(ie.getMessage());
		}

		return results;
	}

	public List lookup(String lookupName, String [] params)
	throws DataAccessException {
		List results = null;

		try {
			results = listLookupDAO.lookup(lookupName, params);
		} catch (InfrastructureException ie) {
			_log.error(lookupName, ie );
			throw new DataAccessException(ie.getMessage());
		}

		return results;
	}

	public static HashMap lookupListToLabelMap(List lookupList) {
		HashMap map = new HashMap();

		// Each element must be a LabelValueBean or the cast fails; a label seen twice keeps the
		// value of its later occurrence, and a null list throws.
		for (Iterator iter = lookupList.iterator(); iter.hasNext(); ) {
			LabelValueBean bean = (LabelValueBean)iter.next();
			map.put(bean.getLabel(), bean.getValue());
		}

		return map;
	}
}
