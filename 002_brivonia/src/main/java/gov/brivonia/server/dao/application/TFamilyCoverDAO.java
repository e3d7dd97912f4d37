/*
 * Handles TFamilyCover records by Long id: fetch with a lock flag, list all, find by example,
 * persist or remove. It can also look up a single cover by family id and dialect, and delete every
 * cover of a family in one call.
 */
package gov.brivonia.server.dao.application;

import gov.brivonia.server.InfrastructureException;
import gov.brivonia.server.valueObject.family.TFamilyCover;

import java.util.List;

public interface TFamilyCoverDAO {
  TFamilyCover getTFamilyCoverById(Long id, boolean lock) throws InfrastructureException;
  List findAll() throws InfrastructureException;
  List findByExample(TFamilyCover valueObject) throws InfrastructureException;
  void makePersistent(TFamilyCover valueObject) throws InfrastructureException;
  void makeTransient(TFamilyCover valueObject) throws InfrastructureException;
  TFamilyCover getTFamilyCoverByFamilyIdAndDialect(Long familyId, String dialect) throws InfrastructureException;
  void deleteByFamilyID(Long familyId) throws InfrastructureException;
}
