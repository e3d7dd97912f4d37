// Stand-in for the InFlowSuite framework (outside code no registry serves): the data root directory,
// taken from the system property com.trw.inflowsuite.rootdir (ends with a file separator).
package com.trw.InFlowSuite.Operational.SystemConfiguration;

import java.io.File;

public class ControlParameters
{
  /** The data root, fixed when the class is first used. */
  public static final String DATATOP = getDataTop();

  /** The data root as the system property gives it now, ending with a file separator. */
  public static String getDataTop()
  {
    String root = System.getProperty("com.trw.inflowsuite.rootdir", "");
    if (root.length() > 0 && !root.endsWith(File.separator) && !root.endsWith("/"))
    {
      root = root + File.separator;
    }
    return root;
  }
}
