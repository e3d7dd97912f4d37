// Stand-in for the InFlowSuite framework (outside code no registry serves): the log4j level TRACE
// (below DEBUG) used for entry/exit lines.
package com.trw.InFlowSuite.Operational.UtilityClasses;

import org.apache.log4j.Level;

public class XLevel extends Level
{
  public static final int TRACE_INT = Level.DEBUG_INT - 1;

  public static final XLevel TRACE = new XLevel(TRACE_INT, "TRACE", 7);

  protected XLevel(int level, String name, int syslogEquivalent)
  {
    super(level, name, syslogEquivalent);
  }

  /** Used by log4j configuration files that name the level ("TRACE#...XLevel"). */
  public static Level toLevel(String name)
  {
    return toLevel(name, TRACE);
  }

  public static Level toLevel(String name, Level defaultLevel)
  {
    if (name != null && name.trim().equalsIgnoreCase("TRACE"))
    {
      return TRACE;
    }
    return Level.toLevel(name, defaultLevel);
  }

  public static Level toLevel(int level)
  {
    return toLevel(level, TRACE);
  }

  public static Level toLevel(int level, Level defaultLevel)
  {
    return (level == TRACE_INT) ? TRACE : Level.toLevel(level, defaultLevel);
  }
}
