package gov.brivonia.server.dao.appsys;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.dao.appsys.xml.FormXMLDAO;

/**
 * This class is a Factory for FormDAO interfaces.
 *   It is has a single method getFormDAO() which will instantiate and 
 *   return a FormDAO implementation of the class name specified in the system configuration
 *
 */
public class FormDAOFactory
{

	/**
	 * This creates a new FormDAO implementation instance.
	 *
	 * @return FormDAO a newly created instance of the FormDAO implementation
	 * @throws AppSysRuntimeException if it is unable to instantiate the FormDAO
	 */
	public static FormDAO getFormDAO() throws AppSysRuntimeException
	{
		try
		{
			String formDAOClassName = SystemConfiguration.getString("FormDAO");
			// An empty configuration value selects the built-in XML implementation. A null value
			// is not treated as empty; it reaches Class.forName and fails there.
			if ( "".equals(formDAOClassName) )
			{
				// Use the default if nothing is specified
				return new FormXMLDAO();
			}

			// The configured class must implement FormDAO and have a public no-argument
			// constructor, or newInstance or the cast fails.
			Class formDAOClass = Class.forName(formDAOClassName);
			return (FormDAO)formDAOClass.newInstance();
		}
		catch ( Exception e ) {
			// Every failure, including a missing class or a failed cast, becomes an unchecked
			// AppSysRuntimeException that keeps the original as its cause.
			throw new AppSysRuntimeException("While instantiating a FormDAO Caught Exception: "+e.getLocalizedMessage(), e);
		}
	}

}
