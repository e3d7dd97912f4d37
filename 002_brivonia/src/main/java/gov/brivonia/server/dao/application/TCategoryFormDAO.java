/*
 * Manages TCategoryForm records. It can list all, find by example, persist or remove single
 * records, and delete every record of one category in a single call through deleteByCategoryID.
 */
package gov.brivonia.server.dao.application;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.valueObject.category.TCategoryForm;

import java.util.List;

public interface TCategoryFormDAO {
  List findAll() throws InfrastructureException;
  List findByExample(TCategoryForm valueObject) throws InfrastructureException;
  void makePersistent(TCategoryForm valueObject) throws InfrastructureException;
  void makeTransient(TCategoryForm valueObject) throws InfrastructureException;
  void deleteByCategoryID(Long category) throws InfrastructureException;
}
