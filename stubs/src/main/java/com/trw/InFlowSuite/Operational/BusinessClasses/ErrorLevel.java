// Stand-in for the InFlowSuite framework (outside code no registry serves): the severity of a processing
// error (WARNING = 0, FATAL = 1; a submission with severity >= 1 is rejected).
package com.trw.InFlowSuite.Operational.BusinessClasses;

import java.io.Serializable;

public class ErrorLevel implements Serializable
{
  public static final ErrorLevel WARNING = new ErrorLevel("WARNING", 0);
  public static final ErrorLevel FATAL = new ErrorLevel("FATAL", 1);

  private final String name_;
  private final int severity_;

  private ErrorLevel(String name, int severity)
  {
    name_ = name;
    severity_ = severity;
  }

  public String getString()
  {
    return name_;
  }

  public int getSeverity()
  {
    return severity_;
  }

  /** The level with the given name, or null. */
  public static ErrorLevel fromString(String name)
  {
    if (WARNING.name_.equals(name))
      return WARNING;
    if (FATAL.name_.equals(name))
      return FATAL;
    return null;
  }

  public boolean equals(Object o)
  {
    return (o instanceof ErrorLevel) && ((ErrorLevel) o).severity_ == severity_;
  }

  public int hashCode()
  {
    return severity_;
  }

  public String toString()
  {
    return name_;
  }
}
