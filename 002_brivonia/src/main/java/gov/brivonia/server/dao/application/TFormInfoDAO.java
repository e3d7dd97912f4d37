/*
 * Declares how TFormInfo records keyed by a Long id are stored and loaded: a lookup that also
 * takes a lock flag, listing all, matching by example, persisting and removing. Every method
 * declares InfrastructureException.
 */
package gov.brivonia.server.dao.application;

import gov.brivonia.server.valueObject.forms.TFormInfo;

import java.util.List;

public interface TFormInfoDAO {
      					  // TFormInfoDAO Interface provides interface methods for  DAOs				 
		public TFormInfo getTFormInfoById(java.lang.Long id, boolean lock) throws gov.brivonia.server.InfrastructureException;

		public List findAll() throws gov.brivonia.server.InfrastructureException;

		public List findByExample(TFormInfo tFormInfo) throws gov.brivonia.server.InfrastructureException;

		public void makePersistent(TFormInfo tFormInfo) throws gov.brivonia.server.InfrastructureException;

		public void makeTransient(TFormInfo tFormInfo) throws gov.brivonia.server.InfrastructureException;

}
