package gov.brivonia.server.dao.appsys;

import gov.brivonia.server.InFlowSuiteServiceException;
import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.families.FormFamilyDialect;
import gov.brivonia.server.appsys.families.FormFamilyKey;
import gov.brivonia.server.appsys.families.FormFamilyKeyed;
import gov.brivonia.server.appsys.opps.CoverSheet;

import java.util.Collection;

/**
 * Data access contract for the dialects of a form family. A family can be named either by a
 * FormFamilyKey or by a FormFamilyKeyed object, so listing and deleting each have one overload per
 * form and both must behave alike. The two getFormFamilyDialects methods declare no checked
 * exception and return a raw Collection, so an unknown family cannot be reported through
 * InFlowSuiteServiceException there. getCoverSheet, add, update and delete do declare it, for a
 * missing family, a missing dialect, a name collision or a transient database error. Add and
 * update take one FormFamilyDialect that carries both the family and the dialect data.
 */
public interface FormFamilyDialectDAO
{
  /**
   * Retrieves a collection of all dialects for the specified FormFamily.
   *
   * @param key key of the FormFamily whose dialects are to be
   *   retrieved.
   * @return Collection containing all of the dialects for the FormFamily
   *   specified by the given FormFamilyKey.
   */
  public Collection getFormFamilyDialects( FormFamilyKey key );

  /**
   * Retrieves a collection of all dialects for the specified FormFamily.
   *
   * @param key the key of the FormFamily whose dialects are to be retrieved.
   * @return Collection containing all of the dialects for the FormFamily
   *   specified.
   */
  public Collection getFormFamilyDialects( FormFamilyKeyed key );

  /**
   * Retrieves the coversheet for the specified dialect in the specified
   *   FormFamily.
   *
   * @param formFamilyKeyed where the coversheet for the dialect is defined.
   * @param dialect the dialect to use to find the correct coversheet.
   * @return CoverSheet containing the Schema and Stylesheet for the dialect.
   * @throws InFlowSuiteServiceException if there is no FormFamily Keyed by the
   *   given formFamilyKeyed, or if there is no such dialect.
   */
  public CoverSheet getCoverSheet(
    FormFamilyKeyed formFamilyKeyed,
    Dialect dialect
  ) throws InFlowSuiteServiceException;

  /**
   * Defines a new dialect for the specified FormFamily.
   *
   * @param formFamilyDialect the FormFamily and dialect data for the dialect to
   *   add.
   * @throws InFlowSuiteServiceException if the FormFamily cannot be found in
   *   the DB, or if the dialect cannot be found, or if there is a name
   *   collision, or if a transient DB error occurs.
   */
  public void addDialectToFormFamily(FormFamilyDialect formFamilyDialect)
    throws InFlowSuiteServiceException;

  /**
   * Updates the coversheet for the specified dialect in the specified
   *   FormFamily.
   *
   * @param formFamilyDialect contains the name of and an updated coversheet for
   *   the dialect to update that exists for the specified FormFamily. The
   *   contained schema and stylesheet will be used in the existing dialect.
   * @throws InFlowSuiteServiceException if there is no FormFamily Keyed by the
   *   given formFamilyKeyed, if there is no such dialect, if there is a name
   *   collision, or a transient DB error occurs.
   */
  public void updateFormFamilyDialect(FormFamilyDialect formFamilyDialect)
    throws InFlowSuiteServiceException;

  /**
   * Removes the specified dialect in the specified FormFamily.
   *
   * @param formFamilyKeyed where the coversheet for the dialect is defined.
   * @param dialect the dialect to remove.
   * @throws InFlowSuiteServiceException if there is no FormFamily Keyed by the
   *   given formFamilyKeyed, if there is no such dialect, or if there is a
   *   transient DB error.
   */
  public void deleteFormFamilyDialect(
    FormFamilyKeyed formFamilyKeyed,
    Dialect dialect
  ) throws InFlowSuiteServiceException;

  /**
   * Removes the specified dialect in the specified FormFamily.
   *
   * @param formFamilyKey where the coversheet for the dialect is defined.
   * @param dialect the dialect to remove.
   * @throws InFlowSuiteServiceException if there is no FormFamily Keyed by the
   *   given formFamilyKey, if there is no such dialect, or if there is a
   *   transient DB error.
   */
  public void deleteFormFamilyDialect(
    FormFamilyKey formFamilyKey,
    Dialect dialect
  ) throws InFlowSuiteServiceException;

}
