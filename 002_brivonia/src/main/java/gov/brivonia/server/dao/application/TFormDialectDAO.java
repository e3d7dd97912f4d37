/*
 * Declares how TFormDialect rows are stored and loaded, addressed by the composite TFormDialectPK:
 * lookup with a lock flag, listing, example matching, persist and remove. Every method declares
 * InfrastructureException.
 */
package gov.brivonia.server.dao.application;

import gov.brivonia.server.valueObject.forms.TFormDialect;
import gov.brivonia.server.valueObject.forms.TFormDialectPK;

import java.util.List;

public interface TFormDialectDAO {
      					  // TFormDialectDAO Interface provides interface methods for  DAOs				 
		public TFormDialect getTFormDialectById(TFormDialectPK id, boolean lock) throws gov.brivonia.server.InfrastructureException;

		public List findAll() throws gov.brivonia.server.InfrastructureException;

		public List findByExample(TFormDialect tFormDialect) throws gov.brivonia.server.InfrastructureException;

		public void makePersistent(TFormDialect tFormDialect) throws gov.brivonia.server.InfrastructureException;

		public void makeTransient(TFormDialect tFormDialect) throws gov.brivonia.server.InfrastructureException;
                
                /**
                 * Takes a form's Long id instead of a TFormDialectPK, so this removal is keyed by
                 * form rather than by one dialect row.
                 */
                public void deleteByFormID(Long formID) throws gov.brivonia.server.InfrastructureException;
}
