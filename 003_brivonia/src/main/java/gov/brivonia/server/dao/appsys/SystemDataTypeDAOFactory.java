package gov.brivonia.server.dao.appsys;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.dao.appsys.xml.SystemDataTypeXMLDAO;

/**
 * Factory for SystemDataTypeDAO. It builds the class named by the "SystemDataTypeDAO"
 * configuration entry and falls back to SystemDataTypeXMLDAO.
 */
public class SystemDataTypeDAOFactory
{

	/**
	 * This creates a new SystemDataTypeDAO implementation instance.
	 *
	 * @return SystemDataTypeDAO a newly created instance of the SystemDataTypeDAO implementation
	 * @throws AppSysRuntimeException if it is unable to instantiate the SystemDataTypeDAO
	 */
	public static SystemDataTypeDAO getSystemDataTypeDAO() throws AppSysRuntimeException
	{
		try
		{
			String profileDAOClassName = SystemConfiguration.getString("SystemDataTypeDAO");
			// An empty value selects the XML default. A null value is not treated as empty and
			// fails in Class.forName.
			if ( "".equals(profileDAOClassName) )
			{
				// Use the default if nothing is specified
				return new SystemDataTypeXMLDAO();
			}

			// The configured class needs a public no-argument constructor and must implement
			// SystemDataTypeDAO.
			Class profileDAOClass = Class.forName(profileDAOClassName);
			return (SystemDataTypeDAO)profileDAOClass.newInstance();
		}
		catch ( Exception e ) {
			throw new AppSysRuntimeException("While instantiating a SystemDataTypeDAO Caught Exception: "+e.getLocalizedMessage(), e);
		}
	}

}
