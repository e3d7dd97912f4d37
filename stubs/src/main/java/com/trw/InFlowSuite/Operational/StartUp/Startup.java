// Stand-in for the InFlowSuite framework (outside code no registry serves): a class the start-up host
// runs once when the system starts (listed under key STARTUPCLASS in SystemConfiguration.xml).
package com.trw.InFlowSuite.Operational.StartUp;

import java.util.Properties;

public interface Startup
{
  StartupResult start(Properties properties);
}
