/*
 * Declares the data access contract for TSynopsis records keyed by a Long primary key: read,
 * create, update, delete, list all or by example, and an existence check. Each method throws
 * DataAccessException on failure.
 */
package gov.brivonia.apply.ifs.publish.dao;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsis;

import java.util.List;

public interface TSynopsisDAO {

	/**
	 * Returns a TSynopsis by primary key
	 */
	public abstract TSynopsis getTSynopsisById(Long id, boolean deep) throws DataAccessException;

	public abstract List findAll() throws DataAccessException;

	public abstract List findByExample(TSynopsis synopsis) throws DataAccessException;

	public abstract void addSynopsis(TSynopsis synopsis) throws DataAccessException;

	public abstract void updateSynopsis(TSynopsis synopsis) throws DataAccessException;

	public abstract void deleteSynopsis(java.lang.Long id) throws DataAccessException;

	/**
	 * Answers existence as a boolean without returning the record.
	 */
	public abstract boolean synopsisExists(Long synopsisId) throws DataAccessException;
}
