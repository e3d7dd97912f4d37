// Stand-in for the InFlowSuite framework (outside code no registry serves): the system settings, read from
// SystemConfiguration.xml in the configuration directory (<SystemConfiguration><KEY>value</KEY>...).
package com.trw.InFlowSuite.Operational.SystemConfiguration;

import java.util.List;

import org.apache.log4j.Logger;

public class SystemConfiguration
{
  public static final String FILE_NAME = "SystemConfiguration.xml";

  private static final Logger _log = Logger.getLogger(SystemConfiguration.class);
  private static final ConfigurationFile file_ = new ConfigurationFile(FILE_NAME);

  /** The first value of the key, or "" when it is not configured. */
  public static String getString(String key)
  {
    return file_.getString(key);
  }

  /** true only for the value "true" (any case). */
  public static boolean getBoolean(String key)
  {
    return "true".equalsIgnoreCase(getString(key));
  }

  /** The value as a number, or -1 when it is missing or not a number. */
  public static int getInt(String key)
  {
    String value = getString(key);
    try
    {
      return Integer.parseInt(value);
    }
    catch (NumberFormatException e)
    {
      _log.warn("\"" + key + "\" is not a number: \"" + value + "\"");
      return -1;
    }
  }

  /** Every value of a key that is given more than once, in file order. */
  public static String[] getArray(String key)
  {
    List values = file_.getValues(key);
    return (String[]) values.toArray(new String[values.size()]);
  }

  /** Reads the file again on the next call. */
  public static void reload()
  {
    file_.reload();
  }
}
