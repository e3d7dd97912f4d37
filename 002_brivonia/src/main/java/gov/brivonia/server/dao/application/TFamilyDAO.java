/*
 * Declares how TFamily records are stored and loaded: looking one up by Long id with a lock flag,
 * listing all, matching an example object, saving and removing. Every method declares
 * InfrastructureException.
 */
package gov.brivonia.server.dao.application;

import gov.brivonia.server.valueObject.family.TFamily;

import java.util.List;

public interface TFamilyDAO {
      					  // TFamilyDAO Interface provides interface methods for  DAOs				 
		public TFamily getTFamilyById(java.lang.Long id, boolean lock) throws gov.brivonia.server.InfrastructureException;

		public List findAll() throws gov.brivonia.server.InfrastructureException;

		public List findByExample(TFamily tFamily) throws gov.brivonia.server.InfrastructureException;

		public void makePersistent(TFamily tFamily) throws gov.brivonia.server.InfrastructureException;

		public void makeTransient(TFamily tFamily) throws gov.brivonia.server.InfrastructureException;

}
