// Stand-in for the InFlowSuite framework (outside code no registry serves): the receipt pipeline settings,
// read from ReceiptServletConfiguration.xml in the configuration directory (<ReceiptServletConfiguration><KEY>value</KEY>...).
package com.trw.InFlowSuite.Operational.SystemConfiguration;

public class ReceiptServletConfiguration
{
  public static final String FILE_NAME = "ReceiptServletConfiguration.xml";

  private static final ConfigurationFile file_ = new ConfigurationFile(FILE_NAME);

  /** The first value of the key, or "" when it is not configured. */
  public static String getString(String key)
  {
    return file_.getString(key);
  }
}
