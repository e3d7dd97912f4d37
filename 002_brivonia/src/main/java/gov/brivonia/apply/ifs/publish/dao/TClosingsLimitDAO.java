/*
 * Declares the data access contract for TClosingsLimit records: create, read by primary key,
 * update, delete, list all or by example, and query by a start and end date. Every method reports
 * failure as DataAccessException.
 */
package gov.brivonia.apply.ifs.publish.dao;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.dao.vo.opportunity.TClosingsLimit;

import java.util.Date;
import java.util.List;

public interface TClosingsLimitDAO {

	/**
	 * Returns a TClosingsLimit by primary key
	 */
	public abstract TClosingsLimit getTClosingsLimitById(Long id, boolean deep) throws DataAccessException;

	public abstract List findAll() throws DataAccessException;

	public abstract List findByExample(TClosingsLimit closingsLimit) throws DataAccessException;

	public abstract void addTClosingsLimit(TClosingsLimit closingsLimit) throws DataAccessException;


	public abstract void updateTClosingsLimit(TClosingsLimit closingsLimit) throws DataAccessException;

	public abstract void deleteTClosingsLimit(java.lang.Long id) throws DataAccessException;
	
	/**
	 * Both bounds are java.util.Date values, and the result is a raw List that callers cast.
	 */
	public List getClosingsLimitByDateRange(Date startDate, Date endDate) throws DataAccessException;
	
}
