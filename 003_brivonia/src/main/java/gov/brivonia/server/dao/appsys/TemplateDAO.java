package gov.brivonia.server.dao.appsys;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

import gov.brivonia.server.appsys.packages.PackageTemplate;

/**
 * Read-only lookup of one package template by id. It returns metadata only and throws
 * InFlowSuiteException for an unknown id.
 */
public interface TemplateDAO
{
	/**
	 * Retrieves a PackageTemplate object using the specified id, but only
	 *   includes the metadata for the package Template (not all the forms).
	 *
	 * @param id id of the PackageTemplate to be retrieved.
	 * @return PackageTemplate The PackageTemplate object found with the given id.
	 * @throws InFlowSuiteException if there is no PackageTemplate with the
	 *   given id.
	 */
	public PackageTemplate getPackageTemplate( long id )
		throws InFlowSuiteException;
}
