/*
 * Gives access to TCategory records by Long id with a lock flag. It can also list all, find by
 * example, and persist or remove records, throwing InfrastructureException on failure.
 */
package gov.brivonia.server.dao.application;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.valueObject.category.TCategory;

import java.util.List;

public interface TCategoryDAO {
  TCategory getTCategoryById(Long id, boolean lock) throws InfrastructureException;
  List findAll() throws InfrastructureException;
  List findByExample(TCategory valueObject) throws InfrastructureException;
  void makePersistent(TCategory valueObject) throws InfrastructureException;
  void makeTransient(TCategory valueObject) throws InfrastructureException;
}
