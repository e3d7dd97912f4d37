package gov.brivonia.server.dao.appsys;

import gov.brivonia.server.InFlowSuiteServiceException;
import gov.brivonia.server.appsys.families.FormFamily;
import gov.brivonia.server.appsys.families.FormFamilyData;

import java.util.List;

/**
 * Data access contract for form families. Each lookup comes in a long and a String id form, and in
 * two shapes: FormFamily and FormFamilyData. The lists are raw, so callers cast each element
 * themselves. The write methods all take FormFamilyData. updateFormFamily returns a
 * FormFamilyData, while addFormFamily and deleteFormFamily return nothing. Every method declares
 * InFlowSuiteServiceException, which is how an unknown id is reported. The writes expect one
 * caller at a time; conflicting calls are reported as exceptions rather than merged.
 */
public interface FormFamilyDAO
{
  /**
   * Retrieves a FormFamily object using the specified id.
   *
   * @param id id of the FormFamily to be retrieved.
   * @return FormFamily The FormFamily object found with the given id.
   * @throws InFlowSuiteServiceException if there is no FormFamily with the
   *   given id.
   */
  public FormFamily getFormFamily( long id ) throws InFlowSuiteServiceException;

  /**
   * Retrieves a FormFamily object using the specified id.
   *
   * @param id id of the FormFamily to be retrieved.
   * @return FormFamily The FormFamily object found with the given id.
   * @throws InFlowSuiteServiceException if there is no FormFamily with the
   *   given id.
   */
  public FormFamily getFormFamily( String id ) throws InFlowSuiteServiceException;

  /**
   * Retrieves all FormFamily objects that have been defined in the system.
   *
   * @return FormFamilys
   * @throws InFlowSuiteServiceException if the FormFamilys cannot be retrieved
   */
  public List getFormFamilies() throws InFlowSuiteServiceException;
  /**
   * Retrieves a FormFamilyData object using the specified id.
   *
   * @param id id of the FormFamilyData to be retrieved.
   * @return FormFamilyData The FormFamilyData object found with the given id.
   * @throws InFlowSuiteServiceException if there is no FormFamilyData with the
   *   given id.
   */
  public FormFamilyData getFormFamilyData( long id ) throws InFlowSuiteServiceException;

  /**
   * Retrieves a FormFamilyData object using the specified id.
   *
   * @param id id of the FormFamilyData to be retrieved.
   * @return FormFamilyData The FormFamilyData object found with the given id.
   * @throws InFlowSuiteServiceException if there is no FormFamilyData with the
   *   given id.
   */
  public FormFamilyData getFormFamilyData( String id ) throws InFlowSuiteServiceException;

  /**
   * Retrieves all FormFamilyDatas that have been defined in the system.
   *
   * @return FormFamilyDatas
   * @throws InFlowSuiteServiceException if the FormFamilyDatas cannot be retrieved
   */
  public List getFormFamilyDatas() throws InFlowSuiteServiceException;

  /**
   * Saves the given FormFamilyData. We assume there is only a single call to
   *   this interface at a time. Multiple or conflicting calls will throw
   *   DataModified exceptions
   *
   * @param formFamilyData the FormFamilyData to save
   */
  public void addFormFamily(FormFamilyData formFamilyData) throws InFlowSuiteServiceException;

  /**
   * Updates the given FormFamilyData. We assume there is only a single call to
   *   this interface at a time. Multiple or conflicting calls will throw
   *   DataModified exceptions
   *
   * @param formFamilyData the FormFamilyData to save
   */
  public FormFamilyData updateFormFamily(FormFamilyData formFamilyData) throws InFlowSuiteServiceException;

  /**
   * Given the FormFamilyData, it is deleted from the system.
   * 
   * @param formFamilyData the FormFamilyData of the FormFamily to be deleted.
   */
  public void deleteFormFamily( FormFamilyData formFamilyData ) throws InFlowSuiteServiceException;
}
