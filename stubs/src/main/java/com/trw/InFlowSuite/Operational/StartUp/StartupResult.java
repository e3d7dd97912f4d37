// Stand-in for the InFlowSuite framework (outside code no registry serves): the outcome of one Startup
// (status 1 = success, 0 = failure) with a message for the log.
package com.trw.InFlowSuite.Operational.StartUp;

public class StartupResult
{
  public static final int FAILURE = 0;
  public static final int SUCCESS = 1;

  private final int status_;
  private final String message_;

  public StartupResult(int status, String message)
  {
    status_ = status;
    message_ = message;
  }

  public int getStatus()
  {
    return status_;
  }

  public String getMessage()
  {
    return message_;
  }

  public boolean isSuccess()
  {
    return status_ == SUCCESS;
  }

  public String toString()
  {
    return (isSuccess() ? "SUCCESS" : "FAILURE") + ": " + message_;
  }
}
