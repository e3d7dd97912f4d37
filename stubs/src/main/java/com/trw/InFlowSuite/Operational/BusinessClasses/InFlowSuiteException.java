// Stand-in for the InFlowSuite framework (outside code no registry serves): the checked base exception
// of the framework, carrying a wrapped cause.
package com.trw.InFlowSuite.Operational.BusinessClasses;

public class InFlowSuiteException extends Exception
{
  public InFlowSuiteException()
  {
    super();
  }

  public InFlowSuiteException(String message)
  {
    super(message);
  }

  public InFlowSuiteException(String message, Throwable wrapped)
  {
    super(message, wrapped);
  }

  /** The exception this one wraps, or null. */
  public Throwable getWrappedException()
  {
    return getCause();
  }
}
