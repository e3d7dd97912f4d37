/*
 * Declares the data access contract for TApplicantTypesSynopsis records, looked up and deleted
 * either singly by record id or as a group by opportunity id; every method reports failure as
 * DataAccessException.
 */
package gov.brivonia.apply.ifs.publish.dao;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TApplicantTypesSynopsis;

import java.util.List;

public interface TApplicantTypesSynopsisDAO 
{
	public abstract TApplicantTypesSynopsis getTApplicantTypesSynopsisById(Long id, boolean deep) throws DataAccessException;
	
	/**
	 * Lists here are raw, so callers cast each element to the record type themselves.
	 */
	public abstract List getTApplicantTypesSynopsisByOppId(Long oppId, boolean deep) throws DataAccessException;

	public abstract List findAll() throws DataAccessException;

	public abstract List findByExample(TApplicantTypesSynopsis example) throws DataAccessException;

	public abstract void addApplicantType(TApplicantTypesSynopsis eligibleApplicant) throws DataAccessException;

	public abstract void deleteApplicantTypeById(java.lang.Long id) throws DataAccessException;

	public abstract void deleteApplicantTypeByOppId(java.lang.Long oppId) throws DataAccessException;
}
