/*
 * Handles TCfda records keyed by a String id: fetch with a lock flag, list all, find by example,
 * persist or remove. It also offers isTCfdaExisted, which checks whether an id is present and
 * returns a boolean.
 */
package gov.brivonia.server.dao.application;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.valueObject.opportunity.TCfda;

import java.util.List;

public interface TCfdaDAO {
  TCfda getTCfdaById(String id, boolean lock) throws InfrastructureException;
  List findAll() throws InfrastructureException;
  List findByExample(TCfda valueObject) throws InfrastructureException;
  void makePersistent(TCfda valueObject) throws InfrastructureException;
  void makeTransient(TCfda valueObject) throws InfrastructureException;
  boolean isTCfdaExisted(String id) throws InfrastructureException;  
}
