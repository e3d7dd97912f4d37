/*
 * Persistence contract for TAudit records: fetch by id with an optional lock, query, add, update,
 * delete and list by item id. Each operation reports failure as DataAccessException.
 */
package gov.brivonia.apply.ifs.audit.dao;

import gov.brivonia.apply.ifs.audit.dao.vo.TAudit;
import gov.brivonia.apply.ifs.exception.DataAccessException;

import java.util.List;

public interface TAuditDAO {
	
	public TAudit getTAuditById(Long tAuditID, boolean lock) throws DataAccessException;
	
	public List findAll() throws DataAccessException;
	
	public List findByExample(TAudit exampleInstance) throws DataAccessException;
	
	public void addAudit(TAudit tAudit) throws DataAccessException;
	
	public void updateAudit(TAudit tAudit) throws DataAccessException;
	
	public void deleteAudit(Long auditID) throws DataAccessException;
	
	public List getAuditsByItemID(String itemID) throws DataAccessException;
	
}
