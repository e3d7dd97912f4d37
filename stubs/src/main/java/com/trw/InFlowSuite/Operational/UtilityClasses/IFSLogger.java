// Stand-in for the InFlowSuite framework (outside code no registry serves): the framework logger,
// handing on to the log4j category "InFlowSuite" (or a named category).
package com.trw.InFlowSuite.Operational.UtilityClasses;

import org.apache.log4j.Logger;

public class IFSLogger
{
  public static final String CATEGORY = "InFlowSuite";

  public static Logger getLogger()
  {
    return Logger.getLogger(CATEGORY);
  }

  /** Logs the message at DEBUG, naming its source (class or component). */
  public static void debug(String message, String source)
  {
    getLogger().debug("[" + source + "] " + message);
  }
}
