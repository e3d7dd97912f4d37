/*
 * Declares how TTemplateForm rows are stored and loaded, keyed by the composite TTemplateFormPK:
 * lookup with a lock flag, listing, example matching, persist and remove, plus a bulk removal by
 * template. Every method declares InfrastructureException.
 */
package gov.brivonia.server.dao.application;

import gov.brivonia.server.valueObject.template.TTemplateForm;
import gov.brivonia.server.valueObject.template.TTemplateFormPK;

import java.util.List;

public interface TTemplateFormDAO {
      					  // TTemplateFormDAO Interface provides interface methods for  DAOs				 
		public TTemplateForm getTTemplateFormById(TTemplateFormPK id, boolean lock) throws gov.brivonia.server.InfrastructureException;

		public List findAll() throws gov.brivonia.server.InfrastructureException;

		public List findByExample(TTemplateForm tTemplateForm) throws gov.brivonia.server.InfrastructureException;

		public void makePersistent(TTemplateForm tTemplateForm) throws gov.brivonia.server.InfrastructureException;

		public void makeTransient(TTemplateForm tTemplateForm) throws gov.brivonia.server.InfrastructureException;
                
                /**
                 * Takes a template's Long id rather than a TTemplateFormPK, so removal is keyed by
                 * template instead of by one row.
                 */
                public void deleteByTemplateID(Long templateID) throws gov.brivonia.server.InfrastructureException;
    
}
