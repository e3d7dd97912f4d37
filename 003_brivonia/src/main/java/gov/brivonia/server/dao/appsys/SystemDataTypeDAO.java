package gov.brivonia.server.dao.appsys;

import gov.brivonia.server.appsys.systypes.SystemDataTypeVersion;
import gov.brivonia.server.appsys.systypes.SystemDataTypeVersionKey;
import gov.brivonia.server.appsys.systypes.SystemDataTypeVersionSchema;

import java.util.Collection;

/**
 * Data Access Object for the System Data Type libraries and their schemas.
 * SystemDataTypeDAOFactory makes the implementation named by the configuration key
 * SystemDataTypeDAO (SystemDataTypeXMLDAO reads the list file,
 * SystemDataTypeDataTypeBeanDAO the data types table).
 */
public interface SystemDataTypeDAO
{
	/** @return a Collection of every SystemDataTypeVersion */
	public Collection getAllSystemDataTypeVersions();

	/** @return the SystemDataTypeVersion, null if there is none */
	public SystemDataTypeVersion getSystemDataTypeVersion(SystemDataTypeVersionKey sysDTVKey);

	/** @return the schema of the SystemDataTypeVersion, null if there is none */
	public SystemDataTypeVersionSchema getSystemDataTypeVersionSchema(SystemDataTypeVersionKey sysDTVKey);
}
