/*
 * Declares data access for TForm records. The id lookup with a lock flag, listing, example
 * matching, name-and-version search, persist, remove and opportunity-form methods declare
 * InfrastructureException. The category, name-and-version, primary-key, delete and save-or-update
 * methods declare this project's dao DataAccessException instead. Callers must therefore catch
 * according to which method they call.
 */
package gov.brivonia.server.dao.application;

import gov.brivonia.server.dao.DataAccessException;
import gov.brivonia.server.dao.ObjectNotFoundException;
import gov.brivonia.server.valueObject.forms.TForm;

import java.util.List;

public interface TFormDAO {
      					  // TFormDAO Interface provides interface methods for  DAOs				 
		public TForm getTFormById(java.lang.Long id, boolean lock) throws gov.brivonia.server.InfrastructureException;

		public List findAll() throws gov.brivonia.server.InfrastructureException;

		public List findByExample(TForm tForm) throws gov.brivonia.server.InfrastructureException;
                
                public TForm findByFormNameAndVersion(String formName, String version) throws gov.brivonia.server.InfrastructureException;

		public void makePersistent(TForm tForm) throws gov.brivonia.server.InfrastructureException;

		public void makeTransient(TForm tForm) throws gov.brivonia.server.InfrastructureException;
    
    public java.util.List findByCategory(java.lang.String category)  throws DataAccessException;
    
    public TForm findByNameAndVersion(java.lang.String formName, java.lang.String formVersion)  throws DataAccessException;
    
    public TForm findByPrimaryKey(long formID)  throws DataAccessException;
    
    /**
     * Also declares ObjectNotFoundException, so callers deleting by a primitive long id must
     * handle that exception type too.
     */
    public void deleteTForm(long formID)  throws DataAccessException, ObjectNotFoundException;
    
    public void saveOrUpdateTForm(TForm tForm)  throws DataAccessException;
    
    public java.util.List getOpportunityForms(java.lang.String opportunityid, java.lang.Long opportunityPropID) throws gov.brivonia.server.InfrastructureException;

}
