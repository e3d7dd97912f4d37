package gov.brivonia.apply.ifs.pipeline.errors.logging.dao;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.pipeline.errors.logging.dao.vo.TError;

import java.util.List;

/**
 * Reads and writes the errors logged while a submission goes through the pipeline.
 */
public interface TErrorDAO {

	public abstract List getErrorsByItemId(String itemId) throws DataAccessException;

	public abstract List getErrorsByType(String type) throws DataAccessException;

	public abstract void addError(TError tError) throws DataAccessException;
}
