/*
 * Declares how TFamilyForm rows are stored and loaded, keyed by the composite TFamilyFormPK:
 * lookup with a lock flag, listing, example matching, saving and removing, plus a bulk removal by
 * family. Every method declares InfrastructureException.
 */
package gov.brivonia.server.dao.application;

import gov.brivonia.server.valueObject.family.TFamilyForm;
import gov.brivonia.server.valueObject.family.TFamilyFormPK;

import java.util.List;

public interface TFamilyFormDAO {
      					  // TFamilyFormDAO Interface provides interface methods for  DAOs				 
		public TFamilyForm getTFormDialectById(TFamilyFormPK id, boolean lock) throws gov.brivonia.server.InfrastructureException;

		public List findAll() throws gov.brivonia.server.InfrastructureException;

		public List findByExample(TFamilyForm tFamilyForm) throws gov.brivonia.server.InfrastructureException;

		public void makePersistent(TFamilyForm tFamilyForm) throws gov.brivonia.server.InfrastructureException;

		public void makeTransient(TFamilyForm tFamilyForm) throws gov.brivonia.server.InfrastructureException;
                
                /**
                 * Takes a family's Long id rather than a TFamilyFormPK, so removal is keyed by
                 * family instead of by single row.
                 */
                public void deleteByFamilyID(Long familyID) throws gov.brivonia.server.InfrastructureException;
    
}
