package gov.brivonia.server.dao.appsys;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.dao.appsys.TableRowBeans.GrantApplicationFileBeanDAO;

/**
 * This class is a Factory for GrantApplicationDAO interfaces.
 *   It is has a single method getGrantApplicationDAO() which will instantiate and
 *   return a GrantApplicationDAO implementation of the class name specified in the system configuration
 *
 */
public class GrantApplicationDAOFactory
{

	/**
	 * This creates a new GrantApplicationDAO implementation instance.
	 *
	 * @return GrantApplicationDAO a newly created instance of the GrantApplicationDAO implementation
	 * @throws AppSysRuntimeException if it is unable to instantiate the GrantApplicationDAO
	 */
	public static GrantApplicationDAO getGrantApplicationDAO() throws AppSysRuntimeException
	{
		try
		{
			String daoClassName = SystemConfiguration.getString("GrantApplicationDAO");
			// An empty configuration value selects the built-in GrantApplicationFileBeanDAO. A
			// null value is not treated as empty; it reaches Class.forName and fails there.
			if ( "".equals(daoClassName) )
			{
				// Use the default if nothing is specified
				return new GrantApplicationFileBeanDAO();
			}

			// The configured class must implement GrantApplicationDAO and have a public
			// no-argument constructor, or newInstance or the cast fails.
			Class daoClass = Class.forName(daoClassName);
			return (GrantApplicationDAO)daoClass.newInstance();
		}
		catch ( Exception e ) {
			// Every failure becomes an unchecked AppSysRuntimeException that keeps the original as
			// its cause.
			throw new AppSysRuntimeException("While instantiating a GrantApplicationDAO Caught Exception: "+e.getLocalizedMessage(), e);
		}
	}

}
