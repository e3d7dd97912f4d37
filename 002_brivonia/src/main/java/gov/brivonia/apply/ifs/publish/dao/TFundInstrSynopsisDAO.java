/*
 * Declares the data access contract for TFundInstrSynopsis records: lookups by id or by
 * opportunity id, listing all or by example, adding, and deleting by id or by opportunity id, each
 * throwing DataAccessException on failure.
 */
package gov.brivonia.apply.ifs.publish.dao;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TFundInstrSynopsis;

import java.util.List;

public interface TFundInstrSynopsisDAO {

	public abstract TFundInstrSynopsis getTFundInstrSynopsisById(Long id, boolean deep) throws DataAccessException;

	/**
	 * Returns a raw List whose elements callers cast themselves.
	 */
	public abstract List getTFundInstrSynopsisByOppId(Long oppId, boolean deep) throws DataAccessException;

	public abstract List findAll() throws DataAccessException;

	public abstract List findByExample(TFundInstrSynopsis fundInstrSynopsis) throws DataAccessException;

	public abstract void addFundInstSynopsis(TFundInstrSynopsis fundInstrSynopsis) throws DataAccessException;

	public abstract void deleteFundInstrumentById(java.lang.Long id) throws DataAccessException;
	public abstract void deleteFundInstrumentByOppId(java.lang.Long oppId) throws DataAccessException;
}
