/*
 * Declares the data access contract for TSynopsisAttachment records: read by id or by opportunity
 * id, list all or by example, add or update one, add or delete a whole list, delete by id or by
 * opportunity id, and look up a revision value, each throwing DataAccessException on failure.
 */
package gov.brivonia.apply.ifs.publish.dao;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsisAttachment;

import java.util.List;

public interface TSynopsisAttachmentDAO 
{
	public abstract TSynopsisAttachment getTSynopsisAttachmentById(
			java.lang.Long id) throws DataAccessException;

	public abstract List getSynopsisAttByOppId(Long oppId) throws DataAccessException;

	
	public abstract List findAll() throws DataAccessException;

	
	public abstract List findByExample(TSynopsisAttachment example) throws DataAccessException;

	
	public abstract void addSynopsisAtt(TSynopsisAttachment synopsisAttachment) throws DataAccessException;

	
	public abstract void updateSynopsisAtt(TSynopsisAttachment synopsisAttachment) throws DataAccessException;

	
	public abstract void deleteSynopsisAtt(final Long id) throws DataAccessException;
	
	
	public abstract void deleteSynopsisAttByOppId(final Long oppId) throws DataAccessException;
	
	/**
	 * The list is raw, so its element type is not checked at compile time.
	 */
	public abstract void deleteSynopsisAttList(final List attachments) throws DataAccessException;
	
	
	/**
	 * Takes the revision as a String together with an opportunity id and returns a Long.
	 */
	public abstract Long getRevisionByType(Long oppId, String revision) throws DataAccessException;
	
	public abstract void addSynopsisAttachments(List attachments) throws DataAccessException;
}
