/*
 * Declares the data access contract for TSynopsisHist records, which are read and deleted by the
 * composite key TSynopsisHistPK, while the original create date is looked up by synopsis id alone.
 * Records are added, updated, listed in full or matched by example, and each method throws
 * DataAccessException.
 */
package gov.brivonia.apply.ifs.publish.dao;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsisHist;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsisHistPK;

import java.util.Date;
import java.util.List;

public interface TSynopsisHistDAO 
{

	/**
	 * Returns a TSynopsisHist by primary key, SynopsisId(Long), SynopsisRevision(String)
	 */
	public abstract TSynopsisHist getTSynopsisHistById(TSynopsisHistPK id, boolean deep) 
		throws DataAccessException;

	public abstract List findAll() throws DataAccessException;

	public abstract List findByExample(TSynopsisHist synopsisHist)
			throws DataAccessException;

	public abstract void addSynopsisHist(TSynopsisHist synopsisHist) throws DataAccessException;

	public abstract void updateSynopsisHist(TSynopsisHist synopsisHist) throws DataAccessException;

	public abstract void deleteSynopsisHist(TSynopsisHistPK id) throws DataAccessException;
	
	//Will return null if no original date is found.
	public abstract Date getOriginalCreateDate(Long synopsisId)throws DataAccessException;

}
