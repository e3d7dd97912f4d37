package gov.brivonia.server.dao.appsys;

import gov.brivonia.server.InFlowSuiteServiceException;
import gov.brivonia.server.appsys.packages.PackageTemplate;
import gov.brivonia.server.appsys.packages.PackageTemplateData;
import gov.brivonia.server.security.Agency;

import java.util.List;

/**
 * Data access contract for package templates owned by an Agency. The get*Template methods return
 * metadata only, without the forms, while the get*Data methods return the full
 * PackageTemplateData. The owner lists are raw Lists of PackageTemplate. savePackageTemplateData
 * returns a PackageTemplateData, and deletion goes by id. Writes expect one caller at a time;
 * conflicting calls end in an exception rather than being merged.
 */
public interface PackageTemplateDAO
{
  /**
   * Retrieves a PackageTemplate object using the specified id, but only
   *   includes the metadata for the package template (not all the forms).
   *
   * @param id id of the PackageTemplate to be retrieved.
   * @return PackageTemplate The PackageTemplate object found with the given id.
   * @throws InFlowSuiteServiceException if there is no PackageTemplate with the
   *   given id.
   */
  public PackageTemplate getPackageTemplate( long id )
    throws InFlowSuiteServiceException;

  /**
   * Retrieves a PackageTemplateData object using the specified id.
   *
   * @param id id of the PackageTemplate to be retrieved.
   * @return PackageTemplateData The PackageTemplateData object found for the given id.
   * @throws InFlowSuiteServiceException if there is no PackageTemplate with the
   *   given id.
   */
  public PackageTemplateData getPackageTemplateData( long id )
    throws InFlowSuiteServiceException;

  /**
   * Retrieves all PackageTemplate objects that belong to the Agency
   *   specified, but only returns the metadata for the noticeTemplates (not all
   *   the forms).
   *
   * @param owner whose PackageTemplates are to be retrieved.
   * @return List All of the PackageTemplate objects that belong to the
   *   Agency object specified. These objects are of type PackageTemplate and
   *   can be cast into the subclass if desired.
   * @throws InFlowSuiteServiceException if there was a problem retrieving the
   *   PackageTemplate objects.
   */
  public List getPackageTemplatesForOwner( Agency owner )
    throws InFlowSuiteServiceException;

  /**
   * Retrieves all PackageTemplate objects that belong to the Agency
   *   specified.
   *
   * @param owner whose PackageTemplates are to be retrieved.
   * @return List All of the PackageTemplate objects that belong to the
   *   Agency object specified. These objects are of type PackageTemplate and
   *   can be cast into the subclass if desired.
   * @throws InFlowSuiteServiceException if there was a problem retrieving the
   *   PackageTemplate objects.
   */
  public List getPackageTemplateDatasForOwner( Agency owner )
    throws InFlowSuiteServiceException;

  /**
   * Saves the given PackageTemplateData. We assume there is only a single call
   *   to this interface at a time. Multiple or conflicting calls will throw
   *   DataModified exceptions
   *
   * @param packageTemplateData the PackageTemplateData to save
   */
  public PackageTemplateData savePackageTemplateData(
    PackageTemplateData packageTemplateData
  )
    throws InFlowSuiteServiceException;

  /**
   * Given the PackageTemplate id, it is deleted from the system.
   * We assume there is only a single call to this interface at a time. Multiple
   *   or conflicting calls will throw DataModified exceptions
   * 
   * @param id the id of the PackageTemplate to be deleted.
   */
  public void deletePackageTemplate( long id )
    throws InFlowSuiteServiceException;
}
