// Stand-in for the InFlowSuite framework (outside code no registry serves): the start-up host; reads the
// Startup class names (key STARTUPCLASS, repeated) from SystemConfiguration.xml and calls start(Properties) on each.
package com.trw.InFlowSuite.Operational.StartUp;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

public class StartupHost
{
  /** The configuration key listing the Startup classes, one element per class, in start order. */
  public static final String STARTUP_KEY = "STARTUPCLASS";

  private static final Logger _log = Logger.getLogger(StartupHost.class);

  /** The Startup objects started so far (kept so that they stay reachable). */
  private static final List started_ = new ArrayList();
  private static boolean run_ = false;

  /**
   * Starts every configured Startup class once per JVM, in the configured order, giving each the
   * properties. A class that cannot be loaded or fails is logged and the next one is started.
   * @return the results, one per configured class
   */
  public static synchronized List startAll(Properties properties)
  {
    List results = new ArrayList();
    if (run_)
    {
      _log.info("Start-up classes already run");
      return results;
    }
    run_ = true;
    String[] classNames = SystemConfiguration.getArray(STARTUP_KEY);
    _log.info("Running " + classNames.length + " start-up classes");
    for (int i = 0; i < classNames.length; i++)
    {
      results.add(start(classNames[i].trim(), properties));
    }
    return results;
  }

  /** startAll with the system properties. */
  public static List startAll()
  {
    return startAll(System.getProperties());
  }

  private static StartupResult start(String className, Properties properties)
  {
    StartupResult result;
    try
    {
      Class startupClass = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
      Startup startup = (Startup) startupClass.newInstance();
      result = startup.start(properties);
      if (result == null)
      {
        result = new StartupResult(StartupResult.FAILURE, "no result");
      }
      started_.add(startup);
    }
    catch (Throwable t)
    {
      _log.error("Start-up class " + className + " failed", t);
      result = new StartupResult(StartupResult.FAILURE, t.toString());
    }
    if (result.isSuccess())
    {
      _log.info(className + ": " + result.getMessage());
    }
    else
    {
      _log.error(className + ": " + result.getMessage());
    }
    return result;
  }
}
