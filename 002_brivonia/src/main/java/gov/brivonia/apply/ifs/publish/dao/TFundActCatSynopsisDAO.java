/*
 * Declares the data access contract for TFundActCatSynopsis records, read singly by id or as a
 * list by opportunity id, added one at a time, and deleted by id or by opportunity id; failures
 * surface as DataAccessException.
 */
package gov.brivonia.apply.ifs.publish.dao;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TFundActCatSynopsis;

import java.util.List;

public interface	TFundActCatSynopsisDAO 
{
	public abstract TFundActCatSynopsis getTFundActCatSynopsisById(Long id, boolean deep) 
		throws DataAccessException;
	
	public abstract List getTFundActCatSynopsisByOppId(Long oppId, boolean deep) 
		throws DataAccessException;

	public abstract List findAll() throws DataAccessException;

	public abstract List findByExample(TFundActCatSynopsis example) throws DataAccessException;

	public abstract void addActCategory(TFundActCatSynopsis fundActCatSynopsis) 
		throws DataAccessException;

	public abstract void deteteActCategroryById(java.lang.Long id) throws DataAccessException;

	/**
	 * Takes a Long, the same type as oppId in the lookup by opportunity above.
	 */
	public abstract void deteteActCategroryByOppId(java.lang.Long oppNumber) 
		throws DataAccessException;
}
